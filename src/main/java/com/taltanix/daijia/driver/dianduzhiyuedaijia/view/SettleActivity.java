package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

/**
 * 结算: shows the fare of the order (extras orderId, orderType) as CalcUtils prices it. There is no
 * settle call on the servers, so confirming ends the order on the phone: its local rows are
 * removed and the order screens close.
 */
public class SettleActivity extends BaseActivity {

    private long orderId;
    private String orderType;
    private DynamicOrder dynamicOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");
        dynamicOrder = orderType == null ? null : DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder == null) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            finish();
            return;
        }
        setContentView(R.layout.activity_settle);
        setStateBar();

        CalcUtils calc = new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        ((TextView) findViewById(R.id.settle_money)).setText(dynamicOrder.shouldCash + "元");
        String detail;
        if (calc.fixPrice) {
            detail = "一口价：" + dynamicOrder.shouldCash + "元";
        } else {
            detail = "起步费：" + dynamicOrder.qbFee + "元"
                    + "\n里程费：" + dynamicOrder.disFee + "元（" + Utils.format(dynamicOrder.mileage / 1000) + "公里）"
                    + "\n时长费：" + dynamicOrder.travalTimeCost + "元（" + dynamicOrder.travelTime + "分钟）"
                    + "\n等待费：" + dynamicOrder.waitFee + "元（" + dynamicOrder.waitedTime + "分钟）";
        }
        ((TextView) findViewById(R.id.settle_detail)).setText(detail);
        findViewById(R.id.settle_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOrder();
            }
        });
    }

    /**
     * 结束订单: removes the running row, the order's own row and its prices, track and waypoints
     */
    private void finishOrder() {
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
        AppManager.getAppManager().finishAllOrderActivity();
        finish();
    }
}
