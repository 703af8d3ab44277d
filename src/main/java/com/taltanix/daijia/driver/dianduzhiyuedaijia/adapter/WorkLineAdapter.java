/*
 * Backs a ListView of route lines, one item_work_line row each showing the start and end address
 * taken from the line's waypoints. Rows are reused through convertView, with a ViewHolder stored
 * as the view tag. Tapping a row opens BookingWorkCar with the line's id as the roadId extra and
 * then finishes the Activity given to the constructor.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.RoadLineResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WayPointResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BookingWorkCar;

import java.util.LinkedList;
import java.util.List;

public class WorkLineAdapter extends BaseAdapter{

     private List<RoadLineResult> lineInfoList = new LinkedList<>();

     private LayoutInflater inflater;
     private Context context;

     Activity activity;

     /**
      * The context inflates rows and starts the booking screen; mActivity is used only to finish
      * it after a tap.
      */
     public WorkLineAdapter(Context context,Activity mActivity) {
         inflater = LayoutInflater.from(context);
         this.context=context;
         this.activity =mActivity;
     }

    public void setList(List<RoadLineResult> list){
        lineInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lineInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return lineInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a new view gets a fresh holder; a reused view keeps its holder in the tag and is
        // rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_line, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.txtStart = (TextView) convertView.findViewById(R.id.start_addr);
            viewHolder.txtEnd = (TextView) convertView.findViewById(R.id.end_addr);
            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder)convertView.getTag();
        final RoadLineResult info = lineInfoList.get(position);
        // A null entry skips the rebind, so a reused view keeps the texts and click listener of
        // the row it showed before.
        if(info != null){
            // The start is the waypoint with sequence 0, and the end is the one whose sequence
            // equals the list size minus 1. With three waypoints, sequence 2 is the end; with one
            // waypoint, the same waypoint fills both fields.
            for(WayPointResult wayPoint :info.waypoints){
                if(wayPoint != null){
                    if(wayPoint.sequence == 0){
                        viewHolder.txtStart.setText(wayPoint.address);
                    }
                    if(wayPoint.sequence == info.waypoints.size() - 1){
                        viewHolder.txtEnd.setText(wayPoint.address);
                    }
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(info != null){
                        Long roadId =info.id;
                        Intent intent = new Intent(context,
                                BookingWorkCar.class);
                        intent.putExtra("roadId",roadId);
                        context.startActivity(intent);
                        activity.finish();
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        public TextView txtStart, txtEnd;
    }
}
