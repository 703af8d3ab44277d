// Stand-in for Baidu's search SDK (a small working replacement): reverse-geocodes a point from the
// stand-in's place list (search.core.Places): the address (city, street, number) is that of the
// nearest place within Places.CITY_RADIUS, the POI list the places within Places.NEARBY_RADIUS,
// nearest first. A point outside the known cities is RESULT_NOT_FOUND. The answer is posted on
// the main looper to the listener set at that time.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        Places.Place nearest = option.location == null ? null : Places.nearest(option.location);
        final ReverseGeoCodeResult result;
        if (nearest == null) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        } else {
            ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
            component.city = nearest.city;
            component.street = nearest.street;
            component.streetNumber = nearest.streetNumber;
            List<PoiInfo> pois = new ArrayList<>();
            for (Places.Place p : Places.nearby(option.location)) pois.add(p.toPoiInfo());
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, component, pois);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
