// Stand-in for the Tencent location SDK's TencentLocationRequest (com.tencent.map.geolocation). The
// stand-in manager has no device to poll and hands over the fix it was given once per request, so the
// interval and the level of detail asked for change nothing.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        return this;
    }

    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }
}
