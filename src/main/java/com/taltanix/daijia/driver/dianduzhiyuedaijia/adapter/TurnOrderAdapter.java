/*
 * Lists drivers an order can be handed to, one turn_order_item row each with name, age details,
 * distance, a head photo and a button. Head photos load through a Volley ImageLoader built on the
 * app's request queue, and each holder remembers its pending image request so that rebinding can
 * cancel it. The button hands the row's TurnOrderBean to the TurnOrderOnClickLinsenter set through
 * setLinsenter. That listener must be set before any button is pressed, because onClick does not
 * check it for null.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.TurnOrderBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.cache.BitmapCache;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TurnOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TurnOrderBean> data;
    private ImageLoader imageLoader ;
    /**
     * Receives the bean of the row whose button was pressed.
     */
    private TurnOrderOnClickLinsenter linsenter;

    public TurnOrderAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();

        // The app's one Volley queue; each adapter instance has its own bitmap cache.
        imageLoader = new ImageLoader(DriverApp.getInstance().getRequestQueue(), new BitmapCache());
    }

    public void setLinsenter(TurnOrderOnClickLinsenter linsenter) {
        this.linsenter = linsenter;
    }

    public void setData(List<TurnOrderBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.turn_order_item,null);
        TurnOrderHolder holder = new TurnOrderHolder(view);
        holder.headPhoto = (ImageView) view.findViewById(R.id.driver_head);
        holder.driverName = (TextView) view.findViewById(R.id.driver_name);
        holder.driverAge = (TextView) view.findViewById(R.id.driver_age);
        holder.customerDis = (TextView) view.findViewById(R.id.distance);
        holder.turnOrder = (Button) view.findViewById(R.id.turn_order);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TurnOrderHolder driverHolder = (TurnOrderHolder) holder;
        final TurnOrderBean bean = data.get(position);
        driverHolder.driverName.setText(bean.driverName);
        // Builds one line from the age label, driverAge, the driving-age label and then
        // driverJialing, with no separators added here.
        driverHolder.driverAge.setText(getString(R.string.age) + bean.driverAge + getString(R.string.drive_age) + bean.driverJialing);
        driverHolder.customerDis.setText(getString(R.string.distance_user) + bean.driverDistance);
        // Cancelling first also drops a request left over from a row that now has a blank head
        // URL.
        if (driverHolder.imageRequest != null) {
            driverHolder.imageRequest.cancelRequest();
            driverHolder.imageRequest = null;
        }
        // A blank URL shows the placeholder photo without starting any request.
        if (StringUtils.isBlank(bean.driverHead)) {
            driverHolder.headPhoto.setImageResource(R.mipmap.photo_of_customer);
        } else {
            // The last two arguments cap the decoded width and height at the pixel value
            // ScreenUtil.dip2px gives for 60 dp.
            String url = bean.driverHead ;

            // The request is kept on the holder and cancelled when the holder is rebound, so a slow
            // response cannot land on a row that now shows another driver.
            driverHolder.imageRequest = imageLoader.get(url,new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    driverHolder.headPhoto.setImageResource(R.mipmap.photo_of_customer);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = response.getBitmap();
                    if (bitmap != null) {
                        Bitmap b = Utils.toRoundBitmap(bitmap);
                        driverHolder.headPhoto.setImageBitmap(b);
                    }else {
                        driverHolder.headPhoto.setImageResource(R.mipmap.photo_of_customer);
                    }
                }
            }, ScreenUtil.dip2px(context, 60.0F), ScreenUtil.dip2px(context, 60.0F));
        }
        driverHolder.turnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linsenter.onClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Resolves the label strings that onBindViewHolder uses through the adapter's context.
     */
    private String getString(int id){
        return context.getResources().getString(id);
    }
    private class TurnOrderHolder extends RecyclerView.ViewHolder{

        ImageView headPhoto;
        TextView driverName;
        TextView driverAge;
        TextView customerDis;
        Button turnOrder;
        /**
         * Holds this row's pending or finished head-photo request; it is null when no request was
         * started since the last bind.
         */
        ImageLoader.ImageContainer imageRequest;
        public TurnOrderHolder(View itemView) {
            super(itemView);
        }
    }
    public interface TurnOrderOnClickLinsenter{
        void onClick(TurnOrderBean bean);
    }
}
