/*
 * Lists the bus orders for one timer id, totals their prices, then creates one combined order and
 * starts a payment through the WXAPI. Control runs initView, initData, then the commit button. The
 * commit button calls getOrderNoForPay, which posts the joined ids and opens the pay dialog. The
 * dialog's confirm button calls toPayMoney, which posts the order number and sends a PayReq. These
 * steps share the fields data, totalPrice, ids and orderNo, and each step needs the one before it
 * to have filled its field. The list is reloaded on swipe-to-refresh, through the IDriverOrder
 * callback updateList and in onRestart, always by clearing data first.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.adapter.BaseRecycleAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.CommitOrderBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.DriverExtraBusOrderBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.PayInfoBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.RestClient;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IError;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IFailure;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.ISuccess;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.PayDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.v.IDriverOrder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class CommitOrderActivity extends AppCompatActivity implements IDriverOrder {

    /**
     * Both are found with findViewById in initView rather than by annotation.
     */
    SwipeRefreshLayout refreshLayout;
    RecyclerView mRecyclerView;
    /**
     * Sum of the item prices from the last successful list load; reset to 0 before each sum and
     * shown in the pay dialog.
     */
    private double totalPrice = 0;
    private Dialog mDialog;
    private TextView txtTotalPrice, txtCommitOrder;
    /**
     * Taken from the intent extra timerId; it goes into every list request and is handed to the
     * adapter.
     */
    private String timerId;
    /**
     * The adapter receives this exact list in initView, so it is only changed in place with clear
     * and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<DriverExtraBusOrderBean.DataBean> data = new ArrayList<>();
    private BaseRecycleAdapter adapter = null;
    private IWXAPI api;
    /**
     * Set from the create response. toPayMoney reads it, and it is also saved to CarPreference.
     */
    private String orderNo;

    private ImageView imgBack;
    private ImageView imgCancelDialog;
    private TextView txtPrice;
    private TextView txtOrderNo;
    private TextView txtConfirmPay;
    private LinearLayout llyoutAddPassenger;

    /**
     * Comma-joined item ids from the last non-empty list load, sent to the create request.
     */
    private String ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        ButterKnife.bind(this);
        // initView must run first, because initData and initListener use the views, the dialog and
        // the adapter it creates.
        initView();
        initData();
        initListener();
    }

    private void initListener() {

        // Cancelling only hides the dialog; pressing commit again requests a new order number.
        imgCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        txtConfirmPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPayMoney();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommitOrderActivity.this.finish();
            }
        });

        txtCommitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit is blocked while the list is empty, which also covers a load that
                // returned no items, because callers clear data before reloading.
                if (data.size() > 0) {
                    getOrderNoForPay();
                } else {
                    // The toast asks the user to add at least one passenger.
                    Toast.makeText(CommitOrderActivity.this, "请至少添加一个乘车人！", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void getOrderNoForPay() {

        String token = CarPreference.getCustomAppProfile("token");
        String url = "https://api.service.example/app-server/driver/create";
        // For ids 3,7 and token t the body is {"ids":"3,7","token":"t"}.
        String raw = "{\"ids\":\"" + ids + "\",\"token\":\"" + token + "\"}";
        RestClient.builder()
                .url(url)
                .loader(CommitOrderActivity.this)
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        CommitOrderBean bean = JSONObject.parseObject(response, CommitOrderBean.class);
                        if (bean.getCode().equals("000000")) {
                            // The order number is stored and written into the dialog's
                            // order-number view, prefixed with the text order number, before the
                            // dialog is shown.
                            orderNo = bean.getData().getOrderNo();
                            txtOrderNo.setText("订单编号：" + orderNo);
                            showPayDialog();
                        } else if (bean.getCode().equals("100003")) {
                            Toast.makeText(CommitOrderActivity.this, bean.getCode(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CommitOrderActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(CommitOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        Log.i("debugtag", "onFailure: ");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.i("debugtag", "onError: " + code);
                    }
                })
                .build()
                .post();
    }

    private void showPayDialog() {
        mDialog.show();
        // totalPrice is printed with String.valueOf, so 32.5 shows as ￥ 32.5 and 20 shows as ￥
        // 20.0.
        txtPrice.setText("￥ " + String.valueOf(totalPrice));
    }

    private void toPayMoney() {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // Removing and then adding the key leaves exactly the current order number under orderNo.
        CarPreference.removeCustomAppProfile("orderNo");
        CarPreference.addCustomAppProfile("orderNo", orderNo);
        String token = CarPreference.getCustomAppProfile("token");
        String url = "https://api.service.example/app-server/pay/wxSdk";
        // The body carries the orderNo set by the create step; it is null if the confirm button is
        // reached without a successful create.
        String raw = "{\"orderNo\":\"" + orderNo + "\",\"token\":\"" + token + "\"}";
        RestClient.builder()
                .url(url)
                .loader(CommitOrderActivity.this)
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        PayInfoBean bean = JSONObject.parseObject(response, PayInfoBean.class);
                        if (bean.getCode().equals("000000")) {
                            long timeStamp = System.currentTimeMillis() / 1000;
                            PayReq request = new PayReq();
                            // Every signing field is copied from the server's response data; only
                            // packageValue and extData are fixed in the client.
                            request.appId = bean.getData().getAppid();
                            request.partnerId = bean.getData().getPartnerid();
                            request.prepayId = bean.getData().getPrepayid();
                            request.nonceStr = bean.getData().getNoncestr();
                            request.timeStamp = bean.getData().getTimestamp();
                            request.packageValue = "Sign=WXPay";
                            request.sign = bean.getData().getSign();
                            request.extData = "app data";
                            // sendReq hands the request to the payment app. The activity finishes
                            // right away, so the payment result is not handled in this class.
                            api.sendReq(request);
                            CommitOrderActivity.this.finish();
                        } else if (bean.getCode().equals("100003")) {
                            Toast.makeText(CommitOrderActivity.this, bean.getCode(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CommitOrderActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(CommitOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        Log.i("debugtag", "onFailure: ");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.i("debugtag", "onError: " + code);
                    }
                })
                .build()
                .post();
    }

    /**
     * Posts the timer id to carList. On success it recomputes totalPrice and ids and appends the
     * items to data; it never clears data itself.
     */
    private void initData() {
        String token = CarPreference.getCustomAppProfile("token");
        String url = "https://api.service.example/app-server/driver/carList";
        String raw = "{\"timerId\":\"" + timerId + "\",\"token\":\"" + token + "\"}";
        RestClient.builder()
                .url(url)
                .loader(CommitOrderActivity.this)
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        DriverExtraBusOrderBean bean = JSONObject.parseObject(response, DriverExtraBusOrderBean.class);
                        if (bean.getCode().equals("000000")) {
                            // Reset first so that a reload does not add to the previous sum.
                            totalPrice = 0;
                            // With null or no items the total shows 0.0, while ids and the list
                            // keep whatever they already hold.
                            if (bean.getData() == null || bean.getData().size() <= 0) {
                                txtTotalPrice.setText("0.0");
                            } else {
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    String price = bean.getData().get(i).getPrice();
                                    // Prices are strings; Double.parseDouble throws
                                    // NumberFormatException on a value that is not numeric. For
                                    // example, prices 12.5 and 20 give 32.5.
                                    totalPrice = totalPrice + Double.parseDouble(price);
                                }

                                String idList = "";

                                for (int i = 0; i < bean.getData().size(); i++) {
                                    idList = idList + bean.getData().get(i).getId() + ",";
                                }
                                // For ids 3 and 7 the loop builds 3,7, and the substring drops the
                                // trailing comma to give 3,7. This branch only runs with at least
                                // one item, so the string is never empty here.
                                ids = idList.substring(0, idList.length() - 1);

                                txtTotalPrice.setText(String.valueOf(totalPrice));
                                // addAll appends, so callers clear data first to avoid duplicates;
                                // the first load in onCreate starts from the empty list.
                                data.addAll(bean.getData());
                                adapter.notifyDataSetChanged();
                            }
                        } else if (bean.getCode().equals("100003")) {
                            Toast.makeText(CommitOrderActivity.this, bean.getCode(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CommitOrderActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(CommitOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        Log.i("debugtag", "onFailure: ");
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.i("debugtag", "onError: " + code);
                    }
                })
                .build()
                .post();
    }

    private void initView() {
        // If the extra is missing, timerId is null and the request body contains the text null.
        timerId = getIntent().getStringExtra("timerId");
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        imgBack = (ImageView) findViewById(R.id.img_back);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.order_swipe);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        txtTotalPrice = (TextView) findViewById(R.id.txt_commit_order_total_price);
        txtCommitOrder = (TextView) findViewById(R.id.txt_commit_order_commit_order);
        // The dialog is built once, and its four child views are looked up once and reused for
        // every payment.
        mDialog = new PayDialog(CommitOrderActivity.this, R.layout.dialog_pay, R.style.Theme_dialog);
        imgCancelDialog = (ImageView) mDialog.findViewById(R.id.img_dialog_cancel);
        txtPrice = (TextView) mDialog.findViewById(R.id.txt_dialog_money);
        txtConfirmPay = (TextView) mDialog.findViewById(R.id.txt_dialog_confirm_pay);
        txtOrderNo = (TextView) mDialog.findViewById(R.id.txt_dialog_order_number);
        // The refresh spinner starts 50 and ends 100 pixels from the top, and with scale true it
        // grows as it moves down.
        refreshLayout.setProgressViewOffset(true, 50, 100);
        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before initData removes the old rows before the new ones
                // are appended.
                data.clear();
                adapter.notifyDataSetChanged();
                initData();

                /*  结束刷新动画  */
                refreshLayout.setRefreshing(false);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing this as the IDriverOrder lets the adapter trigger updateList; the adapter also
        // receives the shared data list and timerId.
        adapter = new BaseRecycleAdapter(this, data,this, timerId);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void updateList() {
        data.clear();
        adapter.notifyDataSetChanged();
        initData();
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        data.clear();
        adapter.notifyDataSetChanged();
        initData();
    }
}
