/*
 * Inflates the settings layout and attaches one click handler to the logout entry; the handler
 * does all the work.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate.base.CarDelegate;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;

/**
 * 设置：退出登录（清除加班车令牌与登录状态，回到登录页并清空任务栈）
 */
public class SettingDelegate extends CarDelegate {

    @Override
    public Object setLayout() {
        return R.layout.delegate_setting;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        rootView.findViewById(R.id.txt_setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the saved token that getOrderList reads and puts into every request.
                CarPreference.removeCustomAppProfile("token");
                // apply() writes to disk in the background, but the in-memory value becomes false
                // at once, so anything reading isLogin afterwards sees false.
                App.me().getSharedPreferences().edit().putBoolean("isLogin", false).apply();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the task, so back from the
                // login page exits instead of returning to logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }
}
