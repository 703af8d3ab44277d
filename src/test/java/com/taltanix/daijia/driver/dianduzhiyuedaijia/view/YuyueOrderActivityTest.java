/*
 * Tests the booked-order list against orders seeded on the server. Two open orders for the next
 * day are added, and a driver position is saved near their shared start point. The list is opened
 * from MoreActivity's row, and the test checks the item count, the header count text and the first
 * row's fields. Bids are then placed on both orders: the first is assigned to the driver on the
 * server, and the second has its status set to 1 beforehand, so the bid is refused. Both orders
 * leave the list, which ends empty with the empty view shown.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 预约订单 (更多 → 预约订单): the booked special-car orders near the driver are listed with their
 * count; a bid gives the order to the driver on the server, and a bid for one taken meanwhile is
 * refused; either way the order leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class YuyueOrderActivityTest {

    /**
     * Builds an open order (status 0) flagged as booked, with a fixed start point, and returns the
     * orderId the server assigns. Because both orders share that start point, both sit near the
     * driver position saved in the test.
     */
    private static long booked(DriverServer server, String serviceType, String from, String to, long time) {
        JsonObject o = new JsonObject();
        o.addProperty("isYuyue", true);
        o.addProperty("status", 0);
        o.addProperty("serviceType", serviceType);
        o.addProperty("time", time);
        o.addProperty("fromPlace", from);
        o.addProperty("startLat", 30.6574);
        o.addProperty("startLng", 104.0657);
        o.addProperty("toPlace", to);
        return server.addOrder("zhuanche", o).get("orderId").getAsLong();
    }

    /**
     * Exact measure specs give the list a real size. findViewHolderForAdapterPosition returns null
     * until layout has run. After the first bid, position 0 is the remaining order.
     */
    private static View row(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Assumes the id exists under view and names a TextView; otherwise this throws instead of
     * returning null.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void bookedOrdersAreListedAndBidFor() {
        DriverServer server = TestServer.get();
        long me = Screens.login("yuyue1", null).get("id").getAsLong();
        LocationInfo loc = new LocationInfo();
        loc.driverID = me;
        loc.latitude = 30.6636;
        loc.longitude = 104.0722;
        // Saved before the list screen opens, so the position is in place when the list first
        // loads.
        loc.save();
        // Tomorrow at 09:30 is what the row must show as "明天 09:30". The second order is 3600000
        // ms, one hour, later, and the test expects it after the first.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 30);
        long first = booked(server, "jieji", "天府广场", "双流机场", tomorrow.getTimeInMillis());
        long second = booked(server, "rizu", "春熙路", "宽窄巷子", tomorrow.getTimeInMillis() + 3600000);

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.llyout_more_yuyuedingdan).performClick();
        YuyueOrderActivity screen = Robolectric.buildActivity(YuyueOrderActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.yuyue_recyclerView);
        // The item count and the header text both arrive asynchronously, so each is awaited
        // separately.
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        Wait.until(() -> text(screen.getWindow().getDecorView(), R.id.yuyue_count).equals("附近共有2个预约订单"));
        assertEquals("预约订单", text(screen.getWindow().getDecorView(), R.id.title));
        View row = row(list);
        assertEquals("预约接机", text(row, R.id.work_item_type));
        assertEquals("明天 09:30", text(row, R.id.work_item_time));
        assertEquals("天府广场", text(row, R.id.from_place));
        assertEquals("双流机场", text(row, R.id.to_place));

        // Bidding on the first row must set the server order's driverId to this driver, set its
        // status to 1, and remove the row.
        row.findViewById(R.id.first_btn).performClick();
        Wait.until(() -> list.getAdapter().getItemCount() == 1);
        JsonObject mine = server.find("orders", "orderId", first);
        assertEquals(me, mine.get("driverId").getAsLong());
        assertEquals(1, mine.get("status").getAsInt());
        assertEquals("抢单成功", Screens.toast());

        // taken by another driver meanwhile
        server.find("orders", "orderId", second).addProperty("status", 1);
        // The second order's status was changed on the server only, so the screen still lists it
        // and sends a bid that the server refuses. The row is fetched again because the list has
        // changed since the first bid.
        row = row(list);
        assertEquals("预约日租", text(row, R.id.work_item_type));
        row.findViewById(R.id.first_btn).performClick();
        Wait.until(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("该预约订单已被接走", Screens.toast());
        // With no rows left, the empty container is expected to be visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_con).getVisibility());
    }
}
