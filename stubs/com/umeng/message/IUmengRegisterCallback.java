// Stand-in for Umeng push's IUmengRegisterCallback (com.umeng.umsdk:push): the answer to register().
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String error, String detail);
}
