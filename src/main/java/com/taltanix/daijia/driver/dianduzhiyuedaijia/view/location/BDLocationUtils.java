/*
 * The constructor creates the client, and doLocation configures it and attaches a listener; no
 * result arrives until the caller starts the client. After start, results arrive periodically and
 * overwrite shared static fields, so readers see the most recent fix rather than a per-caller
 * copy.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.Const;

/**
 * 加班车部分的定位：每次定位结果写入 Const（经纬度、地址），添加乘车人时上传。
 * 定位失败时经纬度为 Double.MIN_VALUE。调用方 doLocation() 后 mLocationClient.start()
 */
public class BDLocationUtils {

    public LocationClient mLocationClient;

    public BDLocationUtils(Context context) {
        mLocationClient = new LocationClient(context);
    }

    public void doLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Coordinates are requested in Baidu's bd09ll latitude/longitude system.
        option.setCoorType("bd09ll");
        // Asks for a fix every 5000 ms, which is twelve updates a minute while the client runs.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Const.LONGITUDE = location.getLongitude();
                Const.LATITUDE = location.getLatitude();
                // The address from the last result that had one is kept, so a fix without an
                // address does not blank it.
                if (location.getAddrStr() != null) {
                    Const.ADDRESS = location.getAddrStr();
                }
            }
        });
    }
}
