// Stand-in for Baidu's map SDK (a renderer): the options of a Polyline.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;

    /**
     * Unlike Baidu's class, this stub checks nothing here; only createOverlay rejects a null list
     * or one with fewer than two points.
     */
    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        if (points == null) throw new IllegalArgumentException("points list can not be null");
        if (points.size() < 2) throw new IllegalArgumentException("points count can not less than 2");
        return new Polyline(new ArrayList<>(points));
    }
}
