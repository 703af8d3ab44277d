/*
 * Shows the driver's notices as a paged list: queryNotice fetches ten at a time with the driver's
 * employToken and appends them to noticeList, which the adapter draws and the click handler
 * indexes. Swipe-to-refresh and the read-all menu reset page to 0, so the next response clears and
 * rebuilds the list. Scrolling to the bottom asks for the next page while page*10 stays below
 * total. Tapping a notice marks it read on the server through readNotice and opens its url, if
 * any, in WebBrowserActivity. Views must be bound before onInitView runs, since every step touches
 * them.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.MessageAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.Notice;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NoticeResult2;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.ReadAllPopupWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.message_recyclerView)
    RecyclerView messageRecyclerView;
    @BindView(R.id.message_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown only when the last successful response reported a total of 0; hidden otherwise.
     */
    @BindView(R.id.empty_con)
    LinearLayout empty_con;
    @BindView(R.id.read_all_menu)
    ImageView readAllMenu;

    private LinearLayoutManager linearLayoutManager;
    private MessageAdapter adapter;
    /**
     * The one list instance handed to the adapter, so a click position from the adapter indexes
     * straight into it.
     */
    private List<Notice> noticeList;

    /**
     * Zero-based index of the last page requested, with page size 10; refresh and read-all put it
     * back to 0.
     */
    private int page = 0;
    /**
     * Taken from totalElements of the last successful response and compared with page*10 to decide
     * whether another page exists.
     */
    private int total; //通知总条数

    /**
     * Replaced by a new instance on every tap of the menu icon.
     */
    private ReadAllPopupWindow popupWindow; //菜单

    /**
     * The refresh listener and adapter are set up before the first query, because the query's
     * callback feeds the adapter and drives the refresh spinner.
     */
    protected void onInitView() {
        setRefreshLayout();
        initRecyclerView();
        // Loads page 0, which also clears any old items when the response arrives.
        queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
        swipeRefreshLayout.setRefreshing(true);
        noticeList = new ArrayList<>();
        readAllMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup and its listener are built again on each tap before being shown under
                // the tapped icon.
                initPop();
                popupWindow.show(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binding must come before onInitView, which uses every bound view.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    //弹出菜单
    private void initPop() {
        popupWindow = new ReadAllPopupWindow(this);
        popupWindow.setOnClickListener(new ReadAllPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View v) {
                // Only the read_all entry acts; other menu views are ignored.
                if (v.getId() == R.id.read_all) {
                    readAll();
                }
            }
        });
    }

    private void readAll() {
        // Asks the server to mark every notice read, then reloads from the first page so the list
        // shows the new read flags.
        RetrofitUtils.createApi(ApiService.class).readAllNotice(DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // A non-200 HTTP status is handled as if the call failed, giving the same toast.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                // On success the reload starts again at page 0, so any further pages have to be
                // scrolled to again.
                if (body.code == 0) {
                    page = 0;
                    queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
                } else {
                    ToastUtil.showMessage(MessageActivity.this, RetrofitUtils.codeString(MessageActivity.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Uses the same message code as a failed queryNotice.
                ToastUtil.showMessage(MessageActivity.this, RetrofitUtils.codeString(MessageActivity.this, -100));
            }
        });
    }

    /**
     * Adds nothing beyond the base class; the list is only reloaded by the triggers above, not on
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageAdapter(this);
        messageRecyclerView.setAdapter(adapter);
        adapter.setOnMessageClickListener(new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(View view, int pos) {
                // pos comes from the adapter, whose list is noticeList itself, so both see the
                // same item.
                Notice notice = noticeList.get(pos);
                // Only unread notices cause a server call; the url opens either way.
                if (!notice.hasRead) {
                    readNotice(DriverApp.getInstance().getDriverInfo().employToken, notice.id);
                }
                // Notices without a url are only marked read; no screen is opened.
                if (StringUtils.isNotBlank(notice.url)) {
                    Intent intent = new Intent(MessageActivity.this, WebBrowserActivity.class);
                    intent.putExtra("url", notice.url);
                    intent.putExtra("title", getResources().getString(R.string.tongzhi));
                    startActivity(intent);
                }
            }
        });
    }

    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
				// Resetting to 0 makes the coming response clear the list instead of appending to
				// it.
				page = 0;
                queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
            }
        });
        // Sets the spinner's resting position 24dp from the top, converted to pixels; at a density
        // of 3 that is 72 pixels.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics())));
        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checking only when scrolling settles stops one fling from firing several page
                // requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The check uses the page already loaded: with total 25, reaching the bottom
                    // asks for pages 1, 2 and 3 in turn, after which 3*10 = 30 is no longer below
                    // 25 and paging stops.
                    if (page * 10 < total && Utils.isSlideToBottom(recyclerView)) {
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


    //查询通知
    public void queryNotice(String token, final int page, int pageSize) {
        // Spinner starts here and is stopped by either callback.
        swipeRefreshLayout.setRefreshing(true);
        RetrofitUtils.createApi(ApiService.class).queryNotice(token, page, pageSize).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                // Spinner stops before the body is read, for any 200 response.
                swipeRefreshLayout.setRefreshing(false);
                NormalBody body = response.body();
                // On a first-page response the list is cleared whatever the body code, so a failed
                // refresh leaves it empty.
                if (page == 0) noticeList.clear();
                if (body.code == 0) {
                    // data is a JSON string in the body and is parsed again with Gson into the
                    // paged result.
                    NoticeResult2 result = new Gson().fromJson(body.data, NoticeResult2.class);
                    noticeList.addAll(result.notice.content);
                    adapter.setNotices(noticeList);
                    // The total from each response replaces the previous one and gates the next
                    // scroll load.
                    total = result.notice.totalElements;

                    if (total == 0) {
                        empty_con.setVisibility(View.VISIBLE);
                    } else empty_con.setVisibility(View.GONE);

                } else {
                    ToastUtil.showMessage(MessageActivity.this, RetrofitUtils.codeString(MessageActivity.this, body.code));
                    // Pushes the list back to the adapter so a cleared first page is drawn as
                    // empty.
                    adapter.setNotices(noticeList);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage(MessageActivity.this, RetrofitUtils.codeString(MessageActivity.this, -100));
            }
        });
    }

    //标记通知已读
    public void readNotice(String token, final long id) {
        RetrofitUtils.createApi(ApiService.class).readNotice(token, id).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    // Stops at the first notice with this id; later duplicates keep their old
                    // flag.
                    for (Notice notice : noticeList) {
                        if (notice.id == id) {
                            notice.hasRead = true;
                            break;
                        }
                    }
                    // Hands the same list back so the adapter redraws the changed read state.
                    adapter.setNotices(noticeList);
                }
            }

            // Failures are silent, so the notice stays unread and a later tap tries again.
            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }
}
