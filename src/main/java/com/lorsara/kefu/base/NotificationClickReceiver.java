/*
 * Turns the broadcast from a tapped notification into the order details screen for the order id
 * carried under the "DATA" extra.
 */
package com.lorsara.kefu.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsara.kefu.activity.OrderDetailsActivity;

/**
 * Receives the click on a push notification (NotificationUtils.showNotification) and opens that order.
 */
public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        OrderDetailsActivity.Companion.starThis(context, intent.getStringExtra("DATA"));
    }
}
