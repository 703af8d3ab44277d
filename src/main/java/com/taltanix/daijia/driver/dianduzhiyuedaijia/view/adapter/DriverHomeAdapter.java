/*
 * Fills one row per order in the driver's home list via CommonAdapter, turning raw fields into
 * display text: route endpoints, a departure date with shift time, a shift kind, a ride status and
 * a passenger count.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.adapter;

import android.content.Context;
import android.util.Log;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.OrderListBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DriverHomeAdapter extends CommonAdapter<OrderListBean.DataBean.ListBean> {


    public DriverHomeAdapter(Context context, int layoutId, List<OrderListBean.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, OrderListBean.DataBean.ListBean dataBean, int position) {

        holder.setText(R.id.order_departure, dataBean.getStartName());
        holder.setText(R.id.order_destination, dataBean.getEndName());

        // A class time of 10 or more characters is cut to its first 10 before a space and the
        // shift time are appended; shorter values are shown whole, which keeps substring from
        // throwing.
        if (dataBean.getClassTime().length() >= 10) {
            holder.setText(R.id.order_departure_date, dataBean.getClassTime().substring(0, 10) + " " + dataBean.getClassesTimer());
        } else {
            holder.setText(R.id.order_departure_date, dataBean.getClassTime() + " " + dataBean.getClassesTimer());
        }

        // Type 1 shows 加班车; every other value shows 普通班次.
        if (dataBean.getType() == 1) {
            holder.setText(R.id.order_shift_date, "加班车");
        } else {
            holder.setText(R.id.order_shift_date, "普通班次");
        }


       // Statuses 0, 1 and 2 map to three fixed labels; any other value only logs, and this bind
       // sets no text on order_type.
       if (dataBean.getRideStatus() == 0) {
            holder.setText(R.id.order_type, "待出行");
        } else if (dataBean.getRideStatus() == 1) {
            holder.setText(R.id.order_type, "出行中");
        } else if (dataBean.getRideStatus() == 2) {
            holder.setText(R.id.order_type, "已完成");
        } else {
            Log.e("TAG", "未找到出行状态");
        }


        holder.setText(R.id.order_models, dataBean.getBuyNum() + "人");
    }
}
