/*
 * Collects an expense claim amount and reason for one order and submits it. onCreate reads
 * employToken, orderId and orderType from the launching intent. On submit the fields are checked
 * in order: amount present and numeric, amount at most 100000, reason present, reason at most 200
 * chars. The first failed check shows a toast and stops. A request is sent only when all checks
 * pass; an HTTP-200 reply shows the server's code message and closes the screen.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class ReimbursedActivity extends BaseActivity{
    @BindView(R.id.reimbursed_reason) EditText reimbursed_reason;
    @BindView(R.id.reimbursed_money) EditText reimbursed_money;

    private String employToken;
    /**
     * Read with getSerializableExtra and cast, so it is null when the intent has no orderId extra.
     */
    private Long orderId;
    private String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reimbursed);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
        Intent intent=getIntent();
        employToken=intent.getStringExtra("employToken");//获取用token
        orderId=(Long) intent.getSerializableExtra("orderId");//获取订单编号
        orderType=intent.getStringExtra("orderType");//获取订单类型
    }

    private void onInitView() { }

    @OnClick(R.id.reimbursed_back) void back(){
        finish();
    }

    @OnClick(R.id.register_submit) void submit(){
        submitReimbursed();
    }

    //点击textView 发起报销
    private void submitReimbursed(){
        //金额
        String strMoney= reimbursed_money.getText().toString();
        if(TextUtils.isEmpty(strMoney)){
            Toast.makeText(this, getString(R.string.input_money), Toast.LENGTH_SHORT).show();
            return;
        }
        double money;
        try {
            // Formatting to one decimal with US symbols keeps '.' as the separator so the string
            // parses back. For example "12.34" gives "12.3" and money 12.3, while "abc" throws and
            // shows the amount prompt.
            String decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(strMoney));
            money=Double.parseDouble(decimalFormat);
        } catch (NumberFormatException e) {
            Toast.makeText(this, getString(R.string.input_money), Toast.LENGTH_SHORT).show();
            return;
        }

        //判断金额是否大于100000
        if(money > 100000){
            // The limit is checked on the rounded value, so 100000.04 becomes 100000.0 and passes.
            Toast.makeText(this,getString(R.string.max_100000),Toast.LENGTH_SHORT).show();
            return;
        }

        //申请原因
        String reason= reimbursed_reason.getText().toString();
        if(TextUtils.isEmpty(reason)){
            Toast.makeText(this,getString(R.string.reimbursed_reason),Toast.LENGTH_SHORT).show();
            return;
        }

        //判断申请理由是否大于200字
        if(reason.length() > 200){
            // length() counts UTF-16 chars, so 200 Chinese characters pass and 201 do not.
            Toast.makeText(this,getString(R.string.max_200),Toast.LENGTH_SHORT).show();
            return;
        }
        baoXiao(employToken,orderId,orderType,money,reason);//调用报销接口
    }

    //调用报销接口
    private void baoXiao(String employToken, Long orderId, String orderType, double money,String reason){
        RetrofitUtils.createApi(ApiService.class).BaoXiao(employToken,orderId,orderType,money,reason).enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {

                // A non-200 HTTP status is handled like a failed call, and the screen stays open.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }

                NormalBody body=response.body();
                // The message comes from body.code whatever its value, and finish runs afterwards
                // in either case.
                ToastUtil.showMessage(ReimbursedActivity.this, RetrofitUtils.codeString(ReimbursedActivity.this, body.code));

                finish();//退出该界面
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Failure leaves the screen and its input in place so the claim can be sent again.
                ToastUtil.showMessage(ReimbursedActivity.this, RetrofitUtils.codeString(ReimbursedActivity.this, -100));
            }
        });
    }
}
