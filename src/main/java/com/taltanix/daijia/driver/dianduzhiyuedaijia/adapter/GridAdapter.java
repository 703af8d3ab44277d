/*
 * Shows a list of strings in a grid, inflating grid_item only when no recycled cell is offered and
 * writing the string at that position into grid_text.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The label grid of MoreActivity: one text per cell.
 */
public class GridAdapter extends BaseAdapter {

    private List<String> stringList = new ArrayList<>();

    private LayoutInflater inflater;

    public GridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list is kept by reference, not copied; the grid redraws at once.
     */
    public void setStringList(List<String> list) {
        stringList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the order of the list, not the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its inflated layout and only gets new text.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.grid_text);
        text.setText(stringList.get(position));
        return convertView;
    }
}
