/*
 * Hosts DriverHomeDelegateNew in delegate_container as the whole screen; the activity adds no
 * logic of its own.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui;

import android.os.Bundle;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate.DriverHomeDelegateNew;

/**
 * 我的班次：承载加班车首页（侧滑菜单，默认显示我的班次）
 */
public class MyClassesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_classes);
        // Only the first creation adds the delegate, because a restored activity gets it back from
        // the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.delegate_container, new DriverHomeDelegateNew()).commit();
        }
    }
}
