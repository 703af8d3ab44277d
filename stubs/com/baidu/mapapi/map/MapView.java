// Stand-in for Baidu's map SDK (a renderer): the map view, a plain FrameLayout that draws no map;
// its BaiduMap keeps what the app puts on it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private boolean zoomControlsShown = true;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (SDKInitializer.getContext() == null) SDKInitializer.initialize(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    /**
     * Empty here, while the SDK's MapView resumes and pauses map drawing in these two.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /** The map stops calling back and forgets its overlays. */
    public void onDestroy() {
        map.destroy();
    }
}
