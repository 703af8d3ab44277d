// Stand-in for Baidu's map SDK (a renderer): what BaiduMap.addOverlay is given to make an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay(BaiduMap map);
}
