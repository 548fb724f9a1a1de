/*
 * Receives a request's result: data plus message, or failure message.
 */
package com.lorsara.kefu.model;

public interface CallBack<T> {

    void onSuccess(T data, String message);

    void onFailure(String message);
}
