// Stand-in for Baidu's search SDK (a small working replacement): looks a city up among the
// stand-in's known cities (search.core.Places; "成都" or "成都市") and answers its full name and
// centre, or RESULT_NOT_FOUND, posted on the main looper to the listener set at that time.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        String name = Places.cityName(option.cityName);
        LatLng center = Places.cityCenter(option.cityName);
        final DistrictResult result = name == null
                ? new DistrictResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null)
                : new DistrictResult(SearchResult.ERRORNO.NO_ERROR, name, center);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDistrictResult(result);
            }
        });
        return true;
    }
}
