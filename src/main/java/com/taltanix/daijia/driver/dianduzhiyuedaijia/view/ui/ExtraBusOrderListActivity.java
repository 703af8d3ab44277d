/*
 * Shows the extra-bus order list by placing ExtraBusOrderDelegate in delegate_container, and keeps
 * a BDLocationUtils location client running from onCreate until onDestroy. The back image finishes
 * the activity.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate.ExtraBusOrderDelegate;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.location.BDLocationUtils;

/**
 * 加班车订单列表。定位在此页存在期间运行，添加乘车人（AddPassangerActivity）时上传 Const 中的位置
 */
public class ExtraBusOrderListActivity extends BaseActivity {

    private BDLocationUtils locationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_bus_order_list);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtraBusOrderListActivity.this.finish();
            }
        });
        locationUtils = new BDLocationUtils(this);
        locationUtils.doLocation();
        // doLocation is called before the client is started, and the client started here is
        // stopped in onDestroy, so location runs only while this screen exists.
        locationUtils.mLocationClient.start();
        // On recreation the fragment manager restores the delegate itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.delegate_container, new ExtraBusOrderDelegate()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        locationUtils.mLocationClient.stop();
        super.onDestroy();
    }
}
