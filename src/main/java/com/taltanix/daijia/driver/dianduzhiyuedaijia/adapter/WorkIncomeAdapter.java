/*
 * Lists PayRecord income entries in a RecyclerView, one work_incom_item row each with an income
 * type label, the amount and the time of day. setRecords replaces the list and redraws every row.
 * getRecords hands out that same list, so callers can read what is shown.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PayRecord;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WorkIncomeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PayRecord> records;

    /**
     * Returns the live list, not a copy; after changing it, a notify call is needed before the
     * rows update.
     */
    public List<PayRecord> getRecords() {
        return records;
    }

    public WorkIncomeAdapter(Context context) {
        this.context = context;
        records = new ArrayList<>();
    }

    public void setRecords(List<PayRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.work_incom_item, null);
        WorkIncomeHolder holder = new WorkIncomeHolder(view);
        holder.tvType = (TextView) view.findViewById(R.id.work_income_type);
        holder.tvMoney = (TextView) view.findViewById(R.id.work_income_money);
        holder.tvTime = (TextView) view.findViewById(R.id.work_income_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkIncomeHolder workIncomeHolder = (WorkIncomeHolder) holder;
        PayRecord record = records.get(position);
        // Each orderType from 0 to 5 picks a business label and appends the income suffix. Any
        // other value sets no text, so a recycled row keeps its previous label.
        if (record.orderType == 0) {
            workIncomeHolder.tvType.setText(getString(R.string.business_daijia) + getString(R.string.shouru));
        } else if (record.orderType == 1) {
            workIncomeHolder.tvType.setText(getString(R.string.business_zhuanche) + getString(R.string.shouru));
        } else if (record.orderType == 2) {
            workIncomeHolder.tvType.setText(getString(R.string.business_paotui) + getString(R.string.shouru));
        } else if (record.orderType == 3) {
            workIncomeHolder.tvType.setText(getString(R.string.zhuce) + getString(R.string.shouru));
        } else if (record.orderType == 4) {
            workIncomeHolder.tvType.setText(getString(R.string.business_huoyun) + getString(R.string.shouru));
        } else if (record.orderType == 5) {
            workIncomeHolder.tvType.setText(getString(R.string.business_zhuanxian) + getString(R.string.shouru));
        }

        // The amount is shown in its default string form after the yuan sign, with no rounding or
        // padding applied here.
        workIncomeHolder.tvMoney.setText("¥" + String.valueOf(record.money));
        // Formats the date and time, then keeps only the part after the space, which is the HH:mm
        // time. This relies on the pattern holding exactly one space.
        workIncomeHolder.tvTime.setText(Utils.DateFormatUtils.format(record.happend, "yyyy-MM-dd HH:mm").split(" ")[1]);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class WorkIncomeHolder extends RecyclerView.ViewHolder {

        TextView tvType;
        TextView tvMoney;
        TextView tvTime;

        public WorkIncomeHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Resolves the label strings that onBindViewHolder uses.
     */
    private String getString(int id) {
        return context.getResources().getString(id);
    }
}
