/*
 * Base for network models. Each instance builds a Retrofit ApiStores on one shared OkHttpClient
 * and runs Rx calls off the main thread. Every request passes through the interceptor, which reads
 * the current token from UserData at send time. A token changed after sign-in is therefore used by
 * the next request without rebuilding anything. Scalars conversion is registered before Gson, so
 * String bodies stay raw and other types are parsed as JSON.
 */
package com.lorsara.kefu.base;

import com.lorsara.kefu.bean.UserData;
import com.lorsara.kefu.retrofit.ApiStores;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the Retrofit ApiStores on ApiStores.API_SERVER_URL; every request carries the signed-in
 * token in the "token" header.
 */
public class IBaseModel {

    /**
     * Static, so every model shares one client and its connection pool. The header value is read
     * per request, not when the client is built.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("token", UserData.getInstance().getToken()).build()))
            .build();

    /**
     * Built again for every model instance, with the base URL read from the ApiStores companion.
     */
    protected ApiStores apiStores = new Retrofit.Builder()
            .baseUrl(ApiStores.Companion.getAPI_SERVER_URL())
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(ApiStores.class);

    /**
     * Runs the call on an io thread and delivers its result on the main thread.
     */
    public <T> void addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        // subscribeOn puts the network work on the io scheduler. observeOn delivers onNext,
        // onError and onCompleted on the main thread, so the subscriber can touch views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
