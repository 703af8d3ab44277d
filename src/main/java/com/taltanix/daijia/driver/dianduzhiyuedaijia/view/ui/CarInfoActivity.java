/*
 * Fetches the driver's profile with one POST and shows the name, car number, car type and brand in
 * the bound views; it also offers a back button and a call-service button. onCreate inflates the
 * layout, has ButterKnife fill the @BindView fields, then runs initView, initData and initListener
 * in that order. The request's success callback writes straight into those fields, so binding must
 * finish before the request is sent. The token comes from CarPreference and is kept in a field.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.UserInfoBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.RestClient;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IError;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IFailure;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.ISuccess;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;

public class CarInfoActivity extends BaseActivity {

    @BindView(R.id.txt_car_info_name)
    TextView txtDriverName;
    @BindView(R.id.img_car_info_driver_icon)
    ImageView imgDriverIcon;
    @BindView(R.id.txt_car_info_car_number)
    TextView txtCarNumber;
    @BindView(R.id.txt_car_info_brand)
    TextView txtBrand;
    @BindView(R.id.txt_car_info_type)
    TextView txtCarType;
    @BindView(R.id.txt_car_info_passanger_count)
    TextView txtPassangerCount;
    @BindView(R.id.txt_call_service)
    TextView txtCallService;
    @BindView(R.id.img_back)
    ImageView imgBack;

    /**
     * Read again from CarPreference on each getDriverInfo call, so it always holds the token sent
     * in the latest request.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delegate_car_info);
        // Must follow setContentView, because the binding looks views up in the window's decor
        // view; before inflation, findRequiredViewAsType would throw for each missing id.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    private void initListener() {

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarInfoActivity.this.finish();
            }
        });

        // Tries a direct call first and keeps the same intent and tel: URI for the fallback.
        txtCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL dials straight away rather than opening the dialer; without the
                // CALL_PHONE permission it throws, and the dialer opens instead.
                Uri data = Uri.parse("tel:" + "000-55501234");
                intent.setData(data);
                try {
                    CarInfoActivity.this.startActivity(intent);
                } catch (SecurityException e) {
                    // Only SecurityException is caught; switching the action on the same intent
                    // keeps the tel: data, and ACTION_DIAL needs no permission.
                    intent.setAction(Intent.ACTION_DIAL);
                    CarInfoActivity.this.startActivity(intent);
                }
            }
        });

    }

    private void initData() {
        getDriverInfo();
    }

    private void getDriverInfo() {
        token = CarPreference.getCustomAppProfile("token");
        // Builds the JSON body by concatenation, e.g. token abc gives {"token":"abc"}; if the
        // stored token is null the body holds the text null.
        String raw = "{\"token\":\"" + token + "\"}";
        RestClient.builder()
                .url("driver/driverInfo")
                .loader(this)
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("debugtag", "onSuccess: " + response);
                        // fastjson maps the whole response onto UserInfoBean; every branch below
                        // is chosen by the string code it carries.
                        UserInfoBean bean = JSONObject.parseObject(response,UserInfoBean.class);
                        // With code 000000 the four text views are filled from the nested data
                        // object; the car type comes from getCarNamer.
                        if (bean.getCode().equals("000000")){
                            txtDriverName.setText(bean.getData().getRealName());
                            txtCarNumber.setText(bean.getData().getCarNumber());
                            txtCarType.setText(bean.getData().getCarNamer());
                            txtBrand.setText(bean.getData().getBrand());
                        }else if (bean.getCode().equals("100003")){
                            // For 100003 the toast shows the raw code. The login screen then
                            // starts with NEW_TASK and CLEAR_TASK, which removes every activity in
                            // the task, this one included, so Back cannot return here.
                            Toast.makeText(CarInfoActivity.this, bean.getCode(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CarInfoActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }else {
                            // Any other code shows the server's msg text and leaves the views
                            // unchanged.
                            Toast.makeText(CarInfoActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                })
                .failure(new IFailure() {
                    // Failure and error callbacks do nothing, so the views keep whatever text the
                    // layout gave them.
                    @Override
                    public void onFailure() {

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .post();
    }

    /**
     * Empty because ButterKnife already looked up every view this screen uses.
     */
    private void initView() {

    }
}
