/*
 * Lists TixianBean records in a RecyclerView, one detail_item row per record showing its creation
 * time, amount and review status. setData replaces the backing list and redraws all rows. Each row
 * looks its views up once when it is created and is then rebound as it scrolls.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.TixianBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public  class TixianAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TixianBean> data;


    public TixianAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<TixianBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.detail_item, null);
        DetailHolder holder = new DetailHolder(view);
        // The field names do not match their use: tvType receives the amount and tvMoney receives
        // the status text.
        holder.tvDate = (TextView) view.findViewById(R.id.detail_date);
        holder.tvMoney = (TextView) view.findViewById(R.id.detail_money);
        holder.tvType = (TextView) view.findViewById(R.id.detail_type);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailHolder detailHolder = (DetailHolder) holder;
        TixianBean bean = data.get(position);
        detailHolder.tvDate.setText(Utils.DateFormatUtils.format((bean.created), "yyyy-MM-dd HH:mm"));
        // The pattern "#.00" forces two decimals but no leading zero: 12.5 prints as 12.50 and 0.5
        // prints as .50. The yuan string is then appended.
        DecimalFormat df = new DecimalFormat("#.00");
        String money = df.format(bean.money);
        detailHolder.tvType.setText(money + context.getString(R.string.yuan));
        // Only status 0, 1 and 2 set text; any other value leaves tvMoney as it was, which on a
        // recycled row is the status of the record it showed before.
        if(bean.status == 0){
            detailHolder.tvMoney.setText(context.getString(R.string.wait_shenhe));
        }else if(bean.status == 1){
            detailHolder.tvMoney.setText(context.getString(R.string.passed));
        }else if(bean.status == 2){
            detailHolder.tvMoney.setText(context.getString(R.string.bohui));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    class DetailHolder extends RecyclerView.ViewHolder{

        TextView tvType;
        TextView tvMoney;
        TextView tvDate;
        public DetailHolder(View itemView) {
            super(itemView);
        }
    }
}
