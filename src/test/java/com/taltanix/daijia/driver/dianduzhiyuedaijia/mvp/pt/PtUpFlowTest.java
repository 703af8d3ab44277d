/*
 * Drives one errand order end to end under Robolectric. Orders seeds the order and opens it from
 * the work list, and after each tap the test waits on the order's sub-state or status. The taps
 * must follow this order, because each one only makes sense in the state the previous one reached.
 * The meter screen and the settle screen are built by hand from the intents the earlier screen
 * started, because Robolectric only records a started activity and does not launch it.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.pt;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.OldMiddleWaitActivity;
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
 * 跑腿: an errand with two pictures and a phone at each end, from the work screen's list through
 * PtUpFlowActivity and the old meter screen to settled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PtUpFlowTest {

    @Test
    public void anErrandGoesFromAcceptedToSettled() {
        Orders orders = new Orders("pt-flow");
        // The second argument holds the order's own fields; its images string has two big-small
        // pairs, which is why exactly two thumbnails show below.
        long id = orders.give("errand", "errandValuationMethod:true,phone:'13900000002',"
                + "images:'big1.png-small1.png,big2.png-small2.png',"
                + "chargeStartTimes:[{cost:15,qblc:1,djglUnit:1,djglThresholdt:0.5,djglCost:2}]");
        PtUpFlowActivity a = Orders.open(Orders.work(1), 0, PtUpFlowActivity.class);
        // two thumbnails; a tap shows that picture full size
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_img_2).getVisibility());
        // The third thumbnail stays hidden because only two pictures were given.
        assertEquals(View.GONE, a.findViewById(R.id.detail_img_3).getVisibility());
        click(a, R.id.detail_img_2);
        ViewGroup big = a.findViewById(R.id.big_imgs_container);
        assertEquals(View.VISIBLE, big.getVisibility());
        // The pager is found by position, as the first child of the container's last child, so a
        // change to that layout breaks this line.
        ViewPager pager = (ViewPager) ((ViewGroup) big.getChildAt(big.getChildCount() - 1)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping the second thumbnail opens the pager on index 1, not on the first picture.
        assertEquals(1, pager.getCurrentItem());

        click(a, R.id.jiedan_btn);
        // Acceptance goes through the server asynchronously, so the test waits for the sub-state
        // before it checks the status.
        Wait.until(() -> sub(id, "errand") == 0);
        assertEquals(2, orders.status(id));
        click(a, R.id.pt_call_start);
        assertEquals("tel:13900000001", shadowOf(a).getNextStartedActivity().getDataString());
        click(a, R.id.pt_call_end);
        // The end number is the phone field given to the order above.
        assertEquals("tel:13900000002", shadowOf(a).getNextStartedActivity().getDataString());
        click(a, R.id.to_appointment);
        Orders.slide(a.findViewById(R.id.slider));
        Wait.until(() -> sub(id, "errand") == 7);
        click(a, R.id.start_click_go);
        Wait.until(() -> sub(id, "errand") == 3);
        assertEquals(4, orders.status(id));
        // Three points 0.009 degrees of latitude apart on one longitude, about 1 km each, so the
        // order covers about 2 km, and that distance sets the fee checked at settlement.
        orders.drive(30.6574, 104.0657, 30.6664, 104.0657, 30.6754, 104.0657);

        // the meter frame opens the old meter screen, which waits, drives on and settles
        click(a, R.id.ji_jia_frame);
        Intent old = shadowOf(a).getNextStartedActivity();
        // setup() takes the built activity through its start lifecycle, so its views exist before
        // the switch is tapped.
        OldMiddleWaitActivity m = Robolectric.buildActivity(OldMiddleWaitActivity.class, old).setup().get();
        // The switch toggles waiting: the first tap moves the sub-state to 5 and the second moves
        // it back to 3, and both are read at once without waiting.
        click(m, R.id.old_switch);
        assertEquals(5, sub(id, "errand"));
        click(m, R.id.old_switch);
        assertEquals(3, sub(id, "errand"));
        click(m, R.id.old_settle);
        Orders.ok();
        SettleActivity s = Robolectric.buildActivity(SettleActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        // 15 start fee, 2 km: one beyond the first at 2
        assertEquals("17.0元", ((TextView) s.findViewById(R.id.settle_money)).getText().toString());
        click(s, R.id.settle_sure);
        // Confirming settlement ends with the order gone from local storage, so the test waits
        // until a lookup by id gives null.
        Wait.until(() -> PTOrder.findByID(id) == null);
    }
}
