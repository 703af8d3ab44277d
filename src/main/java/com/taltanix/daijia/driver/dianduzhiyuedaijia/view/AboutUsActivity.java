/*
 * Shows the About screen with the app version text from Utils.getAppVersion. ButterKnife binds the
 * views in onCreate before onInitView runs, because versionTxt is null until bound.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.about_version)
    TextView versionTxt;

    protected void onInitView() {
        versionTxt.setText(Utils.getAppVersion(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

}
