// Stand-in for Baidu's search SDK (a small working replacement): the answer to a driving search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    /** The routes found, best first; null when there is an error. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
