/*
 * Common reply envelope filled by Gson: a status code, a message and a payload of type T, all
 * read-only.
 */
package com.lorsara.kefu.bean;

public class Bean<T> {
    private int status;// 1 成功，0 失败，50000 token 失效
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
