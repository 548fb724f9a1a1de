// Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push): the real SDK's classes fail the JVM's
// bytecode verifier (no stack map frames) and need its push channel (native code). There is no push
// service here: registration and aliases answer, from the main looper, that it is unavailable, and no
// message ever arrives for the handler.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private static final String UNAVAILABLE = "push service unavailable";
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    /** Where notification resources would be looked up; no notification is built here. */
    public void setResourcePackageName(String packageName) {
    }

    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(UNAVAILABLE, ""));
    }

    /** No push service delivers messages, so the handler is never called by the agent. */
    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMessage(false, UNAVAILABLE));
    }
}
