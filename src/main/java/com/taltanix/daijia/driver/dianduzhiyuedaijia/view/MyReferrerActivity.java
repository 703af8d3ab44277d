/*
 * Lists the driver's referrals page by page, with pull-to-refresh and loading on scroll. Both
 * triggers share page, limit and total and call queryIntroducer, which sends the driver's token
 * with the current page. A successful reply sets the count label and total and shows the empty
 * view when total is zero. It then replaces the list on page 0 or appends to it on later pages,
 * and hands the list to the adapter. A failed call stops the spinner and steps page back, so the
 * next scroll asks for the same page again.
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
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.ReferrerAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.RefferBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.RefferResult;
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

public class MyReferrerActivity extends BaseActivity {

    @BindView(R.id.referrer_recyclerView)
    RecyclerView referrerRecyclerView;
    @BindView(R.id.referrer_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.referrer_number)
    TextView tvNumber;
    @BindView(R.id.empty_con)
    LinearLayout empty_con;
    private ReferrerAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds every loaded page; the adapter gets this same list after each success.
     */
    private List<RefferBean> refferBeens;
    /**
     * Zero-based page index sent to the server; 0 also marks a refresh, whose reply clears the
     * list.
     */
    private int page = 0;
    /**
     * Page size sent to the server; the scroll check uses a literal 10 that matches it.
     */
    private int limit = 10;
    /**
     * totalElements from the last successful reply; it stays 0 until the first reply, which blocks
     * loading on scroll.
     */
    private int total;

    protected void onInitView() {
        refferBeens = new ArrayList<>();
        // The refresh and scroll listeners are set before the first request, which
        // initRecyclerView starts.
        setRefreshLayout();
        initRecyclerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_referrer);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        referrerRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ReferrerAdapter(this);
        referrerRecyclerView.setAdapter(adapter);
        // First load, at page 0.
        queryIntroducer();
    }

    /** 刷新 */
    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again at page 0, so its reply replaces the list.
                page = 0;
                queryIntroducer();
            }
        });
        // Places the spinner 24dp from the top, converted to pixels.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        referrerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads more only while the requested pages cover fewer than total items. With
                    // total 25 the check passes at pages 0, 1 and 2 (0, 10 and 20 are below 25)
                    // and fails at page 3, because 30 is not below 25.
                    if (page * 10 < total) {
                        if (Utils.isSlideToBottom(recyclerView)) {
                            // The spinner is turned on here in code because this load was not
                            // started by a pull.
                            swipeRefreshLayout.setRefreshing(true);
                            // The page is advanced before the request; a failed request rolls
                            // it back.
                            page = page + 1;
                            queryIntroducer();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /** 获取带入者列表 */
    public void queryIntroducer() {
        RetrofitUtils.createApi(ApiService.class).queryIntroducer(DriverApp.getInstance().getDriverInfo().employToken, page, limit)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // The spinner stops on every reply, before any branch.
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.code() != 200) {
                            // A non-200 status goes down the failure path, so it also rolls page
                            // back and shows the fixed message.
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        // Code 0 marks success; data holds the page as JSON, which Gson parses
                        // into RefferResult.
                        if (body.code == 0) {
                            Gson gson = new Gson();
                            RefferResult result = gson.fromJson(body.data, RefferResult.class);
                            tvNumber.setText("" + result.totalElements);
                            total = result.totalElements;
                            if (total == 0) {
                                empty_con.setVisibility(View.VISIBLE);
                            } else {
                                empty_con.setVisibility(View.GONE);
                            }
                            if (page == 0) {
                                refferBeens.clear();   //下拉刷新 清除数据;
                            }
                            // On later pages the new content is appended, so the list grows by one
                            // page for each scroll load.
                            refferBeens.addAll(result.content);
                            adapter.setData(refferBeens);
                        } else {
                            // For any other code, codeString turns the server's code into the
                            // message shown.
                            ToastUtil.showMessage(MyReferrerActivity.this, RetrofitUtils.codeString(MyReferrerActivity.this, body.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        // page never goes below 0, so a failed first load or refresh stays at page
                        // 0.
                        if (page > 0) {
                            page = page - 1;
                        }
                        // A fixed code, -100, is passed to codeString to pick the message.
                        ToastUtil.showMessage(MyReferrerActivity.this, RetrofitUtils.codeString(MyReferrerActivity.this, -100));
                    }
                });
    }
}
