// Stand-in for Umeng push's UmengMessageHandler (com.umeng.umsdk:push): decides how a pushed message's
// notification is shown. Apps subclass it; with no push service nothing calls it but the app (or a test).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /** The notification's sound / vibration / lights: the platform's defaults for all three. */
    public int getNotificationDefaults(Context context, UMessage message) {
        return Notification.DEFAULT_ALL;
    }
}
