/*
 * Robolectric tests of the launch path under TestApp. Each test builds MainActivity and drives it
 * directly through its onTimer method, its checked field or a new MainPresenter. The tests then
 * read the started services, the started activities and the latest dialog through Robolectric
 * shadows. Asynchronous steps are awaited with Wait.until, and an always-true condition serves as
 * a plain pause. State shared with the app, such as App's shared preferences, CarPreference, saved
 * DriverInfo rows and TestServer data, is seeded before the activity is built.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.fileobserver.DumpService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.FileUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.WorkActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch: DriverApp's start, MainActivity's guide on a first start (under the integrity
 * warning, which stays in force), the countdown on later starts (behind the checks), and where
 * it leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LaunchTest {

    @Test
    public void firstStartShowsTheGuideUnderTheIntegrityWarning() {
        Application app = RuntimeEnvironment.getApplication();
        // Not logged in: DriverApp starts its file watcher, not the location service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DumpService.class.getName(), started.getComponent().getClassName());
        // Checks that the service is declared in the manifest, since resolveService returns null
        // for a component the package does not register.
        assertNotNull(app.getPackageManager().resolveService(started, 0));
        // Asserts that the application started exactly one service.
        assertEquals(null, shadowOf(app).getNextStartedService());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() runs the activity through resume, so the warning is already the latest dialog
        // shown.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("非法应用，请立即卸载", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());

        ConvenientBanner<?> banner = (ConvenientBanner<?>) main.findViewById(R.id.mConvenientBanner);
        // The banner's first child is taken as its ViewPager; with four pages, index 3 is the last
        // guide page.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps without animation, then clicks the page whose left edge equals the scroll offset,
        // which is the page now on screen.
        pager.setCurrentItem(3, false);
        Wait.until(() -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                page.performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // Dismissing the warning exits the app.
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> true);
        // The button is clicked after MainActivity has finished, and it still stores exit_flag as
        // true.
        assertTrue(App.me().getSharedPreferences().getBoolean("exit_flag", false));
    }

    @Test
    public void laterStartsCountDownAndATapSkipsToLogin() {
        // Marks the first start as done so this launch counts as a later one, with a countdown
        // instead of the guide.
        CarPreference.addCustomAppProfile("firstStartTag", "FIRST_START_APP");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView timer = (TextView) main.findViewById(R.id.tv_launcher_timer);
        // Under the integrity warning the countdown never runs out: five ticks leave the screen.
        for (int i = 0; i < 5; i++) {
            // Calls onTimer by hand five times; while checked is false the label keeps only its
            // base text with no seconds, and the activity stays.
            main.onTimer();
        }
        Wait.until(() -> true);
        assertEquals("跳过", timer.getText().toString());
        assertFalse(main.isFinishing());

        // Behind the checks it counts down.
        main.checked = true;
        Wait.until(() -> timer.getText().toString().equals("跳过\n3s"));
        timer.performClick();
        // No login is stored, so the tap leads to LoginActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // A second tap after the jump does nothing.
        timer.performClick();
        // After the jump, a second tap queues no further activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theCountdownEndsOnTheWorkScreenWhenLoggedIn() {
        CarPreference.addCustomAppProfile("firstStartTag", "FIRST_START_APP");
        // Seeds a logged-in driver: the DriverInfo row and the isLogin and driverID preferences
        // share id 5.
        DriverInfo info = new DriverInfo();
        info.id = 5;
        info.employToken = "launch-token";
        info.saveOrUpdate();
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).putLong("driverID", 5).commit();

        // The make-up shortcut, for a driver off work, opens the work screen with flag 4.
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("flag", MainActivity.SHORT_CUT_MAKE_UP);
        // The shortcut's flag extra reaches the activity through its launch intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shortcut).setup().get();
        main.checked = true;
        // No tap here: the test waits for the countdown to run out on its own.
        Wait.until(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), next.getComponent().getClassName());
        // Default 0 means a missing extra fails the check instead of passing by chance.
        assertEquals(4, next.getIntExtra("flag", 0));
    }

    @Test
    public void behindTheCheckTheSettingsAreFetchedAndSaved() {
        // What onResume does once the integrity check and the update check have passed.
        JsonObject driver = TestServer.get().addDriver("launch-settings", "x");
        // The server-side driver gets a token, job type, workCar and doubleFactor; the local
        // DriverInfo below carries the server's generated id and the same token.
        driver.addProperty("employToken", "launch-settings-token");
        driver.addProperty("driverJobType", "daijia");
        driver.addProperty("workCar", true);
        driver.getAsJsonObject("settings").addProperty("doubleFactor", true);
        long id = driver.get("id").getAsLong();
        DriverInfo info = new DriverInfo();
        info.id = id;
        info.employToken = "launch-settings-token";
        info.saveOrUpdate();
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).putLong("driverID", id).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called directly here rather than reached through onResume.
        main.getSettingInMainThread();
        // The wait ends once the fetched doubleFactor is saved; the assertions after it expect
        // driverJobType daijia to set the daijia flag and clear zhuanche.
        Wait.until(() -> SettingInfo.findOne().doubleFactor);
        assertTrue(SettingInfo.findOne().daijia);
        assertFalse(SettingInfo.findOne().zhuanche);
        assertTrue(DriverInfo.findByID(id).workCar);
        assertEquals("daijia", DriverInfo.findByID(id).driverJobType);

        // On a first install the driver is told the voice volume goes to its maximum.
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        // With the settings saved, the latest dialog is expected to be the volume hint.
        assertEquals(main.getString(R.string.will_max_value), ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> true);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // After OK, the music stream sits at its maximum level.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void behindTheCheckTheServersNewestVersionIsOffered() {
        // The same server instance gets the versions added further down.
        DriverServer server = TestServer.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());

        // What onResume does once the integrity check has passed. No version on the server: the
        // launch goes straight on to the settings (the first install's volume hint).
        new MainPresenter(main, main).checkForUpdate();
        // Waits for any dialog newer than the warning.
        Wait.until(() -> ShadowDialog.getLatestDialog() != warning);
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.will_max_value), ((TextView) hint.findViewById(android.R.id.message)).getText().toString());
        hint.dismiss();

        // A newer version: its text, version and size; "later" goes on to the settings.
        JsonObject version = new JsonObject();
        version.addProperty("version", "1.1.0");
        version.addProperty("updateInfo", "修复已知问题");
        // 3 * 1024 * 1024 = 3145728 bytes, which the offer shows as 3.00M, in megabytes with two
        // decimals.
        version.addProperty("size", 3 * 1024 * 1024);
        server.add("versions", version);
        new MainPresenter(main, main).checkForUpdate();
        Wait.until(() -> ShadowDialog.getLatestDialog() != hint);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本：1.1.0\n大小：3.00M\n\n修复已知问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // The negative button is the later choice, and it leads back to the volume hint.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != offer);
        assertEquals(main.getString(R.string.will_max_value),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // A forced one offers no "later"; "update" downloads the package and hands it to the installer.
        JsonObject forced = new JsonObject();
        forced.addProperty("version", "1.2.0");
        forced.addProperty("updateInfo", "必须升级");
        // 5000 bytes, checked below as the length of the downloaded file.
        forced.addProperty("size", 5000);
        forced.addProperty("force", true);
        server.add("versions", forced);
        // The current dialog is captured so the wait can detect the new offer.
        Dialog before = ShadowDialog.getLatestDialog();
        new MainPresenter(main, main).checkForUpdate();
        Wait.until(() -> ShadowDialog.getLatestDialog() != before);
        AlertDialog must = (AlertDialog) ShadowDialog.getLatestDialog();
        // On a forced version the negative button still exists but is hidden with GONE.
        assertEquals(View.GONE, must.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        must.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity waits without taking the intent from the queue, so
        // getNextStartedActivity still returns it.
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is served through the app's fileprovider authority under download, named
        // driver- plus the version plus .apk.
        assertEquals("content://" + main.getPackageName() + ".fileprovider/download/driver-1.2.0.apk", install.getData().toString());
        // The downloaded file has exactly the size the server reported.
        assertEquals(5000, FileUtil.createFile("driver-1.2.0.apk").length());
        // Once the installer is started, the offer dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
