// Stand-in for Baidu's search SDK (a small working replacement): the address of a point and the
// places near it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String city;
        public String street;
        public String streetNumber;
    }

    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(ERRORNO error, AddressComponent addressDetail, List<PoiInfo> poiList) {
        super(error);
        this.addressDetail = addressDetail;
        this.poiList = poiList;
    }

    /** Null when the point lies outside the known cities. */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** The places near the point, nearest first. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
