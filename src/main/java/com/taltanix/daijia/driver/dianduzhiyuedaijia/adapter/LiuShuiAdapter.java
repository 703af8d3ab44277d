/*
 * Binds statement entries to liushui_item rows: order number, time formatted by
 * Utils.DateFormatUtils with the pattern yyyy-MM-dd HH:mm, the from and to places, a reimbursed or
 * not-reimbursed label, and the real cash followed by the yuan string. An optional listener
 * receives the tapped view and position.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LiushuiBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the business statement: order number, time, route, reimbursement state and amount.
 */
public class LiuShuiAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list so the count is 0 before setData; setData then keeps the caller's
     * list by reference.
     */
    private List<LiushuiBean> data;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public LiuShuiAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<LiushuiBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.liushui_item, parent, false);
        LiuShuiHolder holder = new LiuShuiHolder(view);
        // The views are looked up once here and kept on the holder, so onBindViewHolder only sets
        // text.
        holder.number = (TextView) view.findViewById(R.id.liushui_number);
        holder.time = (TextView) view.findViewById(R.id.liushui_time);
        holder.from = (TextView) view.findViewById(R.id.liushui_from);
        holder.to = (TextView) view.findViewById(R.id.liushui_to);
        holder.baoxiao = (TextView) view.findViewById(R.id.liushui_baoxiao);
        holder.money = (TextView) view.findViewById(R.id.liushui_money);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LiuShuiHolder lh = (LiuShuiHolder) holder;
        // The holder cast holds because onCreateViewHolder only ever creates LiuShuiHolder.
        LiushuiBean bean = data.get(position);
        lh.number.setText(bean.orderNumber);
        lh.time.setText(Utils.DateFormatUtils.format(bean.time, "yyyy-MM-dd HH:mm"));
        lh.from.setText(bean.fromPlace);
        lh.to.setText(bean.toPlace);
        // true shows 已报销 (reimbursed), false shows 未报销 (not reimbursed).
        lh.baoxiao.setText(bean.baoxiao ? "已报销" : "未报销");
        // The amount is joined as text to the yuan resource string.
        lh.money.setText(bean.realCash + context.getString(R.string.yuan));
        // The click handler is attached only when a listener already exists at bind time; a
        // listener set later reaches rows only after they are bound again, e.g. through setData.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, not one looked up at tap time.
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Plain holder; its fields are filled in onCreateViewHolder rather than in the constructor.
     */
    class LiuShuiHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView time;
        TextView from;
        TextView to;
        TextView baoxiao;
        TextView money;

        public LiuShuiHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
