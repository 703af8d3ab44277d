/*
 * Takes one freight order with three waypoints through HYFlowActivity using the shared Orders
 * helper, checking after each press the local sub-status and, where the server is involved, the
 * server status. The simulated drive reaches the middle waypoint first: the stop press there marks
 * it arrived on the server and advances the local pointNo, while the same press at the last
 * waypoint changes no server data and turns the wait button into the settle button. Settlement
 * runs on a separately built SettleActivity, and the test then waits for the order and its
 * waypoints to be removed.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy;

import android.content.Intent;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WayPoint;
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
 * 货运: a freight order with a stop between its start and end, from the work screen's list
 * through HYFlowActivity: the stop is reported to the server when reached, the end is settled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HYFlowTest {

    @Test
    public void aFreightOrderArrivesAtItsStopsOneByOneAndIsSettled() {
        Orders orders = new Orders("hy-flow");
        // The three waypoints are spaced 0.009 degrees of latitude apart, about 1 km each, and the
        // first one sits at the drive's starting point.
        long id = orders.give("freight", "chargeStartTimes:[{cost:50,qblc:1,djglUnit:1,djglThresholdt:0.5,djglCost:3}],"
                + "waypoints:[{id:901,sequence:0,address:'天府广场',lat:30.6574,lng:104.0657},"
                + "{id:902,sequence:1,address:'人民公园',lat:30.6664,lng:104.0657},"
                + "{id:903,sequence:2,address:'文殊院',lat:30.6754,lng:104.0657}]");
        HYFlowActivity a = Orders.open(Orders.work(1), 0, HYFlowActivity.class);
        // After the screen opens, all three waypoints of the order are present in the local table.
        assertEquals(3, WayPoint.findByOrderId(id).size());

        click(a, R.id.jie_btn);
        // Accepting, the appointment, the slide and the start give sub 0, 7 and 3 with server
        // statuses 2, 3 and 4, the same sequence the 代驾 flow shows.
        Wait.until(() -> sub(id, "freight") == 0);
        assertEquals(2, orders.status(id));
        click(a, R.id.to_appointment);
        Orders.slide(a.findViewById(R.id.slider));
        Wait.until(() -> sub(id, "freight") == 7);
        assertEquals(3, orders.status(id));
        click(a, R.id.jieshu_layout);
        Wait.until(() -> sub(id, "freight") == 3);
        assertEquals(4, orders.status(id));

        // This drive ends at latitude 30.6664, the waypoint with sequence 1, which is why index 1
        // on the server is the one marked arrived below.
        orders.drive(30.6574, 104.0657, 30.6619, 104.0657, 30.6664, 104.0657);
        click(a, R.id.go_wait);
        Wait.until(() -> sub(id, "freight") == 5);
        assertTrue(orders.server.find("orders", "orderId", id).getAsJsonArray("waypoints")
                .get(1).getAsJsonObject().has("arrived"));
        // pointNo 1 is the local count of the waypoint just reached.
        assertEquals(1, DynamicOrder.findByIDAndType(id, "freight").pointNo);
        click(a, R.id.wait_layout_btn);
        // Leaving the stop sets sub 3 within the click, with no wait.
        assertEquals(3, sub(id, "freight"));
        // The drive continues to 30.6754, the last waypoint, 0.018 degrees or about 2 km from the
        // start.
        orders.drive(30.6709, 104.0657, 30.6754, 104.0657);
        // the end is reached on the phone alone, and the button settles
        click(a, R.id.go_wait);
        assertEquals(5, sub(id, "freight"));
        // At the last waypoint wait_layout_btn reads jiesuan, so pressing the same button again
        // starts settlement.
        assertEquals(a.getString(R.string.jiesuan), ((TextView) a.findViewById(R.id.wait_layout_btn)).getText().toString());
        click(a, R.id.wait_layout_btn);
        Orders.ok();
        Intent next = shadowOf(a).getNextStartedActivity();
        SettleActivity s = Robolectric.buildActivity(SettleActivity.class, next).setup().get();
        // 50 start fee, 2 km: one kilometre beyond the first at 3
        assertEquals("53.0元", ((TextView) s.findViewById(R.id.settle_money)).getText().toString());
        click(s, R.id.settle_sure);
        // The order row goes first; its waypoints are awaited separately, as their removal
        // completes later.
        Wait.until(() -> HYOrder.findByID(id) == null);
        Wait.until(() -> WayPoint.findByOrderId(id).isEmpty());
    }
}
