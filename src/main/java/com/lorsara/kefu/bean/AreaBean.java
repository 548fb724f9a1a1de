/*
 * Gson-filled district entry holding only its name field s.
 */
package com.lorsara.kefu.bean;

import java.io.Serializable;

/**
 * A district of a CitysBean in city.min.json.
 */
public class AreaBean implements Serializable {
    private String s;// 区县名
}
