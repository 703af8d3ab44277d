/*
 * Shows payment records as rows with a formatted time, the record type text and a signed, coloured
 * amount; setData swaps in the list reference and redraws everything.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DetailPayment;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter {
    private List<DetailPayment> data;
    private Context context;

    class DetailHolder extends RecyclerView.ViewHolder {
        public DetailHolder(View itemView) {
            super(itemView);
        }
        TextView tvDate, tvType, tvMoney;
    }

    public DetailAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getItemCount returns 0 before setData is called.
        data = new ArrayList<>();
    }

    public void setData(List<DetailPayment> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.detail_item, null);
        DetailHolder holder = new DetailHolder(view);
        holder.tvDate = (TextView) view.findViewById(R.id.detail_date);
        holder.tvMoney = (TextView) view.findViewById(R.id.detail_money);
        holder.tvType = (TextView) view.findViewById(R.id.detail_type);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailHolder mHolder = (DetailHolder) holder;
        DetailPayment bean = data.get(position);
        // happend is a Long that is unboxed here, so a null would throw NullPointerException; the
        // time prints as year-month-day hour:minute via Utils.DateFormatUtils.
        mHolder.tvDate.setText(Utils.DateFormatUtils.format(bean.happend.longValue(), "yyyy-MM-dd HH:mm"));
        mHolder.tvType.setText(bean.recordTypeStr);
        // rcType 1 is shown in red with a leading minus, e.g. money 25 prints as "-25"; every
        // other type is green with the bare amount, "25".
        if (bean.rcType == 1) {
            mHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.red));
            mHolder.tvMoney.setText("-" + bean.money);
        } else {
            mHolder.tvMoney.setTextColor(context.getResources().getColor(R.color.green));
            mHolder.tvMoney.setText(bean.money + "");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
