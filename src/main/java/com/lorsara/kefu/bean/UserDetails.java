/*
 * Holds one user's detail record for display: account, names, sex, birthday, mobile, points,
 * registration time, area and a remark. Every field is a read-only string, so points and dates
 * stay as the server formatted them. They must be parsed before any arithmetic or sorting.
 */
package com.lorsara.kefu.bean;

public class UserDetails {
    private String username;// 账号
    private String nickname;
    private String realname;
    private String sex;
    private String birthday;
    private String mobile;
    private String score;// 积分
    private String regdate;// 注册时间
    private String user_area;
    private String remark;

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getScore() {
        return score;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getUser_area() {
        return user_area;
    }

    public String getRemark() {
        return remark;
    }
}
