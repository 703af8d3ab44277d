/*
 * Lists the drivers waiting for the work car and hands their actions to WaitingDriverPresenter
 * through the adapter. The presenter drives the screen through IWaitingDriverView: initView builds
 * the list and pull-to-refresh, showRefreshing and showList carry a refresh through, and startNav
 * opens navigation to a chosen point. onResume and each pull ask the presenter to refresh.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.DriverWaitingAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.presenter.WaitingDriverPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.viewinterface.IWaitingDriverView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.ProgressHUD;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SelectDaohangDialog;

import java.util.List;

/**
 * 上班车接司机: the drivers waiting for this work car, with pick-up, on-board and done steps.
 * Closed by the LOSE_WORKCAR broadcast (AppManager.finishWaiting).
 */
public class WaitingDriverActivity extends BaseActivity implements IWaitingDriverView {

    private SwipeRefreshLayout refreshLayout;
    private DriverWaitingAdapter adapter;
    private WaitingDriverPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_driver);
        setStateBar();
        presenter = new WaitingDriverPresenter(this, this);
        adapter.setPresenter(presenter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the front.
        presenter.onRefresh();
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.waiting_refresh);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.waiting_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DriverWaitingAdapter(this, presenter);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.onRefresh();
            }
        });
    }

    @Override
    public void showLoading(String msg) {
        // Kept in the progressHUD field inherited from BaseActivity.
        progressHUD = ProgressHUD.show(this, msg, false, true, null);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Also stops the pull-to-refresh spinner, so one call ends either kind of loading.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showList(List<WorkcarItemInfo> list) {
        // The spinner stops before the new list replaces the adapter's data.
        refreshLayout.setRefreshing(false);
        adapter.setDriverLst(list);
    }

    @Override
    public void startNav(double lat, double lng) {
        // The last location that DriverApp holds supplies the start point and its address; lat and
        // lng are the destination.
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        SelectDaohangDialog dialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble("myLat", location.getLatitude());
        bundle.putDouble("myLng", location.getLongitude());
        bundle.putDouble("endLat", lat);
        bundle.putDouble("endLng", lng);
        dialog.setContext(this);
        dialog.setMyAddr(location.getAddrStr());
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "snai");
    }
}
