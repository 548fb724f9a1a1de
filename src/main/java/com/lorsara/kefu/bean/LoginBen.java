/*
 * Sign-in reply payload carrying only the session token.
 */
package com.lorsara.kefu.bean;

public class LoginBen {
    private String token;

    public String getToken() {
        return token;
    }
}
