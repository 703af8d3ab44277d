/*
 * Builds an Android Location from a BDLocation fix. The provider is GPS for GPS fixes and network
 * otherwise, and the time is parsed from the fix's yyyy-MM-dd HH:mm:ss string. Bearing comes from
 * its direction and accuracy from its radius, while latitude, longitude and altitude are copied
 * unchanged. Speed is copied only for GPS fixes that report one; other fixes get -1.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.BDLocation;

public class EMCoordinateConvert {

    public static Location formatToLocation(BDLocation bdLocation){
        String provider = getBDLocationProvider(bdLocation);
        Location location = new Location(provider);
        //setting time
        long locationTime = TimeUtil.parseTime("yyyy-MM-dd HH:mm:ss",bdLocation.getTime());
        location.setTime(locationTime);


        //getting bearing and speed
        location.setBearing(bdLocation.getDirection());
        if(bdLocation.hasSpeed() && bdLocation.getLocType() == BDLocation.TypeGpsLocation){
            location.setSpeed(bdLocation.getSpeed());
        }else{
            location.setSpeed(-1);
        }

        //getting location
        location.setAccuracy(bdLocation.getRadius());
        location.setLongitude(bdLocation.getLongitude());
        location.setLatitude(bdLocation.getLatitude());
        location.setAltitude(bdLocation.getAltitude());

        return location;
    }

    private static String getBDLocationProvider(BDLocation bdLocation){
        if (bdLocation.getLocType() == BDLocation.TypeGpsLocation){
            return LocationManager.GPS_PROVIDER;
        } else {
            return LocationManager.NETWORK_PROVIDER;
        }
    }
}
