/*
 * Prices the order once on opening, then settles it with the server through two taps of the same
 * button. onCreate runs CalcUtils, reads the stored row back and fills the fare breakdown. The
 * first tap on settle_sure calls completeTask; on success it stores completeTaskInfo, appends the
 * payment lines, reveals the customer-detail button and clears the local order. completeTaskInfo
 * stays null after any failure, so the next tap retries; once it is set, the button only closes
 * the screen.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CompleteTaskInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.CusDetailDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 结算: shows the fare of the order (extras orderId, orderType) as CalcUtils prices it. Confirming
 * sends the order's end with that fare (ApiService.completeTask); on the server's yes the screen
 * shows what the passenger pays and what is offset (CompleteTaskInfo, details in CusDetailDialog),
 * the local rows are removed and the order screens close. A refusal keeps the order.
 */
public class SettleActivity extends BaseActivity {

    private long orderId;
    private String orderType;
    private DynamicOrder dynamicOrder;
    /**
     * Null until the server accepts the settlement; the sure button and the detail dialog both
     * depend on it.
     */
    private CompleteTaskInfo completeTaskInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");
        // A null type skips the lookup, so the missing-order branch covers both a missing extra
        // and an unknown id.
        dynamicOrder = orderType == null ? null : DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder == null) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            finish();
            return;
        }
        setContentView(R.layout.activity_settle);
        setStateBar();

        // The constructor writes the fare onto the stored row, so the row is read again before any
        // figure is shown; fixPrice selects a single fixed-price line instead of the breakdown.
        CalcUtils calc = new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        ((TextView) findViewById(R.id.settle_money)).setText(dynamicOrder.shouldCash + "元");
        String detail;
        if (calc.fixPrice) {
            detail = "一口价：" + dynamicOrder.shouldCash + "元";
        } else {
            // Each fee is shown with its basis: kilometres from the stored metres, minutes driven
            // and minutes waited.
            detail = "起步费：" + dynamicOrder.qbFee + "元"
                    + "\n里程费：" + dynamicOrder.disFee + "元（" + Utils.format(dynamicOrder.mileage / 1000) + "公里）"
                    + "\n时长费：" + dynamicOrder.travalTimeCost + "元（" + dynamicOrder.travelTime + "分钟）"
                    + "\n等待费：" + dynamicOrder.waitFee + "元（" + dynamicOrder.waitedTime + "分钟）";
        }
        ((TextView) findViewById(R.id.settle_detail)).setText(detail);
        findViewById(R.id.settle_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap settles; after success, the same button, relabelled 完成, only
                // closes the screen.
                if (completeTaskInfo == null) {
                    completeTask();
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.settle_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Before settling succeeds, completeTaskInfo is null and goes into the bundle as
                // null.
                bundle.putSerializable("completeTaskInfo", completeTaskInfo);
                CusDetailDialog dialog = new CusDetailDialog();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "CusDetailDialog");
            }
        });
    }

    /**
     * 结算: sends the order's end with the fare CalcUtils put on it (mileage in km, minutes driven)
     */
    private void completeTask() {
        ApiService service = RetrofitUtils.createApi(ApiService.class);
        // Loading is hidden on every path below: success, server refusal, and HTTP or network
        // failure.
        showLoading(false);
        service.completeTask(DriverApp.getInstance().getDriverInfo().employToken, orderId, orderType,
                dynamicOrder.shouldCash, dynamicOrder.qbFee, dynamicOrder.disFee, dynamicOrder.travalTimeCost,
                dynamicOrder.waitFee, dynamicOrder.mileage / 1000, dynamicOrder.travelTime).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() == 200) {
                    hideLoading();
                    NormalBody body = response.body();
                    // Code 0 is success, and the local rows are removed only after the payment
                    // info is shown; any other code leaves everything in place and shows that
                    // code's message.
                    if (body.code == 0) {
                        completeTaskInfo = new Gson().fromJson(body.data, CompleteTaskInfo.class);
                        showCompleteInfo();
                        finishOrder();
                    } else {
                        ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, body.code));
                    }
                } else {
                    // A non-200 HTTP status is treated as a network failure and shows the message
                    // for code -100.
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
            }
        });
    }

    /**
     * 收款信息: what the passenger pays and what the coupon and the virtual account offset
     */
    private void showCompleteInfo() {
        TextView detail = (TextView) findViewById(R.id.settle_detail);
        // Appended below the fare breakdown rather than replacing it; "（已支付）" is added only when
        // payed is true.
        detail.append("\n\n优惠券抵扣：" + completeTaskInfo.couponMoney + "元"
                + "\n余额抵扣：" + completeTaskInfo.virtual + "元"
                + "\n乘客应付：" + completeTaskInfo.preyMoney + "元" + (completeTaskInfo.payed ? "（已支付）" : ""));
        findViewById(R.id.settle_customer).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.settle_sure)).setText("完成");
    }

    /**
     * 结束订单: removes the running row, the order's own row and its prices, track and waypoints
     */
    private void finishOrder() {
        // A type that matches no branch below removes only the running row and the
        // OrderRelevantDelete rows.
        dynamicOrder.delete();
        if (orderType.equals("daijia")) {
            DJOrder.deleteById(orderId);
        } else if (orderType.equals("zhuanche")) {
            ZCOrder.deleteById(orderId);
        } else if (orderType.equals("freight")) {
            HYOrder.deleteById(orderId);
        } else if (orderType.equals("errand")) {
            PTOrder.deleteById(orderId);
        } else if (orderType.equals("zhuanxian")) {
            ZXOrder.deleteById(orderId);
        }
        OrderRelevantDelete.delete(orderId, orderType);
        // Runs last, after every local row is gone.
        AppManager.getAppManager().finishAllOrderActivity();
    }
}
