/*
 * Shows the driver's rebate total and a paged list of rebate entries loaded from the server.
 * onCreate binds views, registers the refresh and scroll listeners, then builds the list, and
 * building the list starts the first query for page 0. Pull-to-refresh resets page to 0 and
 * empties returnMoneys. Scrolling to the bottom while idle requests the next page. Each successful
 * reply either replaces (page 0) or appends to returnMoneys and passes it to the adapter. The
 * total from the latest reply drives both the empty view and whether more pages may be requested.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.RebateAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.RebateResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ReturnMoney;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 返点页
 */
public class RebateActivity extends BaseActivity{

    @BindView(R.id.rebate_recyclerView)
    RecyclerView rebateRecyclerView;
    private RebateAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.rebate_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zero-based page index sent with each query; incremented before a load-more request and reset
     * to 0 on refresh.
     */
    private int page = 0;
    /**
     * Page size sent as the limit parameter.
     */
    private int limit = 10;

    @BindView(R.id.rebate_number)
    TextView rebate_number;
    @BindView(R.id.empty_con)
    LinearLayout empty_con;
    /**
     * Element count from the latest successful reply; it stays 0 until then, which also blocks
     * load-more before the first reply.
     */
    private int total;
    /**
     * Holds entries across pages; this same list instance is handed to the adapter on each reply.
     */
    private List<ReturnMoney> returnMoneys;

    protected void onInitView() {
        // The list must exist before the first query's reply appends to it or the refresh listener
        // clears it.
        returnMoneys = new ArrayList<>();
        setRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    private void initRecyclerView(){
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rebateRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RebateAdapter(this);
        rebateRecyclerView.setAdapter(adapter);
        // The first load runs only after the adapter exists, because the reply calls
        // adapter.setData.
        queryRebate();
    }


    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                if (page == 0) {
                    // Clearing and notifying before the request empties the screen at once instead
                    // of showing old rows until the reply.
                    returnMoneys.clear();
                    adapter.notifyDataSetChanged();
                }
                queryRebate();
            }
        });
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        rebateRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more needs scrolling stopped, the list at its bottom, and page*10 below
                // total. With total 25, requests go out while page is 0, 1 or 2 and stop once page
                // reaches 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (page * 10 < total)
                        && Utils.isSlideToBottom(recyclerView)) {
                    // The spinner is turned on by hand because a load-more is not started by the
                    // pull gesture; the reply or failure turns it off.
                    swipeRefreshLayout.setRefreshing(true);
                    page++;
                    queryRebate();

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    public void queryRebate(){
        // The current value of page is captured when the call is made; the token comes from the
        // app-wide driver info.
        RetrofitUtils.createApi(ApiService.class).queryRebate(DriverApp.getInstance().getDriverInfo().employToken,page,limit).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Stopping the spinner first means every outcome, including errors, clears it.
                swipeRefreshLayout.setRefreshing(false);
                if (response.code() != 200) {
                    // A non-200 HTTP status reuses the failure path, showing the message for code
                    // -100.
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                // Body code 0 is success; any other code is turned into a message by codeString.
                if (body.code == 0){
                    // body.data is parsed as a RebateResult whose page carries totalElements and
                    // content.
                    RebateResult result = new Gson().fromJson(body.data, RebateResult.class);
                    rebate_number.setText(result.totalMoney + "");
                    total = result.page.totalElements;
                    if (total == 0){
                        empty_con.setVisibility(View.VISIBLE);
                    }else{
                        empty_con.setVisibility(View.GONE);
                    }
                    // Page 0 replaces rather than appends, so the first load and each refresh
                    // start from an empty list.
                    if (page == 0){
                        returnMoneys.clear();
                    }
                     // Null content leaves the list unchanged, but it is still pushed to the
                     // adapter.
                     if (result.page.content != null){
                         returnMoneys.addAll(result.page.content);
                     }
                     adapter.setData(returnMoneys);
                }else{
                    ToastUtil.showMessage(RebateActivity.this, RetrofitUtils.codeString(RebateActivity.this, body.code));

                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(RebateActivity.this, RetrofitUtils.codeString(RebateActivity.this, -100));
            }
        });



    }
}
