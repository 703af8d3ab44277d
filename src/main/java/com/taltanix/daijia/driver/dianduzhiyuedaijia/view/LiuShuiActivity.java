/*
 * Shows a driver's paged transaction records for one business type and one date range, with
 * pull-to-refresh, load-more on scroll and a popup for choosing the range. onCreate binds the
 * views and calls onInitView, which reads the starting range from the intent and wires the popup,
 * refresh, list and tab listeners. It then hides the tabs the driver's job type lacks and checks
 * the first remaining one. Every filter change, refresh, scroll to the bottom and onResume goes
 * through businessProcess, which sends the driver token, orderType, dateType, page and limit, then
 * replaces or appends rows in liushuiBeanList. That list is shared with the adapter and with the
 * item-click handler, which opens the reimbursement screen for rows not yet reimbursed.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.LiuShuiAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LiushuiBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LiushuiResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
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

/**
 * Screen state lives in orderType, dateType and page; every handler sets these before calling
 * businessProcess, which reads page again when the reply arrives.
 */
public class LiuShuiActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until then, so
     * onInitView must run after binding.
     */
    @BindView(R.id.liushui_recyclerView)
    RecyclerView liushuiRecyclerView;
    @BindView(R.id.liushui_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.liushui_window)
    ImageView imgPopup;
    @BindView(R.id.business_radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.business_zhuanche)
    RadioButton zhuanche;
    @BindView(R.id.business_paotui)
    RadioButton paotui;
    @BindView(R.id.business_huoyun)
    RadioButton huoyun;
    @BindView(R.id.business_daijia)
    RadioButton daijia;
    @BindView(R.id.business_zhuanxian)
    RadioButton zhuanxian;
    /**
     * Each spacer sits beside a business tab and is hidden together with it; space_5 is bound but
     * never hidden here.
     */
    @BindView(R.id.space_0)
    Space space_0;
    @BindView(R.id.space_1)
    Space space_1;
    @BindView(R.id.space_2)
    Space space_2;
    @BindView(R.id.space_3)
    Space space_3;
    @BindView(R.id.space_4)
    Space space_4;
    @BindView(R.id.space_5)
    Space space_5;
    @BindView(R.id.title)
    TextView title;
    /**
     * Shown when the server reports a total of zero records for the current filters.
     */
    @BindView(R.id.empty_con)
    LinearLayout empty_con;

    private LinearLayoutManager linearLayoutManager;
    private LiuShuiAdapter adapter;
    private LiuShuiPopupWindow liuShuiPopupWindow;

    /**
     * Rows shown in the list; this one instance is passed to the adapter and indexed by click
     * position, so it is cleared and appended in place rather than replaced.
     */
    private List<LiushuiBean> liushuiBeanList;

    /**
     * Total record count from the latest successful reply; the scroll listener compares it with
     * page*10 to decide whether another page exists.
     */
    private int total;
    /**
     * Zero-based page index sent to the server; 0 means the list is reloaded from the start.
     */
    private int page = 0;
    /**
     * Page size sent with each request; the scroll check uses a literal 10, so the two must change
     * together.
     */
    private int limit = 10;

    private String dateType = "today";//默认为今天

    /**
     * Business type sent to the server: daijia, zhuanche, errand, freight or zhuanxian; the paotui
     * and huoyun tabs map to errand and freight.
     */
    private String orderType = "daijia";

    protected void onInitView() {
        // The launching intent must carry a "type" extra, since equals is called on it directly; a
        // value other than the four handled ones leaves the title unchanged.
        dateType = getIntent().getStringExtra("type");
        if (dateType.equals("today")){
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) +")");
        }else if (dateType.equals("yesterday")){
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) +")");
        }else if (dateType.equals("lastmonth")){
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) +")");
        }else if (dateType.equals("thismonth")){
            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) +")");
        }
        // Created before the listeners are attached, because businessProcess and the click handler
        // both use it.
        liushuiBeanList = new ArrayList<>();
        initPopupWindow();
        setRefreshLayout();
        initRecyclerView();
        // Each tab switch resets to the first page and reloads with the new type and the current
        // date range.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.business_daijia:
                        orderType = "daijia";
                        page = 0;
                        businessProcess(orderType,dateType);
                        break;
                    case R.id.business_huoyun:
                        orderType = "freight";
                        page = 0;
                        businessProcess(orderType,dateType);
                        break;
                    case R.id.business_paotui:
                        orderType = "errand";
                        page = 0;
                        businessProcess(orderType,dateType);
                        break;
                    case R.id.business_zhuanche:
                        orderType = "zhuanche";
                        page = 0;
                        businessProcess(orderType,dateType);
                        break;
                    case R.id.business_zhuanxian:
                        orderType = "zhuanxian";
                        page = 0;
                        businessProcess(orderType,dateType);
                        break;
                    default:
                        break;
                }
            }
        });
        // The job type check runs after the listeners are set, so the setChecked calls below fire
        // the tab listener.
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        // A driver without a job type gets a message and the screen closes; returning here skips
        // the tab setup.
        if (StringUtils.isBlank(driverInfo.driverJobType)) {
            ToastUtil.showMessage(this,getResources().getString(R.string.no_job_type));
            finish();
            return;
        }
        String driverJobType = driverInfo.driverJobType;
        // driverJobType is matched by substring, so it can list several types; each absent type
        // hides its tab and the spacer beside it.
        if (!driverJobType.contains("daijia")) {
            daijia.setVisibility(View.GONE);
            space_0.setVisibility(View.GONE);
        }
        if (!driverJobType.contains("zhuanche")) {
            zhuanche.setVisibility(View.GONE);
            space_1.setVisibility(View.GONE);
        }
        if (!driverJobType.contains("paotui")){
            paotui.setVisibility(View.GONE);
            space_2.setVisibility(View.GONE);
        }
        if (!driverJobType.contains("freight")){
            huoyun.setVisibility(View.GONE);
            space_3.setVisibility(View.GONE);
        }
        if (!driverJobType.contains("zhuanxian")){
            zhuanxian.setVisibility(View.GONE);
            space_4.setVisibility(View.GONE);
        }
        // The first available type is picked in the order daijia, zhuanche, paotui, freight,
        // zhuanxian. Only the daijia branch sets orderType and loads explicitly; the others rely
        // on setChecked triggering the tab listener. If none matches, nothing is checked and
        // orderType stays "daijia".
        if (driverJobType.contains("daijia")){
            daijia.setChecked(true);
            orderType = "daijia";
            page = 0;
            businessProcess(orderType,dateType);
        }else if (driverJobType.contains("zhuanche")) {
            zhuanche.setChecked(true);
        } else if (driverJobType.contains("paotui")) {
            paotui.setChecked(true);
        } else if (driverJobType.contains("freight")) {
            huoyun.setChecked(true);
        }else if (driverJobType.contains("zhuanxian")){
            zhuanxian.setChecked(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_shui);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    /**
     * 初始化popupWindow
     */
    private void initPopupWindow() {
        // Built with the date range already read from the intent, so this method must run after
        // that read in onInitView.
        liuShuiPopupWindow = new LiuShuiPopupWindow(this, R.layout.liushui_popup,dateType);
        imgPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liuShuiPopupWindow.show(v);
            }
        });
        // Choosing a range stores it, resets to page 0, reloads with the current business type and
        // rewrites the title. After the assignment only the matching title branch runs; for
        // example radio_yesterday sets "yesterday" and takes the second branch.
        liuShuiPopupWindow.setOnClickListener(new LiuShuiPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_today:
                        dateType = "today";
                        page = 0;
                        businessProcess(orderType,dateType);
                        if (dateType.equals("today")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) +")");
                        }else if (dateType.equals("yesterday")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) +")");
                        }else if (dateType.equals("lastmonth")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) +")");
                        }else if (dateType.equals("thismonth")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) +")");
                        }
                        break;
                    case R.id.radio_yesterday:
                        dateType = "yesterday";
                        page = 0;
                        businessProcess(orderType,dateType);
                        if (dateType.equals("today")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) +")");
                        }else if (dateType.equals("yesterday")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) +")");
                        }else if (dateType.equals("lastmonth")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) +")");
                        }else if (dateType.equals("thismonth")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) +")");
                        }
                        break;
                    case R.id.radio_last_month:
                        dateType = "lastmonth";
                        page = 0;
                        businessProcess(orderType,dateType);
                        if (dateType.equals("today")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) +")");
                        }else if (dateType.equals("yesterday")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) +")");
                        }else if (dateType.equals("lastmonth")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) +")");
                        }else if (dateType.equals("thismonth")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) +")");
                        }
                        break;
                    case R.id.radio_this_month:
                        dateType = "thismonth";
                        page = 0;
                        businessProcess(orderType,dateType);
                        if (dateType.equals("today")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_today) +")");
                        }else if (dateType.equals("yesterday")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_yesterday) +")");
                        }else if (dateType.equals("lastmonth")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_last_month) +")");
                        }else if (dateType.equals("thismonth")){
                            title.setText(getString(R.string.liushui_title) + "(" + getString(R.string.liushui_this_month) +")");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        liushuiRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LiuShuiAdapter(this);
        liushuiRecyclerView.setAdapter(adapter);
        // position indexes liushuiBeanList directly, which relies on the adapter showing that list
        // in the same order. Rows whose baoxiao flag is false open ReimbursedActivity with the
        // driver token, the row's orderId and the currently selected orderType; flagged rows only
        // show a message.
        adapter.setOnItemClickListener(new LiuShuiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!liushuiBeanList.get(position).baoxiao) {
                    Intent intent = new Intent(LiuShuiActivity.this, ReimbursedActivity.class);
                    intent.putExtra("employToken", DriverApp.getInstance().getDriverInfo().employToken);
                    intent.putExtra("orderId", liushuiBeanList.get(position).orderId);
                    intent.putExtra("orderType", orderType);
                    startActivity(intent);
                } else {
                    ToastUtil.showMessage(LiuShuiActivity.this, getResources().getString(R.string.baoxiaoguo));
                }
            }
        });
    }

    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from the first page.
                page = 0;
                businessProcess(orderType,dateType);
            }
        });
        // Moves the refresh spinner to end 24dp from the top, converted to pixels for the device
        // density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        getResources().getDisplayMetrics()));
        liushuiRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling stops at the bottom and the rows requested so
                // far, page*10, are fewer than total. For example, with total 25, after page 0 the
                // check is 0 < 25, so page becomes 1 and the next ten rows are requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (page * 10) < total && Utils.isSlideToBottom(recyclerView)) {
                    page++;
                    businessProcess(orderType,dateType);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the first visit requests page 0 twice. Coming
        // back from another screen reloads from the first page with the current filters.
        page = 0;
        businessProcess(orderType,dateType);
    }

    /**
     * Fetches one page for the given filters; the parameters shadow the fields of the same names,
     * while page and limit are read from the fields.
     */
    public void businessProcess(String orderType, String dateType) {
        swipeRefreshLayout.setRefreshing(true);
        // Page 0 empties the list at once, so rows from the old filters are not shown while the
        // request is pending.
        if (page == 0){
            liushuiBeanList.clear();
            adapter.setData(liushuiBeanList);
        }
        // Filters captured for this request, compared with the fields when the reply arrives.
        final String requestOrderType = orderType;
        final String requestDateType = dateType;
        RetrofitUtils.createApi(ApiService.class).businessProcess(DriverApp.getInstance().getDriverInfo().employToken, orderType, dateType, page, limit).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Drops a reply whose filters no longer match the current ones, such as a daijia
                // reply arriving after switching to freight; the spinner stays on for the newer
                // request to clear.
                if (!requestOrderType.equals(LiuShuiActivity.this.orderType) || !requestDateType.equals(LiuShuiActivity.this.dateType)) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // Any HTTP status other than 200 is reported through the same path as a network
                // failure.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody normalBody = response.body();
                if (normalBody.code == 0) {
                    Gson gson = new Gson();
                    // The data payload is parsed separately into LiushuiResult, which supplies
                    // totalElements and the content rows.
                    LiushuiResult liushuiResult = gson.fromJson(normalBody.data, LiushuiResult.class);
                    // A null parse result shows a data error and leaves total and the list as they
                    // were.
                    if (liushuiResult == null) {
                        ToastUtil.showMessage(LiuShuiActivity.this, getResources().getString(R.string.data_exception));
                        return;
                    }
                    total = liushuiResult.totalElements;

                    // The empty view follows the server total, not the number of rows held.
                    if (total == 0) {
                        empty_con.setVisibility(View.VISIBLE);
                    } else {
                        empty_con.setVisibility(View.GONE);
                    }

                    // Cleared again because two page-0 requests can both succeed, as on first
                    // launch when onCreate and onResume each load; without this the second reply
                    // would duplicate the rows.
                    if (page == 0) {
                        liushuiBeanList.clear();
                    }
                    liushuiBeanList.addAll(liushuiResult.content);

                    // The same list instance is handed back so the adapter redraws with the new
                    // rows.
                    adapter.setData(liushuiBeanList);

                } else {
                    // A nonzero body code is turned into a message by RetrofitUtils.codeString.
                    ToastUtil.showMessage(LiuShuiActivity.this,RetrofitUtils.codeString(LiuShuiActivity.this, normalBody.code));
                }

            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // Failures show the message for code -100; the list and page keep their current
                // values.
                ToastUtil.showMessage(LiuShuiActivity.this, RetrofitUtils.codeString(LiuShuiActivity.this, -100));
            }
        });
    }
}
