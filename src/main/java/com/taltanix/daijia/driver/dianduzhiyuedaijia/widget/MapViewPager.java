/*
 * A ViewPager that leaves horizontal drags to an embedded Baidu MapView, so panning the map does
 * not flip pages.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class MapViewPager extends ViewPager {

    public MapViewPager(Context context) {
        super(context);
    }

    public MapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The match is on the exact class name, so a MapView subclass would not match. Returning
        // true tells ViewPager that the child can scroll, so the pager does not take the gesture.
        final String mapView = "com.baidu.mapapi.map.MapView";
        if (v.getClass().getName().equals(mapView)) {
            // decide intercept scroll
            return true;
        }

        return super.canScroll(v, checkV, dx, x, y);
    }
}
