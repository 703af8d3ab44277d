// Stand-in for Baidu's map SDK (a renderer): a change of the map's status, applied by
// BaiduMap.setMapStatus or animateMapStatus.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    abstract MapStatus apply(MapStatus current);
}
