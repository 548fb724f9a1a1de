/*
 * A read-only summary row for one master: id, mobile, real name, skills and work status. All of
 * them are strings, so they can be shown without conversion.
 */
package com.lorsara.kefu.bean;

/**
 * A master record in service/serviceInfo.
 */
public class ServiceInfoBean {
    private String service_userid;
    private String mobile;
    private String realname;
    private String industry;// 技能
    private String work_status;

    public String getService_userid() {
        return service_userid;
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
}
