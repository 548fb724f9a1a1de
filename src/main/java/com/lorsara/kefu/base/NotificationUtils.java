/*
 * Turns an incoming Umeng push message into a system notification and plays a sound for it. It
 * also offers two permission helpers: a check through AppOpsManager and a jump to the matching
 * settings screen. showNotification uses the message's custom field as both the notification id
 * and the order key handed to NotificationClickReceiver, so custom has to hold an integer string.
 * The MediaPlayer is a static field shared across calls, so each new notification releases the
 * previous player before starting its own sound.
 */
package com.lorsara.kefu.base;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.umeng.message.entity.UMessage;
import com.lorsara.kefu.R;
import com.lorsara.kefu.activity.OrderDetailsActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {


    private static MediaPlayer player;

    public static void showNotification(Context context, UMessage uMessage) {
        // Messages without a custom value are dropped before anything is shown or played.
        if (TextUtils.isEmpty(uMessage.custom)) return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification broadcasts to NotificationClickReceiver with custom under both
        // "DATA" and OrderDetailsActivity.KEY, and with type 0.
        Intent intent = new Intent(context, NotificationClickReceiver.class);
        intent.putExtra("DATA", uMessage.custom);
        intent.putExtra(OrderDetailsActivity.KEY, uMessage.custom);
        intent.putExtra(OrderDetailsActivity.type, 0);
        // The request code is the notification id, so FLAG_CANCEL_CURRENT cancels only the earlier
        // PendingIntent of the same notification, and other notifications keep their clicks.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(uMessage.custom), intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel is created again on every message; its id has to match the setChannelId
            // value below.
            NotificationChannel channel = new NotificationChannel("ccb", "CCB", NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);

            notification = new Notification.Builder(context)
                    .setChannelId("ccb")
                    .setContentTitle(uMessage.title)
                    .setContentText(uMessage.text)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            // Before Android O there are no channels, and this notification is also marked
            // ongoing.
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle(uMessage.title)
                    .setContentText(uMessage.text)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();
        }
        // custom is non-empty here because of the early return, so the id is always the parsed
        // custom value. A repeated custom replaces its earlier notification instead of adding
        // another.
        notificationManager.notify(TextUtils.isEmpty(uMessage.custom) ? 1 : Integer.parseInt(uMessage.custom), notification);
        // Releasing the previous player stops any sound still playing and frees it before the new
        // player is made.
        if (player != null) {
            player.release();
            player = null;
        }
        player = new MediaPlayer();
        AssetManager assetManager = context.getResources().getAssets();
        try {
            String path;
            // A sound value of "1" selects neworder_sound.mp3 from the assets; any other value
            // selects b.mp3.
            if (uMessage.sound.equals("1")) {
                path = "neworder_sound.mp3";
            } else {
                path = "b.mp3";
            }
            // The asset descriptor is closed right after setDataSource, before prepare and start.
            try (AssetFileDescriptor assetFileDescriptor = assetManager.openFd(path)) {
                player.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength());
            }
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            // checkOpNoThrow and the OP_POST_NOTIFICATION constant are looked up by name. The
            // static field is read with get, whose argument is ignored for static fields.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // True only when the op mode for this app's uid and package is MODE_ALLOWED.
            return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure, such as a missing method or field, yields false, the same result
        // as denied.
        return false;
    }

    //跳转到通知设置界面
    public static void openSetting(Context context) {
        Intent intent = new Intent();
        // Each branch builds the settings intent for its API level. API 26 and up use
        // EXTRA_APP_PACKAGE, 21 to 25 pass "app_package" and "app_uid", and 19 opens the app
        // details screen. 15 to 18 and 20 open app details with FLAG_ACTIVITY_NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }
}
