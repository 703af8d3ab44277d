/*
 * Computes the smallest latitude/longitude box that contains a list of map points and returns it
 * as Baidu LatLngBounds.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public class MapUtil {


    /**
     * 获取最大最小经纬度
     */
    public static LatLngBounds getBoundsLatLng(List<LatLng> points) {
        // A null or empty list returns null rather than a bounds object, so callers must check for
        // null.
        if (points != null && points.size() > 0) {
            LatLng firstLatlng = points.get(0);
            // Seeding all four extremes from the first point avoids sentinel values.
            double maxLatitude = firstLatlng.latitude, minLatitude = firstLatlng.latitude, maxLongitude = firstLatlng.longitude, minLongitude = firstLatlng.longitude;
            for(LatLng p : points){
                if (p.latitude > maxLatitude) {
                    maxLatitude = p.latitude;
                }
                if (p.latitude < minLatitude) {
                    minLatitude = p.latitude;
                }
                if (p.longitude > maxLongitude) {
                    maxLongitude = p.longitude;
                }
                if (p.longitude < minLongitude) {
                    minLongitude = p.longitude;
                }
            }
            // The corners are built from independent extremes, so they need not be input points:
            // (30,120) and (31,119) give ne (31,120) and sw (30,119).
            LatLng ne = new LatLng(maxLatitude, maxLongitude);
            LatLng sw = new LatLng(minLatitude, minLongitude);
            return new LatLngBounds.Builder().include(ne).include(sw).build();
        }
        return null;
    }
}
