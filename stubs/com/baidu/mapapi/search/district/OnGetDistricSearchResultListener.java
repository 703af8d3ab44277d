// Stand-in for Baidu's search SDK (a small working replacement): receives district answers.
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
