/*
 * Lists notices as rows showing each title and a relative creation time from
 * TimeUtil.getBeforeTime. Rows whose notice has a non-blank url show an arrow and are clickable. A
 * click passes the row view and the bound position to the OnMessageClickListener.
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
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.GongGao;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GongGaoAdapter extends RecyclerView.Adapter {

    private List<GongGao> notices;
    private Context context;
    private OnMessageClickListener mOnMessageClickListener;

    /**
     * Read during binding, so only rows bound after this call get a click handler.
     */
    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.mOnMessageClickListener = listener;
    }

    public GongGaoAdapter(Context context) {
        this.context = context;
        notices = new ArrayList<>();
    }

    /**
     * notices must be non-null, since getItemCount calls size on it.
     */
    public void setNotices(List<GongGao> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.gonggao_item, null);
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
        final GongGao notice = notices.get(position);
        if (mOnMessageClickListener != null) {
            msgHolder.msg_root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured at this bind; the listener resolves it against
                    // the current list.
                    mOnMessageClickListener.onMessageClick(view, position);
                }
            });
        }
        // This runs after setOnClickListener because Android's setOnClickListener makes a view
        // clickable; this order lets rows without a url turn clicking back off.
        if (StringUtils.isNotBlank(notice.url)) {
            msgHolder.go.setVisibility(View.VISIBLE);
            msgHolder.msg_root_view.setClickable(true);
        } else {
            msgHolder.go.setVisibility(View.GONE);
            msgHolder.msg_root_view.setClickable(false);
        }
        msgHolder.text.setText(notice.title);
        msgHolder.time.setText(TimeUtil.getBeforeTime(context, notice.created));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    class MsgTextHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView time;
        ImageView go;
        RelativeLayout msg_root_view;

        public MsgTextHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives clicks on notice rows; position indexes the list last passed to setNotices.
     */
    public interface OnMessageClickListener {
        void onMessageClick(View view, int position);
    }
}
