package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of overlays that a subclass describes in getOverlayOptions(): addToMap() puts them on
 * the map (taking off the ones it put there before), removeFromMap() takes them off, and
 * zoomToSpan() fits the map to its markers. It is also the map's marker click listener.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    /**
     * When null, addToMap and zoomToSpan do nothing.
     */
    BaiduMap mBaiduMap;
    /**
     * Holds exactly the overlays this manager added, so that removeFromMap takes off only those.
     */
    private List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public abstract boolean onPolylineClick(Polyline polyline);

    public final void addToMap() {
        if (mBaiduMap == null) return;
        // Clearing first means repeated calls replace the overlays instead of stacking duplicates;
        // null or empty options leave the map cleared.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    /**
     * Does not need the map, because each overlay removes itself.
     */
    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    public void zoomToSpan() {
        if (mBaiduMap == null) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Only markers count, so polylines and other shapes can fall outside the fitted area.
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) builder.include(((Marker) overlay).getPosition());
        }
        LatLngBounds bounds = builder.build();
        // The map status is left alone when the builder gives no bounds.
        if (bounds != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }
}
