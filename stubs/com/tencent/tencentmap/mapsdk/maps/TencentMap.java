// Stand-in for the Tencent map SDK's TencentMap (com.tencent.tencentmap.mapsdk.maps): the real map
// renders tiles with native code. This one keeps the camera, the layer switches and the markers (shown
// by its MapView), and reports camera moves and marker taps to the listeners.
package com.tencent.tencentmap.mapsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class TencentMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private boolean satelliteEnabled;
    private boolean trafficEnabled;

    TencentMap(MapView view) {
        this.view = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** There are no tiles to load: the map counts as loaded once its view runs. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        view.post(callback::onMapLoaded);
    }

    /** Moves at once; the listener hears of the move (change, then finished) from the main looper. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition position = camera = update.apply(camera);
        view.requestLayout();
        main.post(() -> {
            if (cameraChangeListener == null) return;
            cameraChangeListener.onCameraChange(position);
            cameraChangeListener.onCameraChangeFinished(position);
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        view.show(marker);
        return marker;
    }

    public boolean isSatelliteEnabled() {
        return satelliteEnabled;
    }

    /**
     * Only the flag is kept and nothing is drawn either way, whereas the real map switches to
     * satellite imagery.
     */
    public void setSatelliteEnabled(boolean enabled) {
        satelliteEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Only the flag is kept; the real map draws live traffic over its roads.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }
}
