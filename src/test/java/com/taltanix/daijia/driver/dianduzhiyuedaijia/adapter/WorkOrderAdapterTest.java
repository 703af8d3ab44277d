package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.SettleActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders.sub;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The work screen's order rows (WorkOrderAdapter through FlowHelper): two intercity-line orders,
 * which have no flow screen, run from their rows' buttons; starting the first starts the other
 * waiting one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkOrderAdapterTest {

    private WorkActivity work;

    /** The button of that row as the list binds it now. */
    private Button button(int position, int id) {
        RecyclerView list = work.findViewById(R.id.work_order_recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(work), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView.findViewById(id);
    }

    private void tap(int position, int id) {
        button(position, id).performClick();
        Wait.until(() -> true);
    }

    @Test
    public void intercityOrdersRunFromTheirRows() {
        Orders orders = new Orders("zx-rows");
        long first = orders.give("zhuanxian", "fixPrice:true,shouldCash:60,budgetPay:60,zxOrderType:0,peopleNumber:1");
        long second = orders.give("zhuanxian", "fixPrice:true,shouldCash:60,budgetPay:60,zxOrderType:0,peopleNumber:1");
        work = Orders.work(2);
        int a = ((WorkOrderAdapter) ((RecyclerView) work.findViewById(R.id.work_order_recyclerView)).getAdapter())
                .getOrders().get(0).orderId == first ? 0 : 1;
        int b = 1 - a;

        assertEquals(work.getString(R.string.jie_dan), button(a, R.id.first_btn).getText().toString());
        tap(a, R.id.first_btn);
        Wait.until(() -> sub(first, "zhuanxian") == 0);
        assertEquals(2, orders.status(first));
        tap(b, R.id.first_btn);
        Wait.until(() -> sub(second, "zhuanxian") == 0);

        tap(a, R.id.first_btn);
        assertEquals("tel:13900000001", shadowOf(work).getNextStartedActivity().getDataString());
        tap(a, R.id.third_btn);
        assertEquals(1, sub(first, "zhuanxian"));
        tap(a, R.id.third_btn);
        Wait.until(() -> sub(first, "zhuanxian") == 7);
        assertEquals(3, orders.status(first));
        tap(a, R.id.second_btn);
        assertEquals(2, sub(first, "zhuanxian"));
        tap(b, R.id.third_btn);
        tap(b, R.id.third_btn);
        Wait.until(() -> sub(second, "zhuanxian") == 7);

        tap(a, R.id.third_btn);
        Wait.until(() -> sub(first, "zhuanxian") == 3);
        assertEquals(4, orders.status(first));
        assertEquals(3, sub(second, "zhuanxian"));
        tap(a, R.id.first_btn);
        assertEquals(5, sub(first, "zhuanxian"));
        tap(a, R.id.first_btn);
        assertEquals(3, sub(first, "zhuanxian"));

        tap(a, R.id.third_btn);
        Intent next = shadowOf(work).getNextStartedActivity();
        assertEquals(SettleActivity.class.getName(), next.getComponent().getClassName());
        SettleActivity s = Robolectric.buildActivity(SettleActivity.class, next).setup().get();
        assertEquals("60.0元", ((TextView) s.findViewById(R.id.settle_money)).getText().toString());
    }
}
