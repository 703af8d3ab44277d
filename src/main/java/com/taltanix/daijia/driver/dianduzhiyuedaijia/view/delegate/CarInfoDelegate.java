/*
 * Fragment screen that shows the driver's profile and offers a button that phones a fixed number.
 * On bind it runs view setup, then the data load, then attaches the call listener. The only load
 * is one POST to driver/driverInfo carrying the token stored in CarPreference. Its success
 * callback parses the reply into UserInfoBean and fills the name, plate, car type and brand
 * labels. Any other reply code either sends the user back to LoginActivity in a fresh task or
 * toasts the server's message.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.UserInfoBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate.base.CarDelegate;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.RestClient;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IError;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IFailure;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.ISuccess;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;

public class CarInfoDelegate extends CarDelegate {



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

    /**
     * Re-read from CarPreference on every getDriverInfo call and used only to build the request
     * body.
     */
    private String token;

    @Override
    public Object setLayout() {
        return R.layout.delegate_car_info;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        ButterKnife.bind(getActivity());
        initView();
        initData();
        initListener();

    }

    private void initListener() {
        txtCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                // Without it, startActivity throws SecurityException, and the catch switches to
                // ACTION_DIAL, which only opens the dialer with the number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "0000-00000000"));
                try {
                    startActivity(intent);
                } catch (SecurityException e) {
                    intent.setAction(Intent.ACTION_DIAL);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        getDriverInfo();

    }

    private void getDriverInfo() {
        token = CarPreference.getCustomAppProfile("token");
        // The body is built by string concatenation, so a token abc produces {"token":"abc"} with
        // no JSON escaping of the token.
        String raw = "{\"token\":\"" + token + "\"}";
        RestClient.builder()
                .url("driver/driverInfo")
                .loader(getContext())
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("CarInfo", "onSuccess: " + response);
                        UserInfoBean bean = JSONObject.parseObject(response, UserInfoBean.class);
                        // Code 000000 fills the labels from data. Code 100003 toasts the raw code
                        // and opens LoginActivity with NEW_TASK|CLEAR_TASK, which discards the
                        // existing task so Back cannot return here. Any other code toasts msg.
                        // getCode() must be non-null, or equals throws.
                        if(bean.getCode().equals("000000")){
                            txtDriverName.setText(bean.getData().getRealName());
                            txtCarNumber.setText(bean.getData().getCarNumber());
                            txtCarType.setText(bean.getData().getCarNamer());
                            txtBrand.setText(bean.getData().getBrand());
                        }else if(bean.getCode().equals("100003")){
                            Toast.makeText(getActivity(),bean.getCode(),Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }else{
                            Toast.makeText(getActivity(),bean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .failure(new IFailure() {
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

    private void initView() {

    }
}
