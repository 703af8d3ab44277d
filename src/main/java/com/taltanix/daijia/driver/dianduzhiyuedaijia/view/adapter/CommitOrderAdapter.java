/*
 * Binds each passenger of an order form into a row through CommonAdapter, with no header or
 * footer, so list positions equal data indexes. Each row's close icon calls deletePassanger with
 * that row's id, which posts the id and stored token to the delete endpoint and, on the success
 * code, asks IDriverOrder to reload; any other code sends the driver to login. The adapter never
 * edits its own list, so it depends on updateList to bring the rows up to date after a deletion.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.CommonSuccessBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.DriverExtraBusOrderBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.RestClient;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IError;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IFailure;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.ISuccess;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.v.IDriverOrder;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 填写订单乘客列表适配器
 */
public class CommitOrderAdapter extends CommonAdapter<DriverExtraBusOrderBean.DataBean> {

    /**
     * Told to reload after the server confirms a deletion.
     */
    private IDriverOrder mIDriverOrder;

    public CommitOrderAdapter(Context context, int layoutId, List<DriverExtraBusOrderBean.DataBean> datas, IDriverOrder driverOrder) {
        super(context, layoutId, datas);
        this.mIDriverOrder = driverOrder;
    }

    @Override
    protected void convert(ViewHolder holder, final DriverExtraBusOrderBean.DataBean dataBean, int position) {
        holder.setText(R.id.txt_item_commit_order_name, dataBean.getPName());
        holder.setText(R.id.txt_item_commit_order_phone, dataBean.getPPhone());
        holder.setText(R.id.txt_item_commit_order_idcard, dataBean.getPIdCard());
        // Seat and price get fixed text around them: seat "3" shows as "3号座位" and price "25" as
        // "￥25".
        holder.setText(R.id.txt_item_commit_order_seat_number, dataBean.getSeatNo() + "号座位");
        holder.setText(R.id.txt_item_commit_order_price, "￥" + dataBean.getPrice());
        holder.getView(R.id.img_item_commit_order_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the bean captured for this bind; when a recycled row is bound again,
                // convert replaces this listener with one for the new bean.
                deletePassanger(dataBean.getId());
            }
        });
    }

    //删除乘客信息
    private void deletePassanger(String id) {
        //请求网络
        String jsonStr = "{\"id\":\"" + id + "\",\"token\":\"" + CarPreference.getCustomAppProfile("token") + "\"" + "}";
        // mContext is inherited from CommonAdapter; the request body, endpoint and response
        // handling match deletePassanger in BaseRecycleAdapter.
        RestClient.builder()
                .url("https://api.carpool.example/app-server/driver/delete")
                .loader(mContext)
                .raw(jsonStr)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        //获取数据
                        final CommonSuccessBean mCommonSuccessBean = JSONObject.parseObject(response, CommonSuccessBean.class);
                        // Only "000000" refreshes the list; any other code toasts that code and
                        // restarts at LoginActivity in a cleared task.
                        if (mCommonSuccessBean.getCode().equals("000000")) {
                            //数据请求成功 刷新列表
                            mIDriverOrder.updateList();
                        } else {
                            //请求失败 返回登录页
                            Toast.makeText(mContext, mCommonSuccessBean.getCode(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            //清空之前所有页面 并把该页面放在栈顶
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // Failures and errors are only logged, leaving the list unchanged.
                        Log.i("debuglog", "onFailure: ");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.i("debuglog", "onError: " + code);
                    }
                })
                .build()
                .post();
    }

}
