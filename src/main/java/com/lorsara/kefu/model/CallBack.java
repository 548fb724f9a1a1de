package com.lorsara.kefu.model;

public interface CallBack<T> {

    void onSuccess(T user, String message);

    void onFailure(String message);
}
