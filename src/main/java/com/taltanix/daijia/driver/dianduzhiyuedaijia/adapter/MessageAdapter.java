/*
 * Shows a list of Notice objects as RecyclerView rows inflated from one layout, with a holder that
 * keeps the row's views so binding only sets text, color and arrow visibility. setNotices replaces
 * the whole list and redraws every row. Set the click listener before rows bind, because
 * onBindViewHolder adds a click handler only when a listener is already there.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.Notice;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the driver's messages, read ones in gray. Every row reports clicks to the listener, which
 * marks an unread one read (MessageActivity asks the server, then rebinds the list); the arrow
 * shows on messages with a URL.
 */
public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list so getItemCount returns 0 before setNotices is called; setNotices
     * keeps the caller's list object itself, not a copy.
     */
    private List<Notice> notices;
    private Context context;
    private OnMessageClickListener mOnMessageClickListener;

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.mOnMessageClickListener = listener;
    }

    public MessageAdapter(Context context) {
        this.context = context;
        notices = new ArrayList<>();
    }

    /**
     * The list must not be null, since getItemCount calls size on it.
     */
    public void setNotices(List<Notice> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.message_item, null);
        // The child views are looked up once per holder, so a recycled row is rebound without
        // searching the view tree again.
        MsgTextHolder msgHolder = new MsgTextHolder(view);
        msgHolder.text = (TextView) view.findViewById(R.id.message_text);
        msgHolder.time = (TextView) view.findViewById(R.id.message_time);
        msgHolder.go = (ImageView) view.findViewById(R.id.message_go);
        msgHolder.msg_root_view = (RelativeLayout) view.findViewById(R.id.msg_root_view);
        return msgHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MsgTextHolder msgHolder = (MsgTextHolder) holder;
        final Notice notice = notices.get(position);
        // A row bound before setOnMessageClickListener gets no click handler until it is bound
        // again.
        if (mOnMessageClickListener != null) {
            msgHolder.msg_root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the row was bound, not the Notice, so the
                    // listener looks the item up in its own list.
                    mOnMessageClickListener.onMessageClick(view, position);
                }
            });
        }
        // GONE, not INVISIBLE, so a row without a url keeps no empty space where the arrow would
        // be.
        msgHolder.go.setVisibility(StringUtils.isNotBlank(notice.url) ? View.VISIBLE : View.GONE);
        msgHolder.text.setText(notice.content);
        // Color is set on every bind so a recycled row never keeps the previous notice's gray or
        // black.
        msgHolder.text.setTextColor(context.getResources().getColor(notice.hasRead ? R.color.gray : R.color.black));
        msgHolder.time.setText(TimeUtil.getBeforeTime(context, notice.created));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * Fields are filled by onCreateViewHolder, not by this constructor.
     */
    class MsgTextHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView time;
        ImageView go;
        RelativeLayout msg_root_view;

        public MsgTextHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnMessageClickListener {
        void onMessageClick(View view, int position);
    }
}
