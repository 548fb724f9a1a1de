/*
 * Adapts an RxJava Subscriber to an ApiCallback, passing each emitted item to onSuccess and
 * turning errors into coded failure messages.
 */
package com.lorsara.kefu.rxjava;

import android.util.Log;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class SubscriberCallBack<T> extends Subscriber<T> {

    /**
     * Receives every event this subscriber gets; it is set once in the constructor.
     */
    private ApiCallback<T> apiCallback;


    public SubscriberCallBack(ApiCallback<T> apiCallback) {
        this.apiCallback = apiCallback;
    }


    @Override
    public void onCompleted() {
        apiCallback.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Log.d(" ----0219----", String.valueOf(e.getMessage()));
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            String msg = httpException.getMessage();
            apiCallback.onFailure(code, msg);
        } else if (e instanceof SocketTimeoutException) {
            apiCallback.onFailure(0, "网络连接超时！");
        } else if (e instanceof SocketException) {
            apiCallback.onFailure(0, "网络不给力哦！");
        } else {
            apiCallback.onFailure(0, "数据异常");
        }
        // RxJava ends a stream with either onError or onCompleted, not both, so completion is
        // forwarded here as well so the callback sees it on both paths.
        apiCallback.onCompleted();
    }

    @Override
    public void onNext(T t) {
        apiCallback.onSuccess(t);
    }
}
