package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

/**
 * 预约上班车: waits on the line chosen in the line list (extra roadId) until a work car is
 * assigned; the GET_WORKCAR broadcast closes it (AppManager.finishWorkCarLineBookingWork).
 */
public class BookingWorkCar extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_work_car);
        setStateBar();
        // 0 when the extra is missing; it is shown as it is.
        long roadId = getIntent().getLongExtra("roadId", 0);
        ((TextView) findViewById(R.id.booking_line)).setText("线路编号：" + roadId);
        findViewById(R.id.booking_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this screen; nothing is sent to the server here.
                finish();
            }
        });
    }
}
