/*
 * Tests the app's background services under Robolectric by letting app code request starts,
 * activities and broadcasts, then acting as the system and building each recorded request. The
 * shadowed Application queues every started-service intent, and getNextStartedService takes them
 * off in order. So each test runs, skips or clears the entries it doesn't need before it checks
 * the one it wants. The push tests first initialize PushManager with EMPushService and register
 * GDetailService, and only then deliver messages. The casts to DriverApp need the configured
 * TestApp to be one.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.PuppetReceiver1;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.PuppetReceiver2;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.fileobserver.DumpService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.push.AliDetailService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.push.GDetailService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.NewWorkTips;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background parts: a pushed message reaching the app's alerts and broadcasts, the alert
 * sound and its stop, the online-time count, the push disconnect at exit, and the manifest
 * entries that the app's start intents need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BackgroundServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clearing the queue matters: otherwise runStarted's first call would take the launch's start,
     * and its class check would fail.
     */
    @Before
    public void setUp() {
        // the launch's own starts (the dump watch)
        shadowOf(app).clearStartedServices();
    }

    /** Runs the service that the app last asked to start, as the system would. */
    private <T extends android.app.Service> T runStarted(Class<T> type) {
        // Takes the oldest queued start; with nothing queued this is null, and the next line then
        // fails with a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedService();
        // A start sent by action or package alone has no component, so it is resolved through the
        // manifest as the system would resolve it; a start the manifest can't match makes
        // resolveService return null and the test fails here.
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : new ComponentName(app, app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // Checking the class before running means a start aimed at another service fails here,
        // instead of running the wrong class.
        assertEquals(type.getName(), component.getClassName());
        // Runs create and then one onStartCommand with flags 0 and startId 1, as the system does,
        // and returns the instance so callers can inspect its shadow.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void aPushedOrderOpensTheNewWorkAlertAndANoticePlaysTheSound() {
        // as MainPresenter.initGeTui does
        PushManager.getInstance().initialize(app, EMPushService.class);
        PushManager.getInstance().registerPushIntentService(app, GDetailService.class);
        // initialize queued the push service's start; running it here also removes it from the
        // queue, so the next runStarted sees only what delivery starts.
        runStarted(EMPushService.class);

        assertTrue(PushManager.deliver(app, "{\"type\":\"order\",\"title\":\"新订单\",\"content\":\"天府广场到春熙路\"}"));
        runStarted(GDetailService.class);
        Intent tips = shadowOf(app).getNextStartedActivity();
        NewWorkTips alert = Robolectric.buildActivity(NewWorkTips.class, tips).setup().get();
        assertEquals("新订单", ((TextView) alert.findViewById(R.id.em_tips_title)).getText().toString());
        assertEquals("天府广场到春熙路", ((TextView) alert.findViewById(R.id.em_tips_content)).getText().toString());
        alert.findViewById(R.id.em_tips_cancel).performClick();
        assertTrue(alert.isFinishing());

        // A notice goes to GDetailService as well, but it ends in a broadcast and a sound rather
        // than the alert screen.
        PushManager.deliver(app, "{\"type\":\"notice\"}");
        runStarted(GDetailService.class);
        // The broadcast list is not consumed like the started-service queue, so the newest entry
        // is the last one.
        Intent notice = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(BaseActivity.NEW_NOTICE, notice.getAction());
        // Gives the shadow player a 2000 ms duration with no preparation delay for the raw new_msg
        // resource, so PlayMusicService can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.new_msg),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        runStarted(PlayMusicService.class);
        assertTrue(PlayMusicService.isRuning);
        // DriverApp.stopPlayMusic sends the stop action
        ((DriverApp) app).stopPlayMusic();
        // The stop arrives as another start of the same service and runs on a new instance, whose
        // stopSelf is then checked.
        PlayMusicService stopped = runStarted(PlayMusicService.class);
        assertFalse(PlayMusicService.isRuning);
        assertTrue(shadowOf(stopped).isStoppedBySelf());
    }

    @Test
    public void exitDisconnectsThePush() {
        PushManager.getInstance().initialize(app, EMPushService.class);
        PushManager.getInstance().registerPushIntentService(app, GDetailService.class);
        // Drops the push service start that initialize queued, without running it.
        shadowOf(app).getNextStartedService();
        ((DriverApp) app).exit();
        // Drops the start that exit queues ahead of StopPushService.
        shadowOf(app).getNextStartedService();
        runStarted(StopPushService.class);
        assertFalse(PushManager.getInstance().isPushTurnedOn(app));
        assertFalse(PushManager.deliver(app, "{\"type\":\"notice\"}"));
    }

    @Test
    public void theOnlineTimeCountStartsOnceAndStops() {
        // One controller is kept across three starts (startIds 1 to 3), so later commands reach
        // the same instance and its state.
        ServiceController<TimeKeepingService> timer = Robolectric.buildService(TimeKeepingService.class,
                new Intent(TimeKeepingService.START_JISHI)).create().startCommand(0, 1);
        long started = App.me().getSharedPreferences().getLong(TimeKeepingService.START_TIME, 0);
        assertTrue(started > 0);
        // A second START_JISHI must leave the stored start time alone, so the count starts only
        // once.
        timer.withIntent(new Intent(TimeKeepingService.START_JISHI)).startCommand(0, 2);
        assertEquals(started, App.me().getSharedPreferences().getLong(TimeKeepingService.START_TIME, 0));
        timer.withIntent(new Intent(TimeKeepingService.STOP_JISHI)).startCommand(0, 3);
        assertEquals(0, App.me().getSharedPreferences().getLong(TimeKeepingService.START_TIME, 0));
        assertTrue(shadowOf(timer.get()).isStoppedBySelf());
    }

    /**
     * getServiceInfo throws NameNotFoundException for a class with no manifest entry, so a missing
     * service fails the loop before the assertion.
     */
    @Test
    public void theDaemonPartsAndTheDumpWatchStart() throws Exception {
        PackageManager pm = app.getPackageManager();
        for (Class<?> service : new Class<?>[]{DumpService.class, DaemonService.class, PuppetService.class,
                LocService.GrayInnerService.class, EMPushService.class, GDetailService.class, AliDetailService.class}) {
            assertNotNull(service.getName(), pm.getServiceInfo(new ComponentName(app, service), 0));
        }
        new PuppetReceiver1().onReceive(app, new Intent());
        runStarted(DaemonService.class);
        new PuppetReceiver2().onReceive(app, new Intent());
        runStarted(PuppetService.class);
        // the launch starts the dump watch
        shadowOf(app).clearStartedServices();
        // Runs the launch again on the same application object, which queues the dump watch start;
        // the service is then run through create, start and destroy.
        app.onCreate();
        Robolectric.buildService(DumpService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).destroy();
    }
}
