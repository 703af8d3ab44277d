// Stand-in for Baidu's map SDK (a renderer): something that a BaiduMap holds and shows.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;
    int zIndex;

    public int getZIndex() {
        return zIndex;
    }

    /** Takes this overlay off its map. */
    public void remove() {
        if (map != null) map.removeOverlay(this);
        map = null;
    }
}
