// Stand-in for the Tencent map SDK's MapView (com.tencent.tencentmap.mapsdk.maps): a plain view holding
// the TencentMap, taking all the room it is offered, as a map does. No tiles are drawn; each marker is
// a small clickable child showing its icon, placed around the camera's centre by a flat
// degrees-to-pixels scale for the zoom (256 dp per world width at zoom 0); tapping one calls the map's
// OnMarkerClickListener with that Marker.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MapView extends ViewGroup {
    private final TencentMap map = new TencentMap(this);

    public MapView(Context context) {
        super(context);
        setBackgroundColor(0xFFE9EEF2);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE9EEF2);
    }

    public TencentMap getMap() {
        return map;
    }

    // Nothing renders between frames, so the lifecycle has nothing to start or stop.
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    void show(Marker marker) {
        ImageView icon = new ImageView(getContext());
        if (marker.options.icon != null) icon.setImageResource(marker.options.icon.resourceId);
        icon.setTag(marker);
        icon.setOnClickListener(v -> {
            if (map.markerClickListener != null) map.markerClickListener.onMarkerClick(marker);
        });
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChildren(widthSpec, heightSpec);
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
    }

    /** Each marker's icon stands with its bottom centre on the marker's point. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Tilt and bearing are ignored and latitude is scaled linearly here, so markers always sit
        // on a flat, north-up grid; the real map projects by Mercator and turns and tilts its view
        // with the camera.
        CameraPosition camera = map.camera;
        double pixelsPerDegree = 256 * getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom) / 360;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Marker marker = (Marker) child.getTag();
            int x = getWidth() / 2 + (int) ((marker.options.position.longitude - camera.target.longitude) * pixelsPerDegree);
            int y = getHeight() / 2 - (int) ((marker.options.position.latitude - camera.target.latitude) * pixelsPerDegree);
            child.layout(x - child.getMeasuredWidth() / 2, y - child.getMeasuredHeight(), x + child.getMeasuredWidth() / 2, y);
        }
    }
}
