/*
 * Serves two lists with one shape: user rows fill userid through regdate, and payment rows fill
 * money and paytime. Fields that a response lacks stay null, so an adapter should read only the
 * fields its list supplies.
 */
package com.lorsara.kefu.bean;

/**
 * A user record (user/userList) or a payment (user/payList).
 */
public class UserListBean {
    private String userid;
    private String username;// 账号
    private String nickname;
    private String score;// 积分
    private String regdate;// 注册时间
    private String money;// 付款金额
    private String paytime;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getScore() {
        return score;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getMoney() {
        return money;
    }

    public String getPaytime() {
        return paytime;
    }
}
