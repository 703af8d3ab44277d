/*
 * Lists nearby reserved ride orders for the driver's zhuanche car type, with pull-to-refresh,
 * loading more on scroll, and a bid button on each row. refresh goes back to page 1 and sends two
 * separate requests: queryCount sets total, which the scroll listener compares with page times
 * limit to see if another page exists, and queryOrders fetches the current page into the orders
 * list the adapter shows. Both requests use the last cached location and the driver's
 * carTypeId_zhuan, and each request is added to the inherited rxManager.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.YuyueOrderItemBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 预约订单：司机附近、本车型的预约专车订单，可下拉刷新、上拉加载，点"抢单"投标
 */
public class YuyueOrderActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.yuyue_count)
    TextView yuyueCount;
    @BindView(R.id.yuyue_refreshLayout)
    SwipeRefreshLayout yuyueSwipe;
    @BindView(R.id.yuyue_recyclerView)
    RecyclerView yuyueRecyclerView;
    @BindView(R.id.empty_con)
    TextView emptyCon;

    /**
     * The adapter is given this list; queryOrders changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ZCOrder> orders = new ArrayList<>();
    private CommonAdapter<ZCOrder> adapter;
    /** 页码从1开始 */
    private int page = 1;
    /**
     * Page size sent with each list request.
     */
    private int limit = 10;
    /**
     * Stays 0 until the count request answers, so no further pages load before the count is known.
     */
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyue_order);
        ButterKnife.bind(this);
        setStateBar();
        title.setText(getIntent().getStringExtra("title"));

        adapter = new CommonAdapter<ZCOrder>(this, R.layout.yuyue_order_item, orders) {
            @Override
            protected void convert(ViewHolder holder, final ZCOrder order, int position) {
                // Raw service type codes are turned into labels by serviceType below.
                holder.setText(R.id.work_item_type, serviceType(order.serviceType));
                holder.setText(R.id.work_item_time, TimeUtil.getTimeStr(order.time, mContext));
                holder.setText(R.id.from_place, order.fromPlace);
                holder.setText(R.id.to_place, order.toPlace);
                holder.getView(R.id.first_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bid(order);
                    }
                });
            }
        };
        yuyueRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        yuyueRecyclerView.setAdapter(adapter);
        yuyueSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        yuyueRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling stops at the bottom and more orders
                // remain. With total 25: page 1 (10 < 25) loads page 2, page 2 (20 < 25) loads
                // page 3, and page 3 (30 is not below 25) stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && page * limit < total && Utils.isSlideToBottom(recyclerView)) {
                    page++;
                    queryOrders();
                }
            }
        });
        refresh();
    }

    private void refresh() {
        // page must be 1 before the list request so that onNext replaces the list instead of
        // appending.
        page = 1;
        queryCount();
        queryOrders();
    }

    private void queryCount() {
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        rxManager.add(Api.getInstance().apiZc
                .yuyueOrderCountQuery(loc.getLatitude(), loc.getLongitude(),
                        DriverApp.getInstance().getDriverInfo().carTypeId_zhuan, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Integer>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<>(this, false, false, (Integer count) -> {
                    // Updates total, the value the scroll listener uses to decide whether more
                    // pages exist.
                    total = count;
                    yuyueCount.setText("附近共有" + count + "个预约订单");
                })));
    }

    private void queryOrders() {
        yuyueSwipe.setRefreshing(true);
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        rxManager.add(Api.getInstance().apiZc
                .yuyueOrderListQuery(page, limit, loc.getLatitude(), loc.getLongitude(),
                        DriverApp.getInstance().getDriverInfo().carTypeId_zhuan, "YOUR_APP_KEY")
                .map(new HttpResultFunc<YuyueOrderItemBean>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<>(this, false, false, new HaveErrSubscriberListener<YuyueOrderItemBean>() {
                    @Override
                    public void onNext(YuyueOrderItemBean result) {
                        yuyueSwipe.setRefreshing(false);
                        // Page 1 replaces the list; later pages are appended after what is already
                        // shown.
                        if (page == 1) {
                            orders.clear();
                        }
                        orders.addAll(result.content);
                        adapter.notifyDataSetChanged();
                        // The empty hint follows the whole list, not only the page just received.
                        emptyCon.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(int code) {
                        yuyueSwipe.setRefreshing(false);
                        // Turns the error code into a message through RetrofitUtils.codeString.
                        ToastUtil.showMessage(YuyueOrderActivity.this, RetrofitUtils.codeString(YuyueOrderActivity.this, code));
                    }
                })));
    }

    /**
     * 投标；服务器拒绝（已被接走）时 MySubscriber 提示其原因。无论成败都刷新，接走的订单从列表中消失
     */
    private void bid(ZCOrder order) {
        rxManager.add(Api.getInstance().apiZc
                .yuyueDriverDo(order.orderId, DriverApp.getInstance().getDriverInfo().employToken, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<>(this, true, false, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtil.showMessage(YuyueOrderActivity.this, "抢单成功");
                        // Refreshing after success drops the taken order from the list and updates
                        // the count.
                        refresh();
                    }

                    @Override
                    public void onError(int code) {
                        // Also refreshes on failure, so an order taken by someone else leaves the
                        // list.
                        refresh();
                    }
                })));
    }

    private String serviceType(String serviceType) {
        // A null or unknown code falls back to yuyue_use_car; calling equals on the literal keeps
        // a null code from failing.
        if ("rizu".equals(serviceType)) {
            return getString(R.string.yuyue_rizu);
        } else if ("banrizu".equals(serviceType)) {
            return getString(R.string.yuyue_banrizu);
        } else if ("jieji".equals(serviceType)) {
            return getString(R.string.yuyue_jieji);
        } else if ("songji".equals(serviceType)) {
            return getString(R.string.yuyue_songji);
        } else if ("jiezhan".equals(serviceType)) {
            return getString(R.string.yuyue_jiezhan);
        } else if ("songzhan".equals(serviceType)) {
            return getString(R.string.yuyue_songzhan);
        }
        return getString(R.string.yuyue_use_car);
    }
}
