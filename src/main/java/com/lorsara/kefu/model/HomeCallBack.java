/*
 * Receives home data with image URL, nickname and area, or failure.
 */
package com.lorsara.kefu.model;

public interface HomeCallBack<T> {
    void onSuccess(T data, String head, String nickname, String area);

    void onFailure(String message);
}
