package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.JingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;

/**
 * 货运地址信息: the address (from the place picker), contact and phone of a freight start, end or
 * waypoint. Extras "jingInfo" (the point so far, may be null) and "pos" ("start", "end" or "jing");
 * the filled point is returned as "jingInfo".
 */
public class FreightFillMsg extends BaseActivity {

    /**
     * Request code for the place picker; only onActivityResult matches it.
     */
    private static final int PLACE_CODE = 16;

    private JingInfo jingInfo;
    private String pos;
    private TextView addrText;
    private EditText contactEdit;
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freight_fill_msg);
        setStateBar();
        jingInfo = (JingInfo) getIntent().getSerializableExtra("jingInfo");
        // A missing point starts empty, so the form and the picked place have an object to fill.
        if (jingInfo == null) {
            jingInfo = new JingInfo();
        }
        pos = getIntent().getStringExtra("pos");
        TextView title = (TextView) findViewById(R.id.fill_title);
        if ("start".equals(pos)) {
            title.setText("发货信息");
        } else if ("end".equals(pos)) {
            title.setText("收货信息");
        } else {
            title.setText("途经点信息");
        }
        addrText = (TextView) findViewById(R.id.fill_addr);
        contactEdit = (EditText) findViewById(R.id.fill_contact);
        phoneEdit = (EditText) findViewById(R.id.fill_phone);
        addrText.setText(jingInfo.address);
        contactEdit.setText(jingInfo.contacts);
        phoneEdit.setText(jingInfo.phone);

        findViewById(R.id.fill_back).setOnClickListener(v -> finish());
        addrText.setOnClickListener(v -> {
            Intent intent = new Intent(this, ManuallyLocateActivity.class);
            // Only the start uses the start hint; end and waypoints share the end hint.
            intent.putExtra("hint", getString("start".equals(pos) ? R.string.choice_start_position : R.string.please_choice_end));
            startActivityForResult(intent, PLACE_CODE);
        });
        findViewById(R.id.fill_sure).setOnClickListener(v -> {
            // The address is required; contact and phone are optional.
            if (StringUtils.isBlank(jingInfo.address)) {
                ToastUtil.showMessage(this, getString("start".equals(pos) ? R.string.please_choice_start : R.string.please_choice_end));
                return;
            }
            String phone = phoneEdit.getText().toString();
            // An empty phone passes; a given one must be digits only and at least 11 long, so a
            // 10-digit entry is refused.
            if (StringUtils.isNotBlank(phone) && (phone.length() < 11 || !phone.matches("[0-9]+"))) {
                ToastUtil.showMessage(this, getString(R.string.input_legal_phone));
                return;
            }
            // Contact and phone are copied into the point only on confirm; backing out returns no
            // result.
            jingInfo.contacts = contactEdit.getText().toString();
            jingInfo.phone = phone;
            Intent intent = new Intent();
            intent.putExtra("jingInfo", jingInfo);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_CODE && resultCode == RESULT_OK) {
            // Coordinates are taken even when no name comes back, and are 0 if missing.
            jingInfo.lat = data.getDoubleExtra("lat", 0);
            jingInfo.lng = data.getDoubleExtra("lng", 0);
            // The business name is preferred over the detail; if both are blank, the old address
            // text stays while the coordinates change.
            if (StringUtils.isNotBlank(data.getStringExtra("business"))) {
                jingInfo.address = data.getStringExtra("business");
            } else if (StringUtils.isNotBlank(data.getStringExtra("detail"))) {
                jingInfo.address = data.getStringExtra("detail");
            }
            addrText.setText(jingInfo.address);
        }
    }
}
