// Stand-in for Baidu's search SDK (a small working replacement): the answer to a POI indoor
// search, which the app never asks; named by OnGetPoiSearchResultListener.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {

    private PoiIndoorResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
