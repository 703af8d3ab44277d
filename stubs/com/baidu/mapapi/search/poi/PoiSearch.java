// Stand-in for Baidu's search SDK (a small working replacement): searches the stand-in's place
// list (search.core.Places) for the places of the asked city whose name, address or kind holds
// the keyword, and answers one page of them, posted on the main looper to the listener set at
// that time; none found (or a page past the end) is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<Places.Place> found = Places.search(option.city, option.keyword);
        int from = Math.max(0, option.pageNum) * Math.max(1, option.pageCapacity);
        List<PoiInfo> page = new ArrayList<>();
        for (int i = from; i < found.size() && page.size() < Math.max(1, option.pageCapacity); i++) {
            page.add(found.get(i).toPoiInfo());
        }
        final PoiResult result = page.isEmpty()
                ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new PoiResult(SearchResult.ERRORNO.NO_ERROR, page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }
}
