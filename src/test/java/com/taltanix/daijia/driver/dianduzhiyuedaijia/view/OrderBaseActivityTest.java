/*
 * Runs DJFlowActivity on daijia orders created with the Orders helper. Between steps, the tests
 * change the order's server record to act for the server or other parties. Each test gives an
 * order, opens it from the work list, and moves it on with clicks and slides. It checks the local
 * sub state through sub(id, "daijia") alongside the server record. In these steps sub reads -1
 * while the accept is refused, 0 after accepting, 7 after arriving and 3 after starting. find
 * searches a dialog's view tree for a view by type, and routes collects the route lines drawn on a
 * map.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj.DJFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders.click;
import static com.taltanix.daijia.driver.dianduzhiyuedaijia.Orders.sub;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps every flow screen shares (OrderBaseActivity, BaseOrderPresenter), on a daijia order:
 * the server's refusals and re-syncing, waiting before the booked time, refusing with a reason,
 * the menu, navigation, a new destination and the meter adjustment, the drivers on the same
 * order and the planned route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OrderBaseActivityTest {

    /**
     * Depth-first, parent before children: it returns v itself if it matches, otherwise the first
     * match among the children in index order, or null. It reaches dialog views without knowing
     * their ids.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Keeps only Polyline overlays, in overlay order; markers and other overlays are skipped.
     */
    private static List<Polyline> routes(BaiduMap map) {
        List<Polyline> routes = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) {
                routes.add((Polyline) o);
            }
        }
        return routes;
    }

    @Test
    public void aDaijiaMenuListsTheDriversOnTheOrderAndTheRouteStandsOnTheMap() {
        Orders orders = new Orders("base-same");
        JsonObject other = orders.server.addDriver("base-same2", "123456");
        other.addProperty("realName", "李四");
        // Both driver ids go into employIds, so the same-order screen should list two rows, in
        // this order.
        long id = orders.give("daijia", "chargeStartTimes:[{cost:38}],employIds:[" + orders.driverId + "," + other.get("id") + "]");
        // The driver's position, which becomes the first point of the route.
        orders.drive(30.6600, 104.0700);
        DJFlowActivity a = Orders.open(Orders.work(1), 0, DJFlowActivity.class);

        // planned on opening and again once the map is loaded: one route, from the driver through the start to the end
        BaiduMap map = ((MapView) a.findViewById(R.id.begin_map)).getMap();
        // The condition is already true, so this call does nothing but what Wait.until runs before
        // checking it.
        Wait.until(() -> true);
        assertEquals(1, routes(map).size());
        // Four points: driver, start, start again, end. The start repeats because the leg to the
        // start and the leg to the end are joined in one polyline.
        assertEquals(Arrays.asList(new LatLng(30.6600, 104.0700), new LatLng(30.6574, 104.0657),
                new LatLng(30.6574, 104.0657), new LatLng(30.6551, 104.0805)), routes(map).get(0).getPoints());

        click(a, R.id.begin_menu);
        View menu = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        // The item is taken by position, the third child of the popup; a reordered menu would pick
        // another item.
        TextView same = (TextView) ((ViewGroup) menu).getChildAt(2);
        assertEquals("同单司机", same.getText().toString());
        same.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SameOrderDriverActivity.class.getName(), next.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(SameOrderDriverActivity.class, next).setup().get();
        RecyclerView list = s.findViewById(R.id.driver_recyclerView);
        Wait.until(() -> list.getChildCount() == 2);
        assertEquals("张师傅", ((TextView) list.getChildAt(0).findViewById(R.id.driver_name)).getText().toString());
        assertEquals("李四", ((TextView) list.getChildAt(1).findViewById(R.id.driver_name)).getText().toString());
        // each row shows its driver's progress on the order
        assertEquals("已派单", ((TextView) list.getChildAt(1).findViewById(R.id.driver_state)).getText().toString());
        // After the server sets status 4, a screen built again from the same Intent must show 已出发
        // in the first row.
        orders.server.find("orders", "orderId", id).addProperty("status", 4);
        Activity under = Robolectric.buildActivity(SameOrderDriverActivity.class, next).setup().get();
        RecyclerView rows = under.findViewById(R.id.driver_recyclerView);
        Wait.until(() -> rows.getChildCount() == 2);
        assertEquals("已出发", ((TextView) rows.getChildAt(0).findViewById(R.id.driver_state)).getText().toString());
    }

    @Test
    public void theServerRefusesOrChangesTheOrderAndTheBookedTimeIsKept() {
        Orders orders = new Orders("base-errors");
        // Booked 3,600,000 ms, one hour, ahead; this is why waiting is refused at the end.
        long id = orders.give("daijia", "time:" + (System.currentTimeMillis() + 3600000) + ",chargeStartTimes:[{cost:38}]");
        DJFlowActivity a = Orders.open(Orders.work(1), 0, DJFlowActivity.class);
        JsonObject o = orders.server.find("orders", "orderId", id);

        // taken back meanwhile: the accept is refused with the server's message
        o.addProperty("status", 6);
        click(a, R.id.log_btn);
        Wait.until(() -> "订单状态已改变".equals(ShadowToast.getTextOfLatestToast()));
        // The refused accept leaves sub at -1.
        assertEquals(-1, sub(id, "daijia"));

        // With status 1 restored, the next accept goes through and sub reaches 0.
        o.addProperty("status", 1);
        click(a, R.id.log_btn);
        Wait.until(() -> sub(id, "daijia") == 0);
        click(a, R.id.to_appointment);
        // marked arrived elsewhere: the arrive answers -10 and the order is synced from the server
        o.addProperty("status", 3);
        Orders.slide(a.findViewById(R.id.slider));
        // Although the server answers the arrive with -10, after syncing sub still lands on 7, as
        // after a normal arrive.
        Wait.until(() -> sub(id, "daijia") == 7);

        // an hour before the booked time there is no waiting
        click(a, R.id.wait_layout_btn);
        assertEquals(a.getString(R.string.not_time_cant_wait), ShadowToast.getTextOfLatestToast());
        // The refused wait leaves sub at 7.
        assertEquals(7, sub(id, "daijia"));
    }

    @Test
    public void aRefusalCarriesTheTypedReason() {
        Orders orders = new Orders("base-refuse");
        long id = orders.give("daijia", "chargeStartTimes:[{cost:38}]");
        DJFlowActivity a = Orders.open(Orders.work(1), 0, DJFlowActivity.class);
        click(a, R.id.refuse_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("车坏了");
        // The first Button in the dialog's tree is taken as the confirm button.
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        // the server's answer closes the screen (the server has the refusal before the app has the answer)
        Wait.until(a::isFinishing);
        assertEquals(0, orders.status(id));
        // The first entry of the server record's refusals array carries the typed text as its
        // cause.
        JsonObject refusal = orders.server.find("orders", "orderId", id).getAsJsonArray("refusals").get(0).getAsJsonObject();
        assertEquals("车坏了", refusal.get("cause").getAsString());
    }

    @Test
    public void menuNavigationNewDestinationAndMeterAdjustment() {
        Orders orders = new Orders("base-steps");
        // Base cost 38, the figure the meter adjustment at the end starts from.
        long id = orders.give("daijia", "chargeStartTimes:[{cost:38,qblc:3,djglUnit:1,djglCost:2.5}]");
        SettingInfo settings = new SettingInfo();
        settings.justPrice = true;
        // justPrice is saved before the activity is built.
        settings.save();
        DJFlowActivity a = Orders.open(Orders.work(1), 0, DJFlowActivity.class);
        click(a, R.id.log_btn);
        Wait.until(() -> sub(id, "daijia") == 0);

        click(a, R.id.begin_menu);
        assertTrue(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing());
        click(a, R.id.begin_navigation);
        // Navigation shows a fragment tagged snai rather than starting an activity.
        assertNotNull(a.getFragmentManager().findFragmentByTag("snai"));

        click(a, R.id.modify);
        // The destination picker is started for a result; receiveResult returns the chosen place
        // as lat, lng and business extras.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ManuallyLocateActivity.class.getName(), pick.getComponent().getClassName());
        Intent place = new Intent().putExtra("lat", 30.6700).putExtra("lng", 104.0800).putExtra("business", "太古里");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, place);
        // Waits for the local order to take the new place, then checks that the server record has
        // the same name and latitude and the screen shows it.
        Wait.until(() -> "太古里".equals(DJOrder.findByID(id).toPlace));
        assertEquals("太古里", orders.server.find("orders", "orderId", id).get("toPlace").getAsString());
        assertEquals(30.67, orders.server.find("orders", "orderId", id).get("endLat").getAsDouble(), 1e-6);
        assertEquals("太古里", ((TextView) a.findViewById(R.id.to_place)).getText().toString());

        click(a, R.id.to_appointment);
        Orders.slide(a.findViewById(R.id.slider));
        Wait.until(() -> sub(id, "daijia") == 7);
        click(a, R.id.start_go_btn);
        Wait.until(() -> sub(id, "daijia") == 3);
        // the driver adds a kilometre and 10 yuan to the meter
        a.findViewById(R.id.current_info_layout).performLongClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cheating_layout).getVisibility());
        click(a, R.id.mileage_add);
        click(a, R.id.fee_add);
        click(a, R.id.sure_change);
        DynamicOrder d = DynamicOrder.findByIDAndType(id, "daijia");
        // mileage is in metres, so one mileage_add gives 1000. One fee_add raises shouldCash from
        // the 38 base to 48.
        assertEquals(1000, d.mileage, 0.1);
        assertEquals(48, d.shouldCash, 0.01);
    }
}
