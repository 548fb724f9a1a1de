// Stand-in for the Tencent location SDK's TencentLocationManager (com.tencent.map.geolocation): the real
// one needs a device. This one reports to each listener that asks, on the looper asked for, at once and
// then every interval of the request, until removeUpdates: the fix it was given (error 0), or, while it
// has none, error 404 with an empty location, as a device without a fix does. The fix: setLocation(...)
// (tests), else the Java system property kefu.location = "lat,lng,province,city,district,name,address"
// (the address may hold commas).
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    private static final TencentLocationManager INSTANCE = new TencentLocationManager();
    private static final int NO_FIX = 404;
    private static TencentLocation location;
    private final Map<TencentLocationListener, Handler> requests = new HashMap<>();

    public static TencentLocationManager getInstance(Context context) {
        return INSTANCE;
    }

    /** The fix reported from now on; null falls back to the system property. */
    public static void setLocation(TencentLocation fix) {
        location = fix;
    }

    private static TencentLocation fix() {
        String setting = System.getProperty("kefu.location");
        if (location != null || setting == null) return location;
        String[] f = setting.split(",", 7);
        return new TencentLocation(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()), f[2], f[3], f[4], f[5], f[6]);
    }

    /** Returns 0: the request was taken. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        Handler handler = new Handler(looper);
        requests.put(listener, handler);
        handler.post(new Runnable() {
            @Override
            public void run() {
                TencentLocation fix = fix();
                if (fix != null) listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "");
                else listener.onLocationChanged(new TencentLocation(0, 0, "", "", "", "", ""), NO_FIX, "no fix");
                if (requests.get(listener) == handler && request.interval > 0) handler.postDelayed(this, request.interval);
            }
        });
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Handler handler = requests.remove(listener);
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
