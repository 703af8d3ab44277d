package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.net.Uri;
import android.os.Bundle;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

/**
 * The weather forecast page for the driver's city (pref "city", 成都市 when none is stored),
 * shown in the web screen.
 */
public class WeatherActivity extends WebBrowserActivity {

    private static final String weatherUrl = "http://app.example/appapi/weather.html";// 天气预报

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 成都市 is used when no city is stored.
        String city = App.me().getSharedPreferences().getString("city", "成都市");
        // The extras are set before super.onCreate because WebBrowserActivity reads them there.
        // The city is URL-encoded.
        getIntent().putExtra("url", weatherUrl + "?city=" + Uri.encode(city));
        getIntent().putExtra("title", getString(R.string.more_weather));
        super.onCreate(savedInstanceState);
    }
}
