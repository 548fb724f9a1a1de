/*
 * A read-only record of a master: the service user id, the real name and the login username.
 */
package com.lorsara.kefu.bean;

public class ServiceBen {
    private String service_userid;
    private String realname;
    private String username;// 师傅电话

    public String getService_userid() {
        return service_userid;
    }

    public String getRealname() {
        return realname;
    }

    public String getUsername() {
        return username;
    }
}
