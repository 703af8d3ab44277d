/*
 * Shows waypoints as RecyclerView rows, each with its address and a contact line built from the
 * contact name and phone. Taps on a row and on its delete view go to two optional listeners set by
 * the screen, with the position captured when the row was bound. The adapter works on the list the
 * screen passes to setList, not a copy.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.JingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The freight waypoints: a tap on a row edits it, its delete button removes it (both through the
 * listeners, with the row's position).
 */
public class JingAdapter extends RecyclerView.Adapter<JingAdapter.JingHolder> {

    /**
     * Used only to get the inflater for new rows.
     */
    private Context context;
    private List<JingInfo> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnChachaClickListener onChachaClickListener;

    public JingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setList(List<JingInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnChachaClickListener(OnChachaClickListener onChachaClickListener) {
        this.onChachaClickListener = onChachaClickListener;
    }

    @Override
    public JingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.jing_item, parent, false);
        return new JingHolder(view);
    }

    @Override
    public void onBindViewHolder(JingHolder holder, final int position) {
        final JingInfo info = list.get(position);
        holder.jingAddr.setText(info.address);
        // E.g. contacts "A" and phone "123" give "A 123"; a name alone gives "A " with a trailing
        // space; a phone alone gives "123"; both blank give an empty text.
        String contact = (StringUtils.isNotBlank(info.contacts) ? info.contacts + " " : "")
                + (StringUtils.isNotBlank(info.phone) ? info.phone : "");
        holder.jingContact.setText(contact);
        // An empty contact line is removed from the layout instead of leaving a blank gap.
        holder.jingContact.setVisibility(contact.isEmpty() ? View.GONE : View.VISIBLE);
        // The lambda reads the listener field when tapped, so a listener set after binding still
        // receives the tap; position and info are those of the last bind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, info);
            }
        });
        // The delete view reports only the position; the screen removes the item from its own
        // list.
        holder.jingChacha.setOnClickListener(v -> {
            if (onChachaClickListener != null) {
                onChachaClickListener.onChachaClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per inflated row so binding does not search the layout again.
     */
    static class JingHolder extends RecyclerView.ViewHolder {
        TextView jingAddr;
        TextView jingContact;
        TextView jingChacha;

        JingHolder(View itemView) {
            super(itemView);
            jingAddr = (TextView) itemView.findViewById(R.id.jing_addr);
            jingContact = (TextView) itemView.findViewById(R.id.jing_contact);
            jingChacha = (TextView) itemView.findViewById(R.id.jing_chacha);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, JingInfo info);
    }

    public interface OnChachaClickListener {
        void onChachaClick(int pos);
    }
}
