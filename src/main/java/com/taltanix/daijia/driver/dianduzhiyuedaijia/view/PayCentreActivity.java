/*
 * Turns the driver's choice into one top-up amount and starts the payment with it. The checkbox
 * listener keeps at most one box checked, getMoney reduces the boxes and text field to a single
 * number, and onClick rejects a zero amount before any payment row acts. Only the WeChat row
 * builds a request.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Top-up of the driver's balance: 100, 300, 500 or a typed amount (the typed one wins), paid by
 * WeChat. The app holds no Alipay or UnionPay SDK, so those two only say so.
 */
public class PayCentreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate, which must run after setContentView.
     */
    @BindView(R.id.pay_balance)
    TextView pay_balance;
    @BindView(R.id.pay_100yuan)
    CheckBox pay_100yuan;
    @BindView(R.id.pay_300yuan)
    CheckBox pay_300yuan;
    @BindView(R.id.pay_500yuan)
    CheckBox pay_500yuan;
    @BindView(R.id.pay_custom)
    EditText pay_custom;
    @BindView(R.id.pay_wenXin)
    RelativeLayout pay_wenXin;
    @BindView(R.id.pay_zhiFuBao)
    RelativeLayout pay_zhiFuBao;
    @BindView(R.id.pay_union)
    RelativeLayout payUnion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_centre);
        ButterKnife.bind(this);
        setStateBar();
        // Shows the balance held in the driver info.
        pay_balance.setText(DriverApp.getInstance().getDriverInfo().virtual);
        // One amount at a time: checking a box unchecks the others and clears the typed amount.
        CompoundButton.OnCheckedChangeListener single = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking a box does nothing else, so the setChecked(false) calls made here
                // come back with isChecked false and stop there. The typed amount is cleared
                // because it would otherwise win over the box.
                if (isChecked) {
                    for (CheckBox box : new CheckBox[]{pay_100yuan, pay_300yuan, pay_500yuan}) {
                        if (box != buttonView) box.setChecked(false);
                    }
                    pay_custom.setText("");
                }
            }
        };
        pay_100yuan.setOnCheckedChangeListener(single);
        pay_300yuan.setOnCheckedChangeListener(single);
        pay_500yuan.setOnCheckedChangeListener(single);
        pay_wenXin.setOnClickListener(this);
        pay_zhiFuBao.setOnClickListener(this);
        payUnion.setOnClickListener(this);
    }

    /**
     * The amount to pay in yuan, or 0 when none is chosen or the typed one is not a positive number.
     */
    private double getMoney() {
        // Examples: "50" gives 50.0; "-5" gives 0 through Math.max; "abc" fails to parse and gives
        // 0; a blank field with the 300 box checked gives 300.
        String custom = pay_custom.getText().toString().trim();
        if (StringUtils.isNotBlank(custom)) {
            try {
                return Math.max(Double.parseDouble(custom), 0);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        if (pay_100yuan.isChecked()) return 100;
        if (pay_300yuan.isChecked()) return 300;
        if (pay_500yuan.isChecked()) return 500;
        return 0;
    }

    @Override
    public void onClick(View v) {
        double money = getMoney();
        // Checked before the switch, so every payment row, including the unsupported ones, first
        // asks for an amount.
        if (money <= 0) {
            ToastUtil.showMessage(this, "请选择或输入充值金额");
            return;
        }
        switch (v.getId()) {
            case R.id.pay_wenXin:
                IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
                api.registerApp("WX_APP_ID_PLACEHOLDER");
                PayReq request = new PayReq();
                request.appId = "WX_APP_ID_PLACEHOLDER";
                // The amount travels in extData as text, e.g. 100 becomes "100.0".
                request.extData = String.valueOf(money);
                // The toast and closing follow the boolean that sendReq returns.
                if (api.sendReq(request)) {
                    ToastUtil.showMessage(this, "充值成功");
                    finish();
                } else {
                    ToastUtil.showMessage(this, "支付未完成");
                }
                break;
            case R.id.pay_zhiFuBao:
                ToastUtil.showMessage(this, "暂不支持支付宝支付");
                break;
            case R.id.pay_union:
                ToastUtil.showMessage(this, "暂不支持银联支付");
                break;
            default:
                break;
        }
    }
}
