/*
 * A read-only user message: the sender's username, the text and its creation time as a string.
 */
package com.lorsara.kefu.bean;

public class UserMessage {
    private String username;// 用户电话
    private String content;
    private String create_time;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
