/*
 * Holds the top-level list of ProvinceBean entries, each with its own city list; it is
 * Serializable like the beans it contains.
 */
package com.lorsara.kefu.bean;

import java.io.Serializable;
import java.util.List;

public class CityJsonBean implements Serializable {

    private List<ProvinceBean> citylist;

    public List<ProvinceBean> getCitylist() {
        return citylist;
    }

    public void setCitylist(List<ProvinceBean> citylist) {
        this.citylist = citylist;
    }
}
