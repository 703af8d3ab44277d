/*
 * Shows PoiInfo search results in the platform's two-line list item, with the name on the first
 * line and the address on the second.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * The places found by the place picker: name over address, from the caller's list as it is.
 */
public class SeachAdpter extends BaseAdapter {

    private Context context;
    private List<PoiInfo> poiInfos;

    public SeachAdpter(Context context, List<PoiInfo> poiInfos) {
        this.context = context;
        // The list is kept by reference; changes the caller makes appear once the adapter is
        // notified.
        this.poiInfos = poiInfos;
    }

    @Override
    public int getCount() {
        return poiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return poiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; a recycled row just gets new texts.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PoiInfo poiInfo = poiInfos.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(poiInfo.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(poiInfo.address);
        return convertView;
    }
}
