/*
 * Receives a request's outcome as a result, a failure code with message, and completion.
 */
package com.lorsara.kefu.rxjava;

public interface ApiCallback<T> {
    void onSuccess(T t);
    void onFailure(int code, String message);
    void onCompleted();
}
