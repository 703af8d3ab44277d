/*
 * Shows a list of RefferBean entries in a RecyclerView, one referrer_item row each with the bean's
 * name, date and phone. setData swaps in the caller's list and redraws every row.
 * onCreateViewHolder looks the three TextViews up once, so onBindViewHolder only copies text into
 * them.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.RefferBean;

import java.util.ArrayList;
import java.util.List;

public class ReferrerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RefferBean> data;
    public ReferrerAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show only after another
     * notify call. A null list would make getItemCount throw.
     */
    public void setData(List<RefferBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the layout root's own layout parameters are dropped.
        View view = View.inflate(context, R.layout.referrer_item, null);
        ReferrerHolder holder = new ReferrerHolder(view);
        holder.tvDate = (TextView) view.findViewById(R.id.referrer_date);
        holder.tvPhoneNumber = (TextView) view.findViewById(R.id.referrer_phoneNumber);
        holder.tvName = (TextView) view.findViewById(R.id.referrer_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReferrerHolder referrerHolder = (ReferrerHolder) holder;
        RefferBean bean = data.get(position);
        referrerHolder.tvName.setText(bean.name);
        referrerHolder.tvDate.setText(bean.date);
        referrerHolder.tvPhoneNumber.setText(bean.phone);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    class ReferrerHolder extends RecyclerView.ViewHolder{
        TextView tvDate;
        TextView tvPhoneNumber;
        TextView tvName;
        public ReferrerHolder(View itemView) {
            super(itemView);
        }
    }
}
