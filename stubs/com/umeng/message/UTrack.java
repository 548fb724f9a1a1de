// Stand-in for Umeng push's UTrack (com.umeng.umsdk:push): holds the callback of the alias calls.
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
