/*
 * Lists business types as text rows in a RecyclerView, highlighting one row whose index is held in
 * selectedPosition, starting at 0. A row tap first moves the highlight through
 * updateSelectedPosition, which redraws only the old and new rows, and then reports the index to
 * the registered OnItemClickListener.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;

import java.util.ArrayList;
import java.util.List;

public class BusinessRecyclerAdapter extends RecyclerView.Adapter {
    private List<ZCAndPTType> data;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    private int selectedPosition = 0;

    public BusinessRecyclerAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<ZCAndPTType> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<ZCAndPTType> getData() {
        return data;
    }

    /**
     * Reports a click to the listener without moving the highlight; the listener must be set first
     * or this call throws a NullPointerException.
     */
    public void setOnClickItem(int position) {
        mOnItemClickListener.onItemClick(position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);

        }

        TextView mTxt;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.business_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        holder.mTxt = (TextView) view.findViewById(R.id.business_item_text);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MyViewHolder myViewholder = (MyViewHolder) holder;

        myViewholder.mTxt.setText(data.get(position).typeName);

        if(position == selectedPosition){
            myViewholder.mTxt.setBackgroundResource(R.drawable.business_bg2);//选中
        } else {
            myViewholder.mTxt.setBackgroundResource(R.color.tran_gray);
        }
        // The click handler is attached only if a listener exists when the row is bound, and it
        // captures the position from this bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateSelectedPosition(position);
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }


    public void updateSelectedPosition(int newPosition) {
        int oldPosition = selectedPosition;

        // Selecting the row that is already highlighted does nothing, so no redraw is triggered.
        if (oldPosition == newPosition) {
            return;
        }

        selectedPosition = newPosition;
        // Both rows are redrawn: the new one takes business_bg2 and the old one falls back to the
        // tran_gray background. E.g. moving from 0 to 3 refreshes rows 3 and 0.
        notifyItemChanged(selectedPosition);
        notifyItemChanged(oldPosition);
    }

    public void clearSelectedPosition(){
        // Row 0 is the default highlight, so there is nothing to clear when it is already
        // selected.
        if(selectedPosition == 0){
            return;
        }

        int oldPosition = selectedPosition;
        selectedPosition = 0;
        notifyItemChanged(selectedPosition);
        notifyItemChanged(oldPosition);
    }

    /**
     * Puts the highlight back on row 0 and redraws every row rather than just the two affected
     * ones.
     */
    public void resetData(){
        selectedPosition = 0;
        notifyDataSetChanged();
    }

}
