/*
 * Receives push messages through the Umeng service and only writes a fixed debug log line for
 * each; the intent is not read.
 */
package com.lorsara.kefu.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengMessageService;

public class NotificationClickReceiver1 extends UmengMessageService {
    @Override
    public void onMessage(Context context, Intent intent) {
        Log.d(" ---------0218------------ ", "12313123132");
    }
}
