/*
 * Tests WorkActivity for a driver created fresh before each test, with a unique account and token
 * built from System.nanoTime because the test server is shared. Each driver also gets a stored
 * DriverInfo and login preferences as after login. open() builds the screen from a launcher-style
 * intent, keeps the ActivityController for pause and resume, and waits until the driver's name has
 * loaded. Tests then act through taps, broadcasts or direct edits to server records, and poll with
 * Wait.until for the answers. noticeCount recomputes the expected badge from the server, because
 * notices without a driverId count for every driver, and other tests may add them.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.changePsw.ChangePswActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.main.MainActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.UploadService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui.ExtraBusOrderListActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.ProgressHUD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The work screen of a logged-in driver: going on and off work, orders, income, notices, the
 * voice-order bar, the guide, the map, the drawer's targets, change password with its forced
 * re-login, logout, and BaseActivity's receivers, loader and background warning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkActivityTest {

    /**
     * The server instance shared by all tests; records returned by it are edited in place to
     * change what the screen's next request sees.
     */
    private final DriverServer server = TestServer.get();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server's live record of this test's driver; the password test reads the new password
     * back from it.
     */
    private JsonObject driver;
    private long id;
    /**
     * Set by open(), so a test must call open() before pausing or resuming through it.
     */
    private ActivityController<WorkActivity> controller;

    /** Logged in as LoginPresenter leaves it: the prefs and the stored profile. */
    @Before
    public void logIn() {
        // Enabled before every test so the work screen starts with the GPS provider on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // nanoTime keeps accounts apart across tests, as the server keeps earlier tests' drivers.
        driver = server.addDriver("work-" + System.nanoTime(), "old-pass");
        driver.addProperty("employToken", "token-" + System.nanoTime());
        driver.addProperty("realName", "王师傅");
        id = driver.get("id").getAsLong();
        // A company per driver; the voice order in the first test uses the same id, so the bar
        // counts exactly that one.
        driver.addProperty("companyId", 1000 + id);
        DriverInfo info = new DriverInfo();
        info.id = id;
        // The stored token matches the server's; anOutdatedTokenSendsTheDriverToLogin changes the
        // server's copy so the next request is refused.
        info.employToken = driver.get("employToken").getAsString();
        info.companyId = 1000 + id;
        info.saveOrUpdate();
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).putLong("driverID", id).commit();
        CarPreference.addCustomAppProfile("firstStartTag", "FIRST_START_APP");
    }

    /** The work screen as the launcher opens it. */
    private WorkActivity open() {
        // flag 0 is the extra the launcher passes.
        Intent intent = new Intent(app, WorkActivity.class).putExtra("flag", 0);
        controller = Robolectric.buildActivity(WorkActivity.class, intent).setup();
        WorkActivity work = controller.get();
        // Waiting for the name means the profile answer is in before any test goes on.
        Wait.until(() -> "王师傅".equals(text(work, R.id.user_name)));
        return work;
    }

    private static String text(WorkActivity work, int viewId) {
        return ((TextView) work.findViewById(viewId)).getText().toString();
    }

    /** A tap; ButterKnife takes the next one after the looper has run. */
    private static void tap(WorkActivity work, int viewId) {
        work.findViewById(viewId).performClick();
        Wait.until(() -> true);
    }

    private JsonObject record(String field, Object value) {
        JsonObject o = new JsonObject();
        o.addProperty("driverId", id);
        // The value is stored as its string: 30.5 becomes "30.5", the exact text the income view
        // is expected to show.
        o.addProperty(field, value.toString());
        return o;
    }

    /** The notices the server holds for this driver (those for all drivers included). */
    private String noticeCount() {
        int n = 0;
        for (JsonObject notice : server.all("notices")) {
            // Counts notices with no driverId or with this driver's id; one notice for all drivers
            // plus this driver's one gives "2".
            n += !notice.has("driverId") || notice.get("driverId").getAsLong() == id ? 1 : 0;
        }
        return String.valueOf(n);
    }

    @Test
    public void goingOnWorkWithOrdersIncomeNoticesAndVoiceOrders() throws Exception {
        JsonObject pay = record("money", 30.5);
        // Dated now, so the payment counts as today's income.
        pay.addProperty("happend", System.currentTimeMillis());
        server.add("payments", pay);
        server.add("notices", record("content", "今晚有雨，注意安全"));
        JsonObject voice = new JsonObject();
        voice.addProperty("companyId", 1000 + id);
        server.add("voiceOrders", voice);

        WorkActivity work = open();
        Wait.until(() -> "30.5".equals(text(work, R.id.work_today_money)));
        Wait.until(() -> "今晚有雨，注意安全".equals(text(work, R.id.work_msg_text)));
        assertEquals(View.VISIBLE, work.findViewById(R.id.work_msg_layout).getVisibility());
        assertEquals(noticeCount(), text(work, R.id.work_msg_number));
        Wait.until(() -> "1".equals(text(work, R.id.voice_order_number)));
        assertEquals(View.VISIBLE, work.findViewById(R.id.voice_con).getVisibility());
        // not bound to a work car: no way to the work car's waiting list
        assertEquals(View.GONE, work.findViewById(R.id.work_car_waiting).getVisibility());
        assertEquals(View.VISIBLE, work.findViewById(R.id.no_income_or_income).getVisibility());
        assertEquals("暂无订单", text(work, R.id.no_income_or_income));

        // The first visit's guide: three steps, then never again.
        assertEquals(View.VISIBLE, work.findViewById(R.id.guide_layout).getVisibility());
        // Three taps walk the guide's steps; after the third, isFirstIn is stored as false, so the
        // guide is not shown on a later visit.
        for (int i = 0; i < 3; i++) {
            work.findViewById(R.id.next_step).performClick();
        }
        assertEquals(View.GONE, work.findViewById(R.id.guide_layout).getVisibility());
        assertFalse(App.me().getSharedPreferences().getBoolean("isFirstIn", true));

        // On work: the state is kept and uploaded at once.
        shadowOf(app).clearStartedServices();
        tap(work, R.id.work_start);
        CheckBox start = (CheckBox) work.findViewById(R.id.work_start);
        assertTrue(start.isChecked());
        assertEquals("收车", start.getText().toString());
        assertEquals(1, DriverInfo.findByID(id).status);
        boolean uploaded = false;
        // Drains every started service; any UploadService start counts as uploaded.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            uploaded |= i.getComponent() != null && i.getComponent().getClassName().equals(UploadService.class.getName());
        }
        assertTrue(uploaded);

        // An order given to the driver comes in with a pull on the list.
        JsonObject order = new JsonObject();
        order.addProperty("driverId", id);
        order.addProperty("status", 1);
        order.addProperty("fromPlace", "天府广场");
        order.addProperty("toPlace", "春熙路");
        server.addOrder("daijia", order);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) work.findViewById(R.id.work_order_refreshLayout);
        // The pull gesture is replaced by calling the layout's private refresh listener through
        // reflection; this depends on the support library naming that field mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        RecyclerView orders = (RecyclerView) work.findViewById(R.id.work_order_recyclerView);
        Wait.until(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, work.findViewById(R.id.no_income_or_income).getVisibility());

        // With an order under way the driver cannot go off work.
        tap(work, R.id.work_start);
        // Refused with the order_yet toast while an order is under way: the box stays checked and
        // the stored status stays 1.
        assertEquals(app.getString(R.string.order_yet), ShadowToast.getTextOfLatestToast());
        assertTrue(start.isChecked());
        assertEquals(1, DriverInfo.findByID(id).status);
    }

    @Test
    public void goingOffWork() {
        DriverInfo info = DriverInfo.findByID(id);
        // On work both in the local profile and on the server, so the screen opens with the box
        // checked.
        info.status = 1;
        info.updateBasic();
        driver.addProperty("status", 1);
        WorkActivity work = open();
        CheckBox start = (CheckBox) work.findViewById(R.id.work_start);
        assertTrue(start.isChecked());
        tap(work, R.id.work_start);
        assertFalse(start.isChecked());
        assertEquals("出车", start.getText().toString());
        assertEquals(0, DriverInfo.findByID(id).status);
    }

    @Test
    public void theMapShowsTheDriverAndNearbyDriversOnReposition() {
        // This driver is on work about 70 m away, so the nearby query finds exactly one.
        JsonObject near = server.addDriver("near-" + System.nanoTime(), "x");
        near.addProperty("status", 1);
        near.addProperty("lat", 31.2310);
        near.addProperty("lng", 121.4740);
        WorkActivity work = open();
        BDLocation here = new BDLocation();
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        // A GPS fix makes the signal line read "GPS".
        here.setLocType(BDLocation.TypeGpsLocation);
        DriverApp.getInstance().setmLastBDLocation(here);

        // The map opens on the driver's last position and asks for the drivers nearby.
        tap(work, R.id.map_show);
        assertEquals(View.VISIBLE, work.findViewById(R.id.map_layout).getVisibility());
        MapView mapView = (MapView) work.findViewById(R.id.work_map);
        Wait.until(() -> !mapView.getMap().getOverlays().isEmpty());
        assertEquals(31.2304, mapView.getMap().getLocationData().latitude, 1e-6);
        assertEquals("GPS", text(work, R.id.gps_number_text));
        assertEquals(1, DriverApp.lastNearDriverNo);
        tap(work, R.id.map_show);
        assertEquals(View.GONE, work.findViewById(R.id.map_layout).getVisibility());
    }

    @Test
    public void theDrawerOpensItsScreens() {
        WorkActivity work = open();
        // A LinkedHashMap keeps the taps in this order, and each failed assertion names the view
        // by its resource entry name.
        Map<Integer, Class<?>> targets = new LinkedHashMap<>();
        targets.put(R.id.drawer_QR, MyQRCodeActivity.class);
        targets.put(R.id.my_balance, ApplyTixian.class);
        targets.put(R.id.tixian, ApplyTixian.class);
        targets.put(R.id.recharge, PayCentreActivity.class);
        targets.put(R.id.drawer_account, LiuShuiActivity.class);
        targets.put(R.id.drawer_referrer, MyReferrerActivity.class);
        targets.put(R.id.drawer_rebate, RebateActivity.class);
        targets.put(R.id.drawer_password, ChangePswActivity.class);
        targets.put(R.id.drawer_us, AboutUsActivity.class);
        targets.put(R.id.work_more, MoreActivity.class);
        targets.put(R.id.work_create, MakeUpActivity.class);
        targets.put(R.id.toCity, ExtraBusOrderListActivity.class);
        targets.put(R.id.today_con, LiuShuiActivity.class);
        targets.put(R.id.work_msg_text, MessageActivity.class);
        // Opens the drawer first, so its entries can be tapped.
        tap(work, R.id.work_user_center);
        for (Map.Entry<Integer, Class<?>> target : targets.entrySet()) {
            tap(work, target.getKey());
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // screen started by its own tap.
            Intent next = shadowOf(work).getNextStartedActivity();
            assertEquals(work.getResources().getResourceEntryName(target.getKey()),
                    target.getValue().getName(), next.getComponent().getClassName());
            // Checks that the target screen is declared in the manifest, not only named in the
            // intent.
            assertTrue(app.getPackageManager().resolveActivity(next, 0) != null);
        }
    }

    @Test
    public void changingThePasswordFromTheDrawerForcesANewLogin() {
        WorkActivity work = open();
        tap(work, R.id.drawer_password);
        ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class,
                shadowOf(work).getNextStartedActivity()).setup().get();
        EditText old = (EditText) change.findViewById(R.id.old_password);
        EditText fresh = (EditText) change.findViewById(R.id.new_password);
        EditText confirm = (EditText) change.findViewById(R.id.confirm_password);
        View ok = change.findViewById(R.id.change_confirm);

        // With every field empty, the old password is asked for first.
        ok.performClick();
        Wait.until(() -> true);
        assertEquals(app.getString(R.string.change_old_password), ShadowToast.getTextOfLatestToast());
        old.setText("old-pass");
        fresh.setText("new-pass");
        confirm.setText("new-pas");
        ok.performClick();
        Wait.until(() -> true);
        assertEquals(app.getString(R.string.different_psw), ShadowToast.getTextOfLatestToast());
        // A mismatched confirmation leaves the server's password unchanged.
        assertEquals("old-pass", driver.get("password").getAsString());

        confirm.setText("new-pass");
        ok.performClick();
        // A successful change finishes this screen and the work screen, clears isLogin and starts
        // LoginActivity from the application, so the intent is read from the app's shadow.
        Wait.until(change::isFinishing);
        assertEquals("new-pass", driver.get("password").getAsString());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.change_psw_success)));
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
        assertTrue(work.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutLeavesTheNextStartOnLogin() {
        WorkActivity work = open();
        tap(work, R.id.work_user_center);
        tap(work, R.id.drawer_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());
        assertTrue(work.isFinishing());
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));

        // With isLogin cleared, the launcher's timer tap goes to LoginActivity instead of the work
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_launcher_timer).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void broadcastsReachTheScreen() {
        WorkActivity work = open();
        // Network lost: a prompt, and the address line says so; back: the screen reloads.
        app.sendBroadcast(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 0).setPackage(app.getPackageName()));
        Wait.until(() -> true);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.no_net), text(work, R.id.work_addr));
        server.add("notices", record("content", "新的通知"));
        app.sendBroadcast(new Intent(BaseActivity.RECONNECTED_NET).putExtra("flag", 1).setPackage(app.getPackageName()));
        Wait.until(() -> "新的通知".equals(text(work, R.id.work_msg_text)));

        // A new notice refreshes the count.
        server.add("notices", record("content", "第二条通知"));
        // NEW_NOTICE makes the screen fetch the count again; it must match the server's total for
        // this driver.
        app.sendBroadcast(new Intent(BaseActivity.NEW_NOTICE).setPackage(app.getPackageName()));
        Wait.until(() -> noticeCount().equals(text(work, R.id.work_msg_number)));

        app.sendBroadcast(new Intent(BaseActivity.LOC_FAILED).setPackage(app.getPackageName()));
        Wait.until(() -> true);
        assertEquals(app.getString(R.string.lc_failed), ShadowToast.getTextOfLatestToast());

        // The loader.
        work.showLoading(false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressHUD && ShadowDialog.getLatestDialog().isShowing());
        work.hideLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Leaving the app for another: a warning.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        controller.pause();
        assertEquals("已离开" + app.getString(R.string.app_name) + "，注意信息安全", ShadowToast.getTextOfLatestToast());
        // Resumed before the next step, so the screen is in the foreground again when the
        // forced-offline broadcast arrives.
        controller.resume();

        // Forced offline: logged out and closed.
        app.sendBroadcast(new Intent(BaseActivity.FORCE_OFFLINE).setPackage(app.getPackageName()));
        Wait.until(work::isFinishing);
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
    }

    @Test
    public void anOutdatedTokenSendsTheDriverToLogin() {
        WorkActivity work = open();
        // Logged in elsewhere: this token is retired, the next order refresh is refused.
        server.find("drivers", "id", id).addProperty("employToken", "another");
        // Called directly, so the refused request is sent without a pull on the list.
        work.refreshOrderList();
        Wait.until(work::isFinishing);
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
