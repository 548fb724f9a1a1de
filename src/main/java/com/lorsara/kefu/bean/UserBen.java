/*
 * A read-only user profile with avatar, nickname, phone, area and real name. Unlike
 * ServiceDetailBean, no getter here resolves head into a full image address.
 */
package com.lorsara.kefu.bean;

public class UserBen {
    private String head;
    private String nickname;
    private String phone;
    private String area;
    private String realname;

    public String getHead() {
        return head;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getArea() {
        return area;
    }

    public String getRealname() {
        return realname;
    }
}
