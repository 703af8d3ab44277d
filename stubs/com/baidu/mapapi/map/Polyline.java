// Stand-in for Baidu's map SDK (a renderer): a line overlay. The app makes none; it only names
// the type in OverlayManager's click callback.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {

    private Polyline() {
    }
}
