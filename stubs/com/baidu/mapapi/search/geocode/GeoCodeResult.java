// Stand-in for Baidu's search SDK (a small working replacement): the answer to a geocode (address
// to point), which the app never asks; named by OnGetGeoCoderResultListener.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private GeoCodeResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
