/*
 * Lists voice orders in a RecyclerView; each voice_order_item row shows the order time, the
 * remaining length of its recording, and controls to play it, accept the order or call the
 * passenger. Playing builds a VoicePlayUiHelper whose callbacks drive the row's animation and
 * countdown, and the adapter keeps the most recent helper so setActivityIsStoped can end it.
 * Accept taps pass to an OnAcceptClickLisenter. A call tap first asks the server through Retrofit
 * whether the order is still open, and dials only if it is.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.VoicePlayUiHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.ProgressHUD;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VoiceOrder> orders;
    /**
     * Optional; accept taps are ignored while it is null.
     */
    private OnAcceptClickLisenter onAcceptClickLisenter;

    public void setOnAcceptClickLisenter(OnAcceptClickLisenter onAcceptClickLisenter) {
        this.onAcceptClickLisenter = onAcceptClickLisenter;
    }

    public VoiceOrderAdapter(Context context) {
        this.context = context;
        orders = new ArrayList<>();
    }

    public void setOrders(List<VoiceOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.voice_order_item, null);
        VoiceHolder holder = new VoiceHolder(view);
        holder.acceptOrder = (LinearLayout) view.findViewById(R.id.accept_order_con);
        holder.callCus = (LinearLayout) view.findViewById(R.id.call_cus_con);
        holder.orderDate = (TextView) view.findViewById(R.id.order_date);
        holder.rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        holder.voiceImg = (ImageView) view.findViewById(R.id.voice_img);
        holder.voiceCon = (FrameLayout) view.findViewById(R.id.voice_con);
        holder.voiceLeftTime = (TextView) view.findViewById(R.id.voice_left_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VoiceHolder voiceHolder = (VoiceHolder) holder;
        final VoiceOrder order = orders.get(position);

        // Setting a listener, even an empty one, makes the row root clickable, so taps on the row
        // background stop here and do nothing.
        voiceHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The label starts at the full recording length; onLeftTimeChange later rewrites the same
        // label while playing.
        voiceHolder.voiceLeftTime.setText(getLeftTimeStr(order.voiceSec));
        voiceHolder.voiceCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is created on every tap and replaces the field, so
                // setActivityIsStoped can reach only the latest one.
                playHelper = new VoicePlayUiHelper(order.httppath, order.id, context, new VoicePlayUiHelper.VoiceStateListener() {
                    @Override
                    public void onStart() {
                        voiceHolder.voiceImg.setBackgroundResource(R.drawable.voice_animate);
                        AnimationDrawable drawable = (AnimationDrawable) voiceHolder.voiceImg.getBackground();
                        drawable.start();
                    }

                    @Override
                    public void onLeftTimeChange(int time) {
                        voiceHolder.voiceLeftTime.setText(getLeftTimeStr(time));
                    }

                    // Stops the frame animation and swaps in the static voice_black_3 image.
                    @Override
                    public void onStop() {
                        voiceHolder.voiceImg.setBackgroundResource(R.drawable.voice_animate);
                        AnimationDrawable drawable = (AnimationDrawable) voiceHolder.voiceImg.getBackground();
                        drawable.stop();
                        voiceHolder.voiceImg.setBackgroundResource(R.drawable.voice_black_3);
                    }
                });
            }
        });
        voiceHolder.acceptOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAcceptClickLisenter != null) {
                    onAcceptClickLisenter.onAccept(order);
                }
            }
        });
        voiceHolder.callCus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryOrderState(order);
            }
        });
        voiceHolder.orderDate.setText(Utils.DateFormatUtils.format(order.time, "HH:mm"));
    }

    /**
     * This field is package-visible and shared by all rows, and it holds whichever helper was
     * created last.
     */
    VoicePlayUiHelper playHelper;
    /**
     * Call this with true when the hosting screen stops. Passing false, or calling it before any
     * playback has started, does nothing.
     */
    public void setActivityIsStoped(boolean isStoped){
        if(isStoped && playHelper != null){
            playHelper.terminatePlay();
        }
    }
    @Override
    public int getItemCount() {
        return orders.size();
    }

    private class VoiceHolder extends RecyclerView.ViewHolder {

        LinearLayout callCus;
        LinearLayout acceptOrder;
        RelativeLayout rootView;
        TextView orderDate;
        FrameLayout voiceCon;
        ImageView voiceImg;
        TextView voiceLeftTime;

        VoiceHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Formats seconds as minutes'seconds'' and pads each part with a zero below 10: 125 gives
     * 02'05'' and 600 gives 10'00''. Minutes are not capped, so 6000 gives 100'00''.
     */
    private String getLeftTimeStr(int totalS) {
        int miniutes = totalS / 60;  //剩余的分钟
        int seconds = totalS % 60;      //剩余的秒数
        return (miniutes <= 9 ? "0" + miniutes : miniutes) + "'" + (seconds <= 9 ? "0" + seconds : seconds) + "''";
    }

    public interface OnAcceptClickLisenter {
        void onAccept(VoiceOrder order);
    }

    /**
     * Each query overwrites this field, so the callbacks hide the HUD of the latest query.
     */
    ProgressHUD progressHUD;

    private void queryOrderState(final VoiceOrder order) {
        progressHUD = ProgressHUD.show(context, "请稍候..", false, true, null);
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        // On Android, Retrofit delivers these callbacks on the main thread, so they can touch the
        // HUD and show toasts directly.
        apiService.queryVoice(order.id).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Any HTTP status other than 200 is handled like a network failure: the HUD is
                // hidden and the failure toast is shown.
                if(response.code() != 200){
                    onFailure(null,null);
                    return;
                }
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.hide();
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    Gson gson = new Gson();
                    // This fresh server copy shadows the parameter, so the state and phone number
                    // used below come from the server, not from the row.
                    VoiceOrder order = gson.fromJson(body.data, VoiceOrder.class);
                    // State 0 is the only case that dials; every other state shows a toast
                    // instead.
                    if (order.state == 0) {
                        Utils.call(context, order.passengerPhone);
                    } else {
                        ToastUtil.showMessage(context, "当前订单已经被其他司机抢了，你不能再联系客户");
                    }
                } else {
                    // A non-zero body code means the query itself failed.
                    ToastUtil.showMessage(context, "查询订单失败");
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.hide();
                }
                ToastUtil.showMessage(context, "查询订单失败");
            }
        });
    }
}
