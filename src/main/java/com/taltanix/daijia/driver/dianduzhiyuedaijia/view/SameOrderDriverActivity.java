/*
 * Lists the other drivers on the same order. onCreate reads orderId from the intent, then
 * onInitView registers pull-to-refresh, builds the list, shows the spinner and loads. The first
 * load and each pull call loadSameOrder with the same id and have no paging. Every successful
 * reply replaces the adapter's data as a whole. An empty array hides the list and shows the
 * no-same-order text instead.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.DriverAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SameOrderBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 同订单司机
 */
public class SameOrderDriverActivity extends BaseActivity {

    @BindView(R.id.driver_recyclerView)
    RecyclerView recyclerView;

    private DriverAdapter adapter;

    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.driver_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set once in onCreate and reused by every reload.
     */
    private Long orderId;
    @BindView(R.id.no_same_order)
    TextView noSameOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_order_driver);
        ButterKnife.bind(this);
        setStateBar();
        Intent intent = getIntent();
        // A missing extra gives 0, and that id is still sent to the server.
        orderId = intent.getLongExtra("orderId", 0);
        onInitView();
    }

    protected void onInitView() {
        setRefreshLayout();
        initRecyclerView();
        // The spinner is set by hand because the first load is not started by a pull gesture.
        swipeRefreshLayout.setRefreshing(true);
        loadSameOrder(orderId);
    }

    private void initRecyclerView() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add("");
        }
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DriverAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickPhoneListener(new DriverAdapter.OnClickPhoneListener() {
            @Override
            public void onClickPhone(View view, int position) {
                // A phone tap shows the call string followed by the row position; tapping row 2
                // appends "2".
                Toast.makeText(SameOrderDriverActivity.this, getString(R.string.call) + position, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Each pull reloads the full list for the same orderId.
                loadSameOrder(orderId);
            }
        });
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
    }

    //同订单司机
    private void loadSameOrder(Long id) {
        // The employ token comes from the app-wide driver info; the id is the one passed in.
        RetrofitUtils.createApi(ApiService.class).sameOrderEmploys(DriverApp.getInstance().getDriverInfo().employToken, id).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    // A non-200 HTTP status goes to the failure path, which stops the spinner and
                    // shows the message for code -100.
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    // data must be a JSON array; each element is parsed on its own into a
                    // SameOrderBean, keeping server order.
                    JsonArray jsonArray = body.data.getAsJsonArray();
                    List<SameOrderBean> sameOrderBeans = new ArrayList<>();
                    Gson gson = new Gson();
                    for (JsonElement je : jsonArray) {
                        SameOrderBean sameOrderBean = gson.fromJson(je, SameOrderBean.class);
                        sameOrderBeans.add(sameOrderBean);
                    }
                    // setData gets a new list on each reply, so earlier rows are replaced, not
                    // appended.
                    adapter.setData(sameOrderBeans);

                    swipeRefreshLayout.setRefreshing(false);
                    // An empty array in a successful reply swaps the list out for the
                    // no-same-order text; any rows bring the list back.
                    if (sameOrderBeans.size() == 0) {
                        noSameOrder.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        noSameOrder.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }


                } else {
                    // Any non-zero code is turned into a message by codeString.
                    ToastUtil.showMessage(SameOrderDriverActivity.this, RetrofitUtils.codeString(SameOrderDriverActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(SameOrderDriverActivity.this, RetrofitUtils.codeString(SameOrderDriverActivity.this, -100));
            }
        });
    }
}
