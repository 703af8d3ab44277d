/*
 * Binds drivers from SameOrderBean records to RecyclerView rows showing name, user name, an
 * order-status label, a leader badge and a round avatar. Status values 1 to 4 pick a label and
 * colour, the avatar is fetched through Volley's ImageLoader capped at 60dp on each side, and the
 * phone icon starts a call through Utils.call. setData swaps in the list reference and redraws all
 * rows; setOnClickPhoneListener registers a listener for the phone icon.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SameOrderBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.cache.BitmapCache;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DriverAdapter extends RecyclerView.Adapter {
    private List<SameOrderBean> data;
    private Context context;
    private ImageLoader imageLoader;//Volley的ImageLoader图片加载工具
    private OnClickPhoneListener mOnClickPhoneListener;

    public DriverAdapter(Context context) {
        this.context = context;
        // Empty until setData, so the list shows no rows at first.
        data = new ArrayList<>();
        // The app's one request queue; an in-memory BitmapCache is created for each adapter
        // instance.
        imageLoader = new ImageLoader(DriverApp.getInstance().getRequestQueue(), new BitmapCache());
    }

    public void setData(List<SameOrderBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnClickPhoneListener(OnClickPhoneListener l) {
        mOnClickPhoneListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.driver_item, null);
        DriverHolder holder = new DriverHolder(view);
        holder.flag = (ImageView) view.findViewById(R.id.driver_flag);
        holder.headPic = (ImageView) view.findViewById(R.id.driver_head);
        holder.name = (TextView) view.findViewById(R.id.driver_name);
        holder.group = (TextView) view.findViewById(R.id.driver_group);
        holder.state = (TextView) view.findViewById(R.id.driver_state);
        holder.ivPhone = (ImageView) view.findViewById(R.id.driver_phone);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DriverHolder mHolder = (DriverHolder) holder;
        // Attached only when a listener is registered; the listener gets the icon view and the
        // position from this bind.
        if (mOnClickPhoneListener != null) {
            mHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickPhoneListener.onClickPhone(v, position);
                }
            });
        }
        final SameOrderBean bean = data.get(position);

        // Gray is the fallback colour; a status outside 1 to 4 keeps it and sets no label, so the
        // state text keeps whatever the reused row last showed.
        int color = context.getResources().getColor(R.color.gray);

        // Statuses 1, 2 and 3 share orange and differ only in label; 4 is green.
        if (bean.status == 1) {
            color = context.getResources().getColor(R.color.orange);
            mHolder.state.setText(context.getResources().getString(R.string.yi_paidan));
        } else if(bean.status == 2){
            color = context.getResources().getColor(R.color.orange);
            mHolder.state.setText(context.getResources().getString(R.string.yi_jiedan));
        } else if(bean.status == 3){
            color = context.getResources().getColor(R.color.orange);
            mHolder.state.setText(context.getResources().getString(R.string.yi_chufa));
        } else if (bean.status == 4) {
            color = context.getResources().getColor(R.color.green);
            mHolder.state.setText(context.getResources().getString(R.string.yi_wancheng));
        }

        mHolder.name.setText(bean.realName);
        mHolder.group.setText(bean.userName);
        mHolder.state.setTextColor(color);
        // INVISIBLE rather than GONE keeps the badge's space in the layout whether or not the
        // driver is a leader.
        if (bean.leader) {
            mHolder.flag.setVisibility(View.VISIBLE);
        } else {
            mHolder.flag.setVisibility(View.INVISIBLE);
        }

        // Set after the optional listener above, so this handler is the one the phone icon keeps;
        // it dials the bound driver's phone via Utils.call.
        mHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.call(context, bean.phone);
            }
        });
        // A blank photo URL skips the network and shows the default avatar straight away.
        if (StringUtils.isBlank(bean.photo)) {
            mHolder.headPic.setImageResource(R.mipmap.photo_of_customer);
        } else {
            String url = bean.photo;
            imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    mHolder.headPic.setImageResource(R.mipmap.photo_of_customer);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    // A null bitmap comes from Volley's immediate callback on a cache miss, so the
                    // default avatar shows until the later callback delivers the image, which is
                    // then cropped round.
                    Bitmap bitmap = imageContainer.getBitmap();
                    if (bitmap != null){
                        bitmap = Utils.toRoundBitmap(bitmap);
                        mHolder.headPic.setImageBitmap(bitmap);
                    } else {
                        mHolder.headPic.setImageResource(R.mipmap.photo_of_customer);
                    }

                }
            }, ScreenUtil.dip2px(context,60),ScreenUtil.dip2px(context,60));//限定头像加载的最大宽高
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's child views, filled once in onCreateViewHolder so binding avoids repeated
     * findViewById lookups.
     */
    private class DriverHolder extends RecyclerView.ViewHolder {
        ImageView headPic, ivPhone;
        ImageView flag;
        TextView name, group, state;

        public DriverHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callback for a phone-icon tap, given the tapped view and the row position captured when the
     * row was bound.
     */
    public interface OnClickPhoneListener {
        void onClickPhone(View v, int position);
    }
}
