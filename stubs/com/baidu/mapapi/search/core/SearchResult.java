// Stand-in for Baidu's search SDK (a small working replacement): the base of every search result.
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Only two codes here; the SDK's ERRORNO also names failures such as network errors.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }
}
