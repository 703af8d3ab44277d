/*
 * Screen that only sets the message details layout, binds it and the status bar; onInitView adds
 * nothing.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class MessageDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    protected void onInitView() {
    }
}
