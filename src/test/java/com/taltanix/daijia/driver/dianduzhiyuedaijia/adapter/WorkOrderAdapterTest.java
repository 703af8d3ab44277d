package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.SettleActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.WorkActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.CusDetailDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders.click;
import static com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders.sub;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The work screen's order rows (WorkOrderAdapter through FlowHelper): two intercity-line orders,
 * which have no flow screen, run from their rows' buttons; starting the first starts the other
 * waiting one. Daijia orders run from their rows to the settle screen, which ends them on the
 * server or, refused, keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkOrderAdapterTest {

    /**
     * Set by each test from Orders.work and used by every helper below; the settle test replaces
     * it when it reopens the screen.
     */
    private WorkActivity work;

    /** The button of that row as the list binds it now. */
    private Button button(int position, int id) {
        RecyclerView list = work.findViewById(R.id.work_order_recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder bound now reflects the order's current state without waiting for the
        // RecyclerView to lay out or rebind its own rows; the FrameLayout serves as the parent
        // argument.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(work), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView.findViewById(id);
    }

    private void tap(int position, int id) {
        button(position, id).performClick();
        // Wait.until with an always-true condition idles the main looper once, so work posted by
        // the click runs before the next step.
        Wait.until(() -> true);
    }

    /** The row of that order. */
    private int row(long orderId) {
        // Searched by id because the tests do not assume the order of rows in the list.
        List<BaseOrder> rows = ((WorkOrderAdapter) ((RecyclerView) work.findViewById(R.id.work_order_recyclerView)).getAdapter()).getOrders();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).orderId == orderId) {
                return i;
            }
        }
        throw new AssertionError("no row for " + orderId);
    }

    /** A daijia order given to the driver, from its row: accepted, to the pickup, arrived, driving. */
    private void runToDrive(long id) {
        tap(row(id), R.id.first_btn);
        // Each wait lets the server's answer update the stored sub-status before the next tap
        // rebinds the row.
        Wait.until(() -> sub(id, "daijia") == 0);
        tap(row(id), R.id.third_btn);
        tap(row(id), R.id.third_btn);
        Wait.until(() -> sub(id, "daijia") == 7);
        tap(row(id), R.id.first_btn);
        Wait.until(() -> sub(id, "daijia") == 3);
    }

    /** The settle screen that the row's 结算 opens. */
    private SettleActivity settle(long id) {
        tap(row(id), R.id.third_btn);
        Intent next = shadowOf(work).getNextStartedActivity();
        // Confirms the tap opened the settle screen, not another one, before building it from the
        // recorded intent.
        assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettleActivity.class, next).setup().get();
    }

    @Test
    public void aSettledOrderIsDoneOnTheServerAndARefusedOneIsKept() {
        Orders orders = new Orders("dj-settle");
        // A cost of 38 with qblc 3, and djglCost 2.5 per djglUnit 1, gives the 40.5 fare checked
        // below.
        String rule = "chargeStartTimes:[{cost:38,qblc:3,djglUnit:1,djglThresholdt:0.5,djglCost:2.5}]";
        long done = orders.give("daijia", rule);
        long cancelled = orders.give("daijia", rule);
        long untouched = orders.give("daijia", rule);
        JsonObject passenger = new JsonObject();
        passenger.addProperty("passengerPhone", "13900000001");
        passenger.addProperty("passengerName", "李女士");
        // This virtual of 10 reappears as the 余额抵扣 amount and on the customer details.
        passenger.addProperty("virtual", 10);
        orders.server.add("passengers", passenger);
        work = Orders.work(3);
        // Both orders are driving when the fixes arrive.
        runToDrive(done);
        runToDrive(cancelled);
        // four kilometres north from 天府广场, a fix a minute
        orders.drive(30.6574, 104.0657, 30.6664, 104.0657, 30.6754, 104.0657, 30.6844, 104.0657, 30.6934, 104.0657);

        // cancelled on the server meanwhile: the settle is refused and the phone keeps the order
        orders.server.find("orders", "orderId", cancelled).addProperty("status", 6);
        SettleActivity refused = settle(cancelled);
        click(refused, R.id.settle_sure);
        // Polling for the toast also waits for the server's answer to arrive on the main looper.
        Wait.until(() -> "订单状态已改变".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the order remains both in the stored list and as a DJOrder.
        assertNotNull(DynamicOrder.findByIDAndType(cancelled, "daijia"));
        assertNotNull(DJOrder.findByID(cancelled));
        assertFalse(refused.isFinishing());

        SettleActivity s = settle(done);
        // 38 start fee, 4 km: one kilometre beyond the 3 included at 2.5
        assertEquals("40.5元", ((TextView) s.findViewById(R.id.settle_money)).getText().toString());
        click(s, R.id.settle_sure);
        Wait.until(() -> DynamicOrder.findByIDAndType(done, "daijia") == null);
        JsonObject o = orders.server.find("orders", "orderId", done);
        assertEquals(5, o.get("status").getAsInt());
        assertEquals(40.5, o.get("realCash").getAsDouble(), 0);
        assertEquals(38, o.get("startPrice").getAsDouble(), 0);
        assertEquals(2.5, o.get("mileagePrice").getAsDouble(), 0);
        // Each fix is 0.009 degrees of latitude north of the last, about 1 km, so four steps give
        // about 4 km; the 0.02 tolerance absorbs the distance calculation's rounding.
        assertEquals(4, o.get("mileage").getAsDouble(), 0.02);
        assertNull(DJOrder.findByID(done));
        // the passenger's 10 yuan offset, 30.5 to pay; the customer details show them
        String detail = ((TextView) s.findViewById(R.id.settle_detail)).getText().toString();
        // 40.5 minus the 10 offset leaves 30.5.
        assertTrue(detail, detail.contains("余额抵扣：10.0元") && detail.contains("乘客应付：30.5元"));
        click(s, R.id.settle_customer);
        CusDetailDialog dialog = (CusDetailDialog) s.getSupportFragmentManager().findFragmentByTag("CusDetailDialog");
        assertEquals("李女士", ((TextView) dialog.getView().findViewById(R.id.cus_name)).getText().toString());
        assertEquals("10.0元", ((TextView) dialog.getView().findViewById(R.id.cus_virtual)).getText().toString());
        // Pressed again once the order is ended; only after this press is the screen checked as
        // finishing.
        click(s, R.id.settle_sure);
        assertTrue(s.isFinishing());

        // the next refresh brings back only the order not yet run; the fare is today's income
        work = Orders.work(1);
        assertEquals(untouched, ((WorkOrderAdapter) ((RecyclerView) work.findViewById(R.id.work_order_recyclerView)).getAdapter()).getOrders().get(0).orderId);
        // Polled, since the income figure may be set after the row appears.
        Wait.until(() -> "40.5".equals(((TextView) work.findViewById(R.id.work_today_money)).getText().toString()));
    }

    @Test
    public void intercityOrdersRunFromTheirRows() {
        Orders orders = new Orders("zx-rows");
        long first = orders.give("zhuanxian", "fixPrice:true,shouldCash:60,budgetPay:60,zxOrderType:0,peopleNumber:1");
        long second = orders.give("zhuanxian", "fixPrice:true,shouldCash:60,budgetPay:60,zxOrderType:0,peopleNumber:1");
        work = Orders.work(2);
        // Works out which row holds the first order; b is the other row.
        int a = ((WorkOrderAdapter) ((RecyclerView) work.findViewById(R.id.work_order_recyclerView)).getAdapter())
                .getOrders().get(0).orderId == first ? 0 : 1;
        int b = 1 - a;

        // Before acceptance, the first button shows the accept label.
        assertEquals(work.getString(R.string.jie_dan), button(a, R.id.first_btn).getText().toString());
        tap(a, R.id.first_btn);
        Wait.until(() -> sub(first, "zhuanxian") == 0);
        // Accepting moves the server status from 1 to 2.
        assertEquals(2, orders.status(first));
        tap(b, R.id.first_btn);
        Wait.until(() -> sub(second, "zhuanxian") == 0);

        tap(a, R.id.first_btn);
        // Once the order is accepted, the first button dials the passenger; the number is the one
        // Orders.give sets.
        assertEquals("tel:13900000001", shadowOf(work).getNextStartedActivity().getDataString());
        tap(a, R.id.third_btn);
        // Checked right after the tap with no polling, unlike the next step, which waits for 7.
        assertEquals(1, sub(first, "zhuanxian"));
        tap(a, R.id.third_btn);
        Wait.until(() -> sub(first, "zhuanxian") == 7);
        assertEquals(3, orders.status(first));
        tap(a, R.id.second_btn);
        // second_btn sets 2 and is likewise checked without waiting.
        assertEquals(2, sub(first, "zhuanxian"));
        tap(b, R.id.third_btn);
        tap(b, R.id.third_btn);
        Wait.until(() -> sub(second, "zhuanxian") == 7);

        tap(a, R.id.third_btn);
        Wait.until(() -> sub(first, "zhuanxian") == 3);
        assertEquals(4, orders.status(first));
        // b's 3 is read straight after a's wait, with no tap on b.
        assertEquals(3, sub(second, "zhuanxian"));
        tap(a, R.id.first_btn);
        // The first button now alternates a between 5 and 3; both results are checked without
        // waiting.
        assertEquals(5, sub(first, "zhuanxian"));
        tap(a, R.id.first_btn);
        assertEquals(3, sub(first, "zhuanxian"));

        tap(a, R.id.third_btn);
        Intent next = shadowOf(work).getNextStartedActivity();
        assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());
        SettleActivity s = Robolectric.buildActivity(SettleActivity.class, next).setup().get();
        // The amount shown equals shouldCash 60 of this fixed-price order.
        assertEquals("60.0元", ((TextView) s.findViewById(R.id.settle_money)).getText().toString());
    }
}
