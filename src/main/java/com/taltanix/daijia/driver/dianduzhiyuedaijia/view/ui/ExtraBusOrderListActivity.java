package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui;

import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate.ExtraBusOrderDelegate;

/**
 * 加班车订单列表
 */
public class ExtraBusOrderListActivity extends BaseActivity {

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
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.delegate_container, new ExtraBusOrderDelegate()).commit();
        }
    }
}
