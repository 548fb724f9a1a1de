/*
 * A read-only row of a master's withdrawal: master id, account, real name, amount and time. All
 * stay as the server's strings, so the amount is not parsed into a number here.
 */
package com.lorsara.kefu.bean;

public class ServiceWithdrawlBen {
    private String service_userid;
    private String username;// 账号
    private String realname;
    private String money;
    private String time;

    public String getService_userid() {
        return service_userid;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}
