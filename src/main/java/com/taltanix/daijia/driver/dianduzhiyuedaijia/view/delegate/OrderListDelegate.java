/*
 * Each instance carries one filter pair in its fragment arguments, set by a constructor.
 * onBindView wires pull-to-refresh and a row adapter, then loads at once. getOrderList posts the
 * token plus every argument to the server; on the success code it replaces the shared list's
 * contents in place and refreshes the adapter. A click on a row opens the order screen with that
 * row's timerId, and one specific result code sends the driver to the login screen on a fresh
 * task.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.adapter.DriverHomeAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.OrderListBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate.base.CarDelegate;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.RestClient;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IError;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IFailure;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.ISuccess;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui.CommitOrderActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机的班次列表（driver/orderList），点一个班次进入该班次的乘车人与下单（CommitOrderActivity）
 */
public class OrderListDelegate extends CarDelegate {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * The adapter renders this same list object. The code only clears and refills it in place,
     * because the adapter keeps this exact reference.
     */
    private List<OrderListBean.DataBean.ListBean> data = new ArrayList<>();
    private DriverHomeAdapter adapter;

    /**
     * The framework needs this to recreate the fragment; arguments set by the other constructors
     * are restored on recreation.
     */
    public OrderListDelegate() {
    }

    /**
     * @param rideStatus 0：待出行 1：行程中 2：已完成
     */
    public OrderListDelegate(String rideStatus) {
        this("rideStatus", rideStatus);
    }

    /**
     * 列表的筛选条件，随请求体一起发出
     */
    protected OrderListDelegate(String key, String value) {
        // Kept in the arguments rather than a field so the filter survives fragment recreation.
        // getOrderList copies each key into the request.
        Bundle args = new Bundle();
        args.putString(key, value);
        setArguments(args);
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_order_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.order_swipe);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous, so the next line stops the swipe spinner right
                // away, not when the response arrives.
                getOrderList();
                refreshLayout.setRefreshing(false);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Receives the same data list, so later in-place changes show after notifyDataSetChanged.
        adapter = new DriverHomeAdapter(getContext(), R.layout.item_order_list, data) {
            @Override
            protected void convert(ViewHolder holder, final OrderListBean.DataBean.ListBean dataBean, int position) {
                // super.convert fills the row views. The click listener is set again on every bind
                // because a recycled holder shows a different row.
                super.convert(holder, dataBean, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), CommitOrderActivity.class);
                        // dataBean is the row bound at this moment, so a click sends that row's
                        // timerId and not one from an earlier bind.
                        intent.putExtra("timerId", dataBean.getTimerId());
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
        // The first load runs as soon as the views exist.
        getOrderList();
    }

    private void getOrderList() {
        // true makes the fastjson object keep insertion order, so token is written first. For
        // ExtraBusOrderDelegate the body becomes token followed by type "1".
        JSONObject params = new JSONObject(true);
        params.put("token", CarPreference.getCustomAppProfile("token"));
        // Every argument key becomes a request field. For example, the rideStatus constructor with
        // "2" adds rideStatus "2" after the token.
        for (String key : getArguments().keySet()) {
            params.put(key, getArguments().getString(key));
        }
        RestClient.builder()
                .url("driver/orderList")
                .loader(getContext())
                .raw(params.toJSONString())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        OrderListBean bean = JSONObject.parseObject(response, OrderListBean.class);
                        // Only this code string picks the branch; the HTTP status was already 2xx,
                        // or this callback would not run.
                        if (bean.getCode().equals("000000")) {
                            // Cleared before adding, so a refresh replaces the rows rather than
                            // appending. A missing data or list leaves the page empty.
                            data.clear();
                            if (bean.getData() != null && bean.getData().getList() != null) {
                                data.addAll(bean.getData().getList());
                            }
                            adapter.notifyDataSetChanged();
                        } else if (bean.getCode().equals("100003")) {
                            Toast.makeText(getActivity(), bean.getCode(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // This flag pair clears the whole task before opening LoginActivity,
                            // so back cannot return to the list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            // Any other code shows the server's message and keeps the current
                            // rows.
                            Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A network failure is only logged; the list keeps its previous rows.
                        Log.i("debugtag", "onFailure: ");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // A non-2xx status only logs its HTTP code; the list is left unchanged.
                        Log.i("debugtag", "onError: " + code);
                    }
                })
                .build()
                .post();
    }
}
