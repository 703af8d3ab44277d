/*
 * Drives one special-car order through ZCFlowActivity under Robolectric. Orders seeds the order,
 * opens it from the work list and reads its sub-state and status after each tap. The taps must
 * follow the order's progress: steps that go through the server are waited for, while the wait and
 * resume taps are checked at once. Settlement ends in SettleActivity, built by hand from the
 * started intent, and then in the order's removal from local storage.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zc;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.SettleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders.click;
import static com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders.sub;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 专车: a special-car order with a flight number and a voice note, from the work screen's list
 * through ZCFlowActivity from accepted to settled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ZCFlowTest {

    @Test
    public void aSpecialCarOrderGoesFromAcceptedToSettled() {
        Orders orders = new Orders("zc-flow");
        // The flight number and voice fields are shown on the screen, and the fare row's cost 20
        // and djglCost 2 are the numbers the settled total comes from.
        long id = orders.give("zhuanche", "serviceType:'jieji',flightNo:'CA4193',voiceId:7,voiceHttpPath:'/voice/7.amr',"
                + "chargeStartTimes:[{cost:20,djglUnit:1,djglThresholdt:0.5,djglCost:2}]");
        ZCFlowActivity a = Orders.open(Orders.work(1), 0, ZCFlowActivity.class);
        assertEquals("CA4193", ((TextView) a.findViewById(R.id.flight_no)).getText().toString());
        TextView voice = a.findViewById(R.id.play_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        click(a, R.id.play_voice);
        // Playback starts asynchronously, so the test waits for the button to show its pause
        // label.
        Wait.until(() -> voice.getText().toString().equals("暂停播放"));

        click(a, R.id.log_btn);
        Wait.until(() -> sub(id, "zhuanche") == 0);
        assertEquals(2, orders.status(id));
        click(a, R.id.to_appointment);
        Orders.slide(a.findViewById(R.id.slider));
        Wait.until(() -> sub(id, "zhuanche") == 7);
        assertEquals(3, orders.status(id));
        click(a, R.id.start_go_btn);
        Wait.until(() -> sub(id, "zhuanche") == 3);
        assertEquals(4, orders.status(id));
        // Starting service also speaks a phrase, which Orders.spoken() returns for the check.
        assertTrue(Orders.spoken().contains("开始服务"));
        // Each step is about 1 km north, 2 km in all, so the fare is 20 + 2 × 2 = 24.
        orders.drive(30.6574, 104.0657, 30.6664, 104.0657, 30.6754, 104.0657);
        click(a, R.id.go_wait_btn);
        assertEquals(5, sub(id, "zhuanche"));
        click(a, R.id.startDrive);
        // Waiting and resuming change the sub-state without a server round trip here, so both are
        // asserted without waiting.
        assertEquals(3, sub(id, "zhuanche"));

        click(a, R.id.settle_btn);
        Orders.ok();
        Intent next = shadowOf(a).getNextStartedActivity();
        SettleActivity s = Robolectric.buildActivity(SettleActivity.class, next).setup().get();
        // 20 start fee and 2 km at 2
        assertEquals("24.0元", ((TextView) s.findViewById(R.id.settle_money)).getText().toString());
        click(s, R.id.settle_sure);
        Wait.until(() -> ZCOrder.findByID(id) == null);
    }
}
