// Stand-in for Baidu's map SDK (a renderer): a labelled place of the base map. The stand-in draws
// no base map, so it has none to hand out; the type is named by OnMapClickListener.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
