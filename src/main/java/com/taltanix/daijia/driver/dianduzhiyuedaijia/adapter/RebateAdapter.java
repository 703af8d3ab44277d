/*
 * Lists ReturnMoney records, one row each, showing the amount and the time it happened to the
 * minute. setData swaps in a new list and redraws. onCreateViewHolder inflates rebate_item and
 * fills the holder's two TextViews, which onBindViewHolder then sets from the record at that
 * position.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ReturnMoney;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RebateAdapter extends RecyclerView.Adapter {
    private List<ReturnMoney> data;
    private Context context;

    public RebateAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference. It must not be null, since getItemCount calls size on it.
     */
    public void setData(List<ReturnMoney> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.rebate_item, null);
        RebateHolder rebateHolder = new RebateHolder(inflate);
        rebateHolder.tvDate = (TextView) inflate.findViewById(R.id.rebate_date);
        rebateHolder.tvMoney = (TextView) inflate.findViewById(R.id.rebate_money);
        return rebateHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RebateHolder rh = (RebateHolder) holder;
        ReturnMoney d = data.get(position);
        // Concatenating with an empty string turns the amount into text before it is set.
        rh.tvMoney.setText(d.money + "");
        // The "yyyy-MM-dd HH:mm" pattern gives a four-digit year, then month and day, then the
        // time in 24-hour hours and minutes.
        rh.tvDate.setText(Utils.DateFormatUtils.format(d.happend, "yyyy-MM-dd HH:mm"));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The fields are set by onCreateViewHolder, not by this constructor.
     */
    class RebateHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvMoney;

        public RebateHolder(View itemView) {
            super(itemView);
        }
    }
}
