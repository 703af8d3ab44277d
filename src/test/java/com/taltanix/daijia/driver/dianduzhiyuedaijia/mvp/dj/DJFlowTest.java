/*
 * Takes one 代驾 order through DJFlowActivity with the shared Orders helper: give creates the order,
 * work(1) and open reach the screen from the work list, and after each button press the test
 * checks the local sub-status through sub and, where the server is involved, the order's server
 * status. Steps whose effect arrives later are awaited with Wait.until; steps checked right after
 * the click take effect within it. Settlement runs on a separately built SettleActivity, after
 * which the test waits until the order, its price rule and its recorded track are all gone.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj;

import android.content.Intent;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PriceInfo;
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
 * 代驾: an order given to the driver, opened from the work screen's list, taken from accepted to
 * settled on DJFlowActivity; the fare comes from its price rule and the distance driven.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DJFlowTest {

    @Test
    public void aDaijiaOrderGoesFromAcceptedToSettled() {
        Orders orders = new Orders("dj-flow");
        // The single band in the rule (cost 38, qblc 3, djglCost 2.5) is the one the settlement
        // amount below is computed from.
        long id = orders.give("daijia", "chargeStartTimes:[{cost:38,qblc:3,djglUnit:1,djglThresholdt:0.5,djglCost:2.5}]");
        DJFlowActivity a = Orders.open(Orders.work(1), 0, DJFlowActivity.class);
        TextView title = a.findViewById(R.id.begin_title);
        assertEquals(a.getString(R.string.wei_jie_dan), title.getText().toString());

        click(a, R.id.log_btn);
        // This click involves the server, so the test first waits for sub 0 locally and only then
        // reads server status 2.
        Wait.until(() -> sub(id, "daijia") == 0);
        assertEquals(2, orders.status(id));
        click(a, R.id.to_appointment);
        // No wait is needed here: to_appointment sets sub 1 within the click.
        assertEquals(1, sub(id, "daijia"));
        Orders.slide(a.findViewById(R.id.slider));
        // The slide is the step that moves the server status from 2 to 3, and sub to 7.
        Wait.until(() -> sub(id, "daijia") == 7);
        assertEquals(3, orders.status(id));
        click(a, R.id.wait_layout_btn);
        assertEquals(2, sub(id, "daijia"));
        assertEquals(a.getString(R.string.wait_user), title.getText().toString());

        click(a, R.id.startDrive);
        // Starting the drive sets sub 3 and server status 4, speaks 开始服务, and changes the title to
        // zhi_xing_zhong.
        Wait.until(() -> sub(id, "daijia") == 3);
        assertEquals(4, orders.status(id));
        assertTrue(Orders.spoken().contains("开始服务"));
        assertEquals(a.getString(R.string.zhi_xing_zhong), title.getText().toString());
        // four kilometres north from 天府广场, a fix a minute
        orders.drive(30.6574, 104.0657, 30.6664, 104.0657, 30.6754, 104.0657, 30.6844, 104.0657, 30.6934, 104.0657);
        // Each step adds 0.009 degrees of latitude, about 1.0 km at roughly 111 km a degree, so
        // four steps make about 4000 m; the 20 m delta absorbs that approximation.
        assertEquals(4000, DynamicOrder.findByIDAndType(id, "daijia").mileage, 20);

        click(a, R.id.go_wait_btn);
        // go_wait_btn sets sub 5 and the midway_wait title; pressing startDrive afterwards returns
        // to sub 3, the same value as during the drive.
        assertEquals(5, sub(id, "daijia"));
        assertEquals(a.getString(R.string.midway_wait), title.getText().toString());
        click(a, R.id.startDrive);
        assertEquals(3, sub(id, "daijia"));

        click(a, R.id.settle_btn);
        Orders.ok();
        // The started activity is read only after Orders.ok has run following the settle click.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records a started activity without launching it, so SettleActivity is built
        // by hand from the captured intent.
        SettleActivity s = Robolectric.buildActivity(SettleActivity.class, next).setup().get();
        // 38 start fee, 4 km: one kilometre beyond the 3 included at 2.5
        assertEquals("40.5元", ((TextView) s.findViewById(R.id.settle_money)).getText().toString());
        click(s, R.id.settle_sure);
        // ended once the server answers
        Wait.until(() -> DynamicOrder.findByIDAndType(id, "daijia") == null);
        // DJOrder is checked straight after the DynamicOrder wait, with no wait of its own.
        assertNull(DJOrder.findByID(id));
        // the price rule and the track go on a thread of their own (OrderRelevantDelete)
        Wait.until(() -> PriceInfo.findByOrderIdAndOrderType(id, "daijia").isEmpty()
                && LocationInfo.queryOrderLocs(orders.driverId, id, "daijia").isEmpty());
        // 完成 closes the screen
        click(s, R.id.settle_sure);
        // The second press of settle_sure is the one that finishes the screen.
        assertTrue(s.isFinishing());
    }
}
