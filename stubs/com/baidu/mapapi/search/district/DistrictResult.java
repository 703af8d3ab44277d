// Stand-in for Baidu's search SDK (a small working replacement): a city's full name and centre.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {

    private final String cityName;
    private final LatLng centerPt;

    DistrictResult(ERRORNO error, String cityName, LatLng centerPt) {
        super(error);
        this.cityName = cityName;
        this.centerPt = centerPt;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLng getCenterPt() {
        return centerPt;
    }
}
