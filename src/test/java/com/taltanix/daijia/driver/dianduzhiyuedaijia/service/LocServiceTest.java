package com.taltanix.daijia.driver.dianduzhiyuedaijia.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.dirty.DirtyReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location service (LocService): started by a launch while logged in, each fix of the phone's
 * location (set here through the platform's LocationManager, reported by the location client)
 * goes to the screens, the prefs, the server, the Lua filter, the track table and a driving
 * order's mileage; its minute alarm restarts it while orders exist; exit stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LocServiceTest {

    /**
     * Service and alarm intents carry this package. Since Android 5.0 an implicit service intent
     * without a package throws IllegalArgumentException.
     */
    private static final String PKG = "com.taltanix.daijia.driver.dianduzhiyuedaijia";

    private DriverServer server;
    private Application app;
    private JsonObject driver;

    @Before
    public void setUp() {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        // a process-wide flag that a new process would start without
        DriverApp.setIsRegisteredPower(false);
        // Without these grants the location client gets no platform fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Stores the driver as LoginPresenter does; a token the server doesn't hold when known is false. */
    private void login(String account, boolean known) {
        driver = server.addDriver(account, "123456");
        if (known) driver.addProperty("employToken", account + "-token");
        long id = driver.get("id").getAsLong();
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).putLong("driverID", id).commit();
        DriverInfo info = new DriverInfo();
        info.id = id;
        info.employToken = account + "-token";
        // refreshTokenTime and status 1 are what the server and the upload later see; onServer()
        // checks status 1.
        info.refreshTokenTime = 30;
        info.status = 1;
        info.saveOrUpdate();
    }

    private void placeAt(double lat, double lng, float accuracy) {
        placeAt(lat, lng, accuracy, 0);
    }

    /** The phone's location, fixed {@code later} ms from now. */
    private void placeAt(double lat, double lng, float accuracy, long later) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        // The fix is stamped later ms ahead, so two fixes 5000 ms apart move forward in time.
        location.setTime(System.currentTimeMillis() + later);
        // A Location without an elapsed-realtime stamp counts as incomplete to the platform.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private DynamicOrder drivingOrder() {
        DynamicOrder order = new DynamicOrder();
        order.orderId = 61;
        order.orderType = "daijia";
        // subStatus 3 is the driving state, the only one whose track and mileage grow here.
        order.subStatus = 3;
        order.saveOrder();
        return order;
    }

    private ServiceController<LocService> start(Intent intent) {
        return Robolectric.buildService(LocService.class, intent).create().startCommand(0, 1);
    }

    private Intent startIntent() {
        return new Intent(LocService.ACTION_START_LOCATION).setPackage(PKG);
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    private JsonObject onServer() {
        return server.find("drivers", "id", driver.get("id").getAsLong());
    }

    private List<LocationInfo> rows() {
        return LocationInfo.queryByDriverID(driver.get("id").getAsLong());
    }

    @Test
    public void aLaunchWhileLoggedInStartsTrackingAndExitStopsIt() throws Exception {
        login("loc-launch", true);
        drivingOrder();
        placeAt(30.6636, 104.0722, 10);
        // A refreshTime 20 minutes old makes this fix trigger a token refresh. The refresh
        // rewrites refreshTime, which is checked further down.
        App.me().getSharedPreferences().edit().putLong("refreshTime", System.currentTimeMillis() - 20 * 60 * 1000).commit();

        app.onCreate();
        Intent started = null;
        // The launch starts several services. All starts are drained, keeping the last one with
        // the location action.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (LocService.ACTION_START_LOCATION.equals(i.getAction())) started = i;
        }
        assertNotNull("launch starts the location service", started);
        // The intent names only an action and a package, so this checks that the manifest routes
        // it to LocService.
        assertEquals(LocService.class.getName(),
                app.getPackageManager().resolveService(started, 0).serviceInfo.name);

        ServiceController<LocService> controller = start(started);
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull("runs in the foreground", notification);
        // The first stored row shows that the fix was fully handled.
        Wait.until(() -> rows().size() > 0);

        // the fix reached the screens, the prefs, the token refresh and the server
        assertTrue(broadcasts().contains(LocService.ACTION_ON_GET_LOCATION));
        // The city here comes from the fix at 30.6636, 104.0722.
        assertEquals("成都市", App.me().getSharedPreferences().getString("city", null));
        Intent upload = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (UploadService.ACTION_UPLOAD_DRIVER_STATUS.equals(i.getAction())) upload = i;
        }
        // The fix only asks for the upload. UploadService must be run by hand for the server to
        // receive it.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        Wait.until(() -> onServer().has("refreshed") && onServer().has("lat"));
        assertEquals(30.6636, onServer().get("lat").getAsDouble(), 1e-6);
        assertEquals(1, onServer().get("status").getAsInt());
        // with the driving order's track point, marked sent once the server has it
        Wait.until(() -> rows().get(0).isUploaded);
        assertEquals(1, server.all("tracks").stream().filter(t -> t.get("driverId").getAsLong() == driver.get("id").getAsLong()).count());
        // refreshTime now lies within the last minute, so the refresh replaced the old value.
        Wait.until(() -> App.me().getSharedPreferences().getLong("refreshTime", 0) > System.currentTimeMillis() - 60000);

        // a driving order's track grows with the next fix, 5 s later, and so does its mileage
        placeAt(30.6646, 104.0722, 10, 5000);
        // Advances the clock to the new fix's time, so the client reports it.
        SystemClock.sleep(5000);
        Wait.until(() -> rows().size() == 2);
        double mileage = DynamicOrder.findAll().get(0).mileage;
        assertEquals(111, mileage, 3);

        // exit: stop location, end the service
        ((DriverApp) app).exit();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(LocService.ACTION_STOP_LOCATION, stop.getAction());
        // The stop goes to the running instance as startId 2; a new service would not show the
        // self-stop.
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // The default is true, so a missing key would also fail; exit must have written false.
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", true));
    }

    @Test
    public void theFilterAndFailuresKeepBadFixesOut() throws Exception {
        login("loc-bad", false);
        drivingOrder();
        // A refreshTime of 1 makes the refresh long overdue. It runs at once and is refused,
        // because this driver's token is unknown.
        App.me().getSharedPreferences().edit().putLong("refreshTime", 1).commit();

        // no platform location: LOC_FAILED, nothing stored
        ServiceController<LocService> controller = start(startIntent());
        // No placeAt has run yet, so the platform has no location to give.
        Wait.until(() -> broadcasts().contains(PKG + ".view.LOC_FAILED"));
        assertTrue(rows().isEmpty());
        // the server refuses the token refresh: the screens are told and the service ends
        Wait.until(() -> broadcasts().contains(LocService.ACTION_TOKEN_OUT_DATE));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());

        // a fix too coarse for location.lua (accuracy over 200 m) is not stored
        placeAt(30.6636, 104.0722, 500);
        controller = start(startIntent());
        Wait.until(() -> broadcasts().contains(LocService.ACTION_ON_GET_LOCATION));
        assertTrue(rows().isEmpty());
        // a fine one is
        placeAt(30.6636, 104.0722, 10);
        // Gives the location client time for its next report, which carries the fine fix.
        SystemClock.sleep(5000);
        Wait.until(() -> rows().size() == 1);
    }

    @Test
    public void theAnalogReplayDrivesTheTrackFromLocsJson() throws Exception {
        login("loc-analog", true);
        drivingOrder();
        // This action starts the replay from locs.json.
        start(new Intent(LocService.ACTION_STOP_Analog_LOCATION).setPackage(PKG));
        // 12 points 100 m apart along one meridian: the first starts the track, each next adds
        Wait.until(() -> rows().size() == 12);
        // 12 points have 11 gaps of 100 m: 11 × 100 = 1100 m, within 20 m.
        assertEquals(1100, DynamicOrder.findAll().get(0).mileage, 20);
    }

    @Test
    public void theMinuteAlarmRestartsTrackingOnlyWhileOrdersExist() throws Exception {
        login("loc-alarm", true);
        placeAt(30.6636, 104.0722, 10);
        start(startIntent());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent gray = null;
        // Looks for the alarm whose PendingIntent carries GRAY_ACTTION among all scheduled alarms.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent i = shadowOf(alarm.operation).getSavedIntent();
            if (DirtyReceiver.GRAY_ACTTION.equals(i.getAction())) gray = i;
        }
        assertNotNull(gray);
        // a device delivers to a manifest receiver only a broadcast that names the app
        assertEquals(PKG, gray.getPackage());

        // no orders: nothing restarted
        while (shadowOf(app).getNextStartedService() != null) ;
        app.sendBroadcast(gray);
        // Idling the main looper lets the receiver run before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        drivingOrder();
        app.sendBroadcast(gray);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(LocService.ACTION_START_LOCATION, restart.getAction());
    }

    @Test
    public void withOrdersTheScreenGoingOffHoldsTheWakeLock() {
        login("loc-track", true);
        // Without an order the screen-off broadcast does not take the wake lock.
        drivingOrder();
        placeAt(30.6636, 104.0722, 10);
        start(startIntent());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(LocService.wakeLock.isHeld());
        // Turning the screen on releases the lock again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(LocService.wakeLock.isHeld());
    }
}
