// Stand-in for Baidu's map SDK (a renderer): makes the map status changes. Given no point or box
// it makes none (null). Fitting a box centres on it and takes the largest zoom level (3 to 21)
// at which its larger side, in degrees, fits in 360 / 2^(zoom - 1).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        if (target == null) return null;
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return new MapStatus(target, current.zoom, null);
            }
        };
    }

    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        if (bounds == null) return null;
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                        bounds.northeast.longitude - bounds.southwest.longitude);
                float zoom = 21;
                while (zoom > 3 && span > 360 / Math.pow(2, zoom - 1)) zoom--;
                return new MapStatus(bounds.getCenter(), zoom, bounds);
            }
        };
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        if (status == null) return null;
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return new MapStatus(status.target != null ? status.target : current.target, status.zoom, null);
            }
        };
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus current) {
                return new MapStatus(current.target, Math.max(3, Math.min(21, zoom)), current.bound);
            }
        };
    }
}
