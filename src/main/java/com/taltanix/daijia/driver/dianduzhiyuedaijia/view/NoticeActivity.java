/*
 * Lists announcements page by page in a RecyclerView, with pull-to-refresh and loading more on
 * scroll. onInitView wires the refresh and scroll listeners and the adapter, then requests page 0
 * with 10 items; queryNotice appends each successful page to noticeList, clearing it first for
 * page 0, and hands the list to the adapter. The page and total fields carry the paging state
 * between the scroll listener and the callback, and the empty placeholder is shown when the server
 * reports zero items. Tapping an item with a url opens it in WebBrowserActivity.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.GongGaoAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.GongGao;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.GongGaoResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeActivity extends BaseActivity {
    @BindView(R.id.notice_recyclerView)
    RecyclerView notice_recyclerView;
    @BindView(R.id.notice_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_con)
    LinearLayout empty_con;
    private LinearLayoutManager linearLayoutManager;
    private GongGaoAdapter adapter;
    private List<GongGao> noticeList;
    /**
     * Index of the last requested page, starting at 0; pull-to-refresh resets it to 0.
     */
    private int page = 0;
    /**
     * totalElements from the last successful reply; it stays 0 until then, which keeps loading
     * more switched off.
     */
    private int total;


    protected void onInitView() {
        setRefreshLayout();
        initRecyclerView();
        // The request is asynchronous and its callback runs later on the main thread, so
        // noticeList is assigned below before the callback can use it.
        queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
        swipeRefreshLayout.setRefreshing(true);
        noticeList=new ArrayList<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notice_recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new GongGaoAdapter(this);
        notice_recyclerView.setAdapter(adapter);
        adapter.setOnMessageClickListener(new GongGaoAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(View v, int position) {
                // position indexes noticeList, the same list last passed to the adapter; items
                // whose url is blank do nothing.
                GongGao gongGao = noticeList.get(position);
                if (StringUtils.isNotBlank(gongGao.url)) {
                    Intent intent = new Intent(NoticeActivity.this, WebBrowserActivity.class);
                    intent.putExtra("url", gongGao.url);
                    intent.putExtra("title", gongGao.title);
                    startActivity(intent);
                }
            }
        });
    }

    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
            }
        });
        // Places the spinner's end position 24dp down, converted to pixels for the screen density.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                                .getDisplayMetrics()));
        notice_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More is loaded only when scrolling has stopped, more items exist and the list is
                // at its bottom. Example: with total 25 after page 0, 0*10 < 25, so reaching the
                // bottom requests page 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && page*10<total ) {
                    if (Utils.isSlideToBottom(recyclerView)) {
                        swipeRefreshLayout.setRefreshing(true);
                        page++;
                        queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The page parameter hides the field; the callback reads this captured value, so whether a
     * reply clears the list depends on the page it was requested for, not on the field's current
     * value.
     */
    public void queryNotice(String token, int page, int pageSize) {
        RetrofitUtils.createApi(ApiService.class)
                .queryGongGao(token, page, pageSize)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // Non-200 is routed to onFailure, which stops the spinner and shows the
                        // -100 message.
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        NormalBody normalBody = response.body();
                        // For page 0 the list is cleared even when the server returns an error
                        // code, so the adapter then gets an empty list.
                        if (page == 0) noticeList.clear();
                        if (normalBody.code == 0) {
                            Gson gson = new Gson();
                            // data is parsed as a GongGaoResult: content holds this page's items
                            // and totalElements the overall count that the scroll listener
                            // compares with page*10.
                            GongGaoResult result = gson.fromJson(normalBody.data, GongGaoResult.class);
                            noticeList.addAll(result.content);
                            adapter.setNotices(noticeList);
                            Log.i("NoticeActivity", normalBody.toString());
                            for (GongGao gongGao : noticeList) {
                                Log.i("NoticeActivity", gongGao.toString());
                            }
                            total = result.totalElements;
                            // The placeholder follows the server total, not the size of
                            // noticeList.
                            if (total == 0) {
                                empty_con.setVisibility(View.VISIBLE);
                            } else {
                                empty_con.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showMessage(NoticeActivity.this, RetrofitUtils.codeString(NoticeActivity.this, normalBody.code));
                            adapter.setNotices(noticeList);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showMessage(NoticeActivity.this, RetrofitUtils.codeString(NoticeActivity.this, -100));
                    }
                });
    }
}
