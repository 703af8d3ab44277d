/*
 * Robolectric tests for four small screens, run against the shared test server, each starting from
 * Screens.login so a driver profile and the driverID preference exist first. Each test builds its
 * screen with Robolectric.buildActivity(...).setup(). Views filled from a server answer are polled
 * with Wait.until. Clicks whose result is checked straight away, by a toast or by the finishing
 * state, show that the work runs during the click. The pay test sets a static paid flag on
 * WXAPIFactory and puts it back in a finally block, so later tests get the default unpaid answer.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.camera.Camera2Activity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.camera.CameraActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The small screens: the drivers on one order (SameOrderDriverActivity), About us, the pay
 * centre (WeChat pay answers unpaid unless the test says paid) and the two cameras, which open
 * and tell the driver when there is no camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SmallScreensTest {

    /**
     * Casts the view with the given id to TextView; a missing id gives null and fails the test
     * with a NullPointerException at this lookup.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void driversOnTheSameOrder() {
        // The signed-in driver is both the order's driverId and the first of its employIds, and
        // the test expects that order of rows: the other driver is child 1.
        long me = Screens.login("same1", null).get("id").getAsLong();
        JsonObject other = TestServer.get().addDriver("same2", "123456");
        other.addProperty("realName", "李四");
        JsonArray ids = new JsonArray();
        ids.add(me);
        ids.add(other.get("id").getAsLong());
        JsonObject fields = new JsonObject();
        fields.addProperty("driverId", me);
        // The state label checked on the second row below is what this status value must render
        // as, so changing the status breaks that assertion.
        fields.addProperty("status", 5);
        fields.add("employIds", ids);
        long orderId = TestServer.get().addOrder("daijia", fields).get("orderId").getAsLong();

        Activity a = Robolectric.buildActivity(SameOrderDriverActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.driver_recyclerView);
        // The rows come from a server answer after setup, so the test polls until both are laid
        // out rather than reading the list at once.
        Wait.until(() -> list.getChildCount() == 2);
        View second = list.getChildAt(1);
        assertEquals("李四", ((TextView) second.findViewById(R.id.driver_name)).getText().toString());
        assertEquals("已完成", ((TextView) second.findViewById(R.id.driver_state)).getText().toString());

        // An order created with no fields has no employIds, so the screen shows its empty-state
        // view instead of rows.
        Activity none = Robolectric.buildActivity(SameOrderDriverActivity.class,
                new Intent().putExtra("orderId", TestServer.get().addOrder("daijia", new JsonObject())
                        .get("orderId").getAsLong())).setup().get();
        Wait.until(() -> none.findViewById(R.id.no_same_order).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aboutUsShowsTheVersion() {
        Screens.login("about1", null);
        // The version is read right after setup with no wait, so the screen must set it in its
        // creation path, not from a server answer.
        assertEquals("1.0", text(Robolectric.buildActivity(AboutUsActivity.class).setup().get(), R.id.about_version));
    }

    @Test
    public void payCentreChargesOnlyWhenWeChatPays() {
        JsonObject d = Screens.login("pay1", null);
        Activity a = Robolectric.buildActivity(PayCentreActivity.class).setup().get();
        // A new driver has no balance, shown with two decimals.
        assertEquals("0.00", text(a, R.id.pay_balance));
        // Paying before picking an amount only gives the prompt toast; no request reaches WeChat.
        a.findViewById(R.id.pay_wenXin).performClick();
        assertEquals("请选择或输入充值金额", Screens.toast());
        // With the preset amount picked, the request goes out and, while the flag is unpaid, the
        // screen stays open.
        a.findViewById(R.id.pay_300yuan).performClick();
        a.findViewById(R.id.pay_wenXin).performClick();
        assertEquals("支付未完成", Screens.toast());
        assertFalse(a.isFinishing());
        List<?> sent = WXAPIFactory.getSent();
        // The last recorded PayReq carries the amount as a double's string: 300 becomes "300.0".
        assertEquals("300.0", ((PayReq) sent.get(sent.size() - 1)).extData);
        try {
            WXAPIFactory.setPaidForTest(true);
            a.findViewById(R.id.pay_wenXin).performClick();
            assertEquals("充值成功", Screens.toast());
            assertTrue(a.isFinishing());
        } finally {
            // Resets the flag even when an assertion fails, so later tests get the unpaid answer.
            WXAPIFactory.setPaidForTest(false);
        }
    }

    @Test
    public void camerasOpenAndTellThereIsNone() {
        Screens.login("camera1", null);
        // Both camera screens get the same checks, since neither finds a camera under Robolectric.
        for (Class<? extends Activity> screen : new Class[]{CameraActivity.class, Camera2Activity.class}) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            assertEquals("没有可用的相机", text(a, R.id.tv_camera_hint));
            // Screens.click runs the looper, so the tap is not swallowed and the toast is read
            // after it is shown.
            Screens.click(a.findViewById(R.id.iv_camera_button));
            assertEquals("没有可用的相机", Screens.toast());
            assertFalse(a.isFinishing());
        }
    }
}
