// Stand-in for Baidu's search SDK (a small working replacement): the answer to a walking search,
// which the app never asks; named by OnGetRoutePlanResultListener.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {

    private WalkingRouteResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
