// Stand-in for the Tencent location SDK's TencentLocationRequest (com.tencent.map.geolocation). The
// stand-in manager has no device to poll: it reports again at each interval; the level of detail asked
// for changes nothing.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    long interval;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }
}
