// Stand-in for Baidu's search SDK (a small working replacement): the answer to a POI detail
// search, which the app never asks; named by OnGetPoiSearchResultListener.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private PoiDetailResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
