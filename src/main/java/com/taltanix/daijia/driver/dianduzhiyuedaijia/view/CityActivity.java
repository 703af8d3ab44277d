package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

/**
 * 选择城市: a tapped city is returned as "city".
 */
public class CityActivity extends BaseActivity {

    private static final String[] CITIES = {"成都市", "北京市", "上海市", "广州市", "深圳市", "重庆市"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        setStateBar();
        // Back leaves the result as RESULT_CANCELED with no data.
        findViewById(R.id.city_back).setOnClickListener(v -> finish());
        ListView cityList = (ListView) findViewById(R.id.city_list);
        cityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CITIES));
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // position indexes CITIES directly, which holds because the adapter shows exactly that
            // array.
            intent.putExtra("city", CITIES[position]);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
