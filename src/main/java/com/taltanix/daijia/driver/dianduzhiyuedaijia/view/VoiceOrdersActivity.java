/*
 * Lists voice-booked ride orders page by page and lets the driver accept one. onResume resets to
 * page 1 and calls queryOrders, and pull-to-refresh does the same. Scrolling to the bottom while
 * idle advances page and calls it again, so every load goes through queryOrders. It clears
 * voiceOrders on page 1, appends the server's page, updates total and hands the whole list to the
 * adapter. Accepting an order goes through acceptOrder and, on success, replaces this screen with
 * the accepted-order screen. page, total and voiceOrders are shared between the scroll listener
 * and the network callbacks.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Intent;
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
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.VoiceOrderAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoicePageResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 语音打车订单列表
 */
public class VoiceOrdersActivity extends BaseActivity {
    @BindView(R.id.voice_recyclerView)
    RecyclerView voiceRecyclerView;
    @BindView(R.id.clear_list)
    TextView clearList;
    @BindView(R.id.voice_refreshLayout)
    SwipeRefreshLayout voiceSwipe;//刷新页面
    @BindView(R.id.empty_con)
    LinearLayout emptyCon;

    private VoiceOrderAdapter adapter;
    /**
     * Holds every page loaded since the last page-1 request; the adapter is given this whole list
     * each time, not just the newest page.
     */
    private List<VoiceOrder> voiceOrders;//语音打车订单列表
    /**
     * 1-based page number sent to the server; reset to 1 by refresh and onResume, and incremented
     * only by the scroll listener.
     */
    private int page = 1;
    /**
     * Page size sent with each request; the load-more check in the scroll listener uses a literal
     * 10 that matches it.
     */
    private int limit = 10;
    /**
     * Total order count from the last successful response; it stays 0 until then, which keeps
     * load-more off.
     */
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_order_list);
        // Views must be bound before initRecycler, which uses voiceRecyclerView and, through
        // setRefreshLayout, voiceSwipe.
        ButterKnife.bind(this);
        setStateBar();

        initRecycler();

    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycler(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        voiceRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new VoiceOrderAdapter(this);
        // A tap on an order's accept button comes back through this listener and goes straight to
        // acceptOrder with that order.
        adapter.setOnAcceptClickLisenter(new VoiceOrderAdapter.OnAcceptClickLisenter() {
            @Override
            public void onAccept(final VoiceOrder voiceBean) {
                acceptOrder(voiceBean);
            }
        });
        voiceRecyclerView.setAdapter(adapter);
        // The list is created here, before any load; onResume, which follows onCreate, is the
        // first caller of queryOrders, so voiceOrders already exists there.
        voiceOrders = new ArrayList<>();

        setRefreshLayout();

    }

    /**
     * 接单
     */
    private void acceptOrder(final VoiceOrder voiceBean){
        // Shows a loading indicator, then asks the server to assign voiceBean to this driver. A
        // non-200 reply reuses onFailure, so the same network-error toast appears and the
        // indicator is hidden. With a 200 reply the indicator is hidden first, and the body's code
        // then decides between opening the accepted screen and showing the server's message.
        showLoading(true);
        RetrofitUtils.createApi(ApiService.class).acceptVoiceOrder(DriverApp.getInstance().getDriverId(),voiceBean.id).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() == 200) {
                    hideLoading();
                    NormalBody normalBody = response.body();
                        if (normalBody.code == 0){
                            Intent intent =new Intent(VoiceOrdersActivity.this,VoiceAcceptedActivity.class);
                            // The order travels to VoiceAcceptedActivity as the extra voiceOrder,
                            // so VoiceOrder must be Serializable or Parcelable for putExtra to
                            // accept it.
                            intent.putExtra("voiceOrder",voiceBean);
                            startActivity(intent);
                            // finish closes this list, so pressing back on the accepted screen
                            // does not return here.
                            finish();
                        }else {
                            ToastUtil.showMessage(VoiceOrdersActivity.this, normalBody.message);
                        }

                }else {
                    onFailure(null,null);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // -100 is the code given to RetrofitUtils.codeString for every transport failure
                // and non-200 reply in this class.
                ToastUtil.showMessage(VoiceOrdersActivity.this, RetrofitUtils.codeString(VoiceOrdersActivity.this, -100));
                hideLoading();
            }
        });

    }

    /**
     * 刷新
     */
    private void setRefreshLayout(){
        voiceSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, so queryOrders clears the list instead of
                // appending to it.
                page =1;
                queryOrders();
            }
        });
        // The spinner's end offset is 24dp converted to pixels; on a screen with density 2.0 that
        // is 48 px.
        voiceSwipe.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        voiceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){//当停止不滑动时
                    // Loads more only while the pages loaded so far cover fewer than total items.
                    // With total 25, page 1 gives 10<25 and loads page 2, page 2 gives 20<25 and
                    // loads page 3, and page 3 gives 30, so loading stops.
                    if (page*10< total){//当总数大于每页时支持加载更多
                        if (Utils.isSlideToBottom(recyclerView)){//当滑到底部时
                            page++;
                            queryOrders();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list reloads from page 1 on every resume, so it is rebuilt rather than appended to.
        page = 1;
        queryOrders();
    }

    /**
     * 请求订单数据
     */
    public void queryOrders(){
        // Turns the spinner on for every load, including load-more, and empties the list right
        // away on page 1.
        voiceSwipe.setRefreshing(true);
        if (page ==1){
            voiceOrders.clear();
        }
        // The company id comes from the cached driver info and is sent with page and limit; the
        // reply carries the page as JSON in NormalBody.data.
        RetrofitUtils.createApi(ApiService.class).indexVoiceOrders(page,limit, DriverApp.getInstance().getDriverInfo().companyId).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                voiceSwipe.setRefreshing(false);
                if (response.code() == 200) {
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        Gson gson = new Gson();
                        // data is parsed with Gson into VoicePageResult; a null result shows a
                        // data-error toast and returns before total or the adapter are touched.
                        VoicePageResult voicePageResult = gson.fromJson(normalBody.data, VoicePageResult.class);
                        if (voicePageResult == null){
                            ToastUtil.showMessage(VoiceOrdersActivity.this,VoiceOrdersActivity.this.getResources().getString(R.string.data_exception));
                            return;
                        }
                        // total is refreshed from every successful page, so the scroll check
                        // follows the server's latest count.
                        total = voicePageResult.totalElements;

                        if (page == 1) {
                            voiceOrders.clear();
                        }

                        voiceOrders.addAll(voicePageResult.content);
                        // The adapter gets the whole accumulated list each time, not just the new
                        // page.
                        adapter.setOrders(voiceOrders);

                        // The empty view depends on the combined list, so it shows only when page
                        // 1 returned no orders.
                        if (voiceOrders.size() == 0){
                            emptyCon.setVisibility(View.VISIBLE);
                        }else {
                            emptyCon.setVisibility(View.GONE);
                        }


                    } else {
                        // A non-zero server code is turned into a message by
                        // RetrofitUtils.codeString.
                        ToastUtil.showMessage(VoiceOrdersActivity.this, RetrofitUtils.codeString(VoiceOrdersActivity.this, normalBody.code));
                    }
                }else {
                    onFailure(null,null);
                }

            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                voiceSwipe.setRefreshing(false);
                ToastUtil.showMessage(VoiceOrdersActivity.this, RetrofitUtils.codeString(VoiceOrdersActivity.this, -100));
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (adapter != null){
            // Passes the stopped state to the adapter.
            adapter.setActivityIsStoped(true);
        }
    }
}
