package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;

/**
 * The nearby drivers on NearDriverActivity's map: DriverOverlay under the name that screen uses.
 */
public class NearDriverOverlay extends DriverOverlay {

    /**
     * Adds nothing of its own; all behaviour comes from DriverOverlay.
     */
    public NearDriverOverlay(Context context, BaiduMap baiduMap) {
        super(context, baiduMap);
    }
}
