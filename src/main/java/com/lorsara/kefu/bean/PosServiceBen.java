/*
 * Read-only Gson bean for one master listed around a map point: name, phone, skills, work status
 * and address. It is Serializable so it can travel in an Intent, and its lat and lng arrive as
 * numbers ready for a map.
 */
package com.lorsara.kefu.bean;

import java.io.Serializable;

/**
 * A master near a map point.
 */
public class PosServiceBen implements Serializable {
    private String userid;
    private String mobile;
    private String realname;
    private String industry;// 技能
    private String work_status;
    private String address;
    private double lat;
    private double lng;

    public String getUserid() {
        return userid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRealname() {
        return realname;
    }

    public String getIndustry() {
        return industry;
    }

    public String getWork_status() {
        return work_status;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
