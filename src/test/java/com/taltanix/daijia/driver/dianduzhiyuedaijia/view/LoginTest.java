/*
 * Drives LoginActivity against drivers added to the test server and checks what each login leaves
 * behind. The first test logs in with remember on and follows the result through the shared
 * preferences, the saved DriverInfo and SettingInfo, the carpool token, the location service
 * started on login, the work screen's map and the upload of the driver's position. The second
 * completes the login with the SMS code when doubleFactor is set; the third covers the disabled
 * button, the unchecked agreement and a wrong password. open and type are package-level helpers,
 * and open places the phone before the activity starts.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.LocService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.UploadService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.AesUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.InputVCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.DriverServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login: account and password against the stand-in server, "remember" stored encrypted, the
 * profile, settings and carpool token kept, then the work screen; the SMS code when two factors
 * are on; and the checks that keep a login from going out or coming through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginTest {

    /**
     * Each test adds its own driver under a distinct account name, so one test's records do not
     * match another's lookups.
     */
    private final DriverServer server = TestServer.get();

    /**
     * The login screen as MainActivity opens it, on a phone that knows where it is (it asks for a
     * fix until it has one).
     */
    static LoginActivity open() {
        // The position is set before the activity starts, so its requests for a fix are answered.
        TestApp.placePhoneAt(30.6574, 104.0657);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("flag", false);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Fills both fields; the login button's enabled state follows whether both hold text, as the
     * third test shows.
     */
    static void type(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
    }

    @Test
    public void aDriverLogsInRemembersAndReachesTheWorkScreen() {
        JsonObject driver = server.addDriver("login-ok", "pass-ok");
        driver.addProperty("realName", "李师傅");
        driver.addProperty("driverJobType", "daijia,zhuanche");
        LoginActivity login = open();
        type(login, "login-ok", "pass-ok");
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.checkbox_remember)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        // The activity finishes only after the server has answered; the next activity is peeked
        // rather than taken here, so it can still be started for the work screen below.
        Wait.until(login::isFinishing);

        assertEquals(WorkActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = App.me().getSharedPreferences();
        assertTrue(prefs.getBoolean("isLogin", false));
        // The stored password differs from the plain one yet decrypts back to it with AesUtil,
        // which is what lets a later login screen fill it in.
        assertNotEquals("pass-ok", prefs.getString("password", ""));
        assertEquals("pass-ok", AesUtil.aesDecrypt(prefs.getString("password", "")));
        assertEquals("login-ok", AesUtil.aesDecrypt(prefs.getString("account", "")));
        DriverInfo info = DriverInfo.findByID(prefs.getLong("driverID", 0));
        assertEquals(driver.get("id").getAsLong(), info.id);
        assertEquals("李师傅", info.realName);
        assertEquals(driver.get("employToken").getAsString(), info.employToken);
        // driverJobType "daijia,zhuanche" switches daijia on in the saved settings and leaves
        // freight off.
        assertTrue(SettingInfo.findOne().daijia);
        assertFalse(SettingInfo.findOne().freight);
        // The carpool token is stored after the login itself completes, so the test waits for it
        // before comparing.
        Wait.until(() -> !CarPreference.getCustomAppProfile("token").isEmpty());
        assertEquals(driver.get("carpoolToken").getAsString(), CarPreference.getCustomAppProfile("token"));

        // The location service starts at once (as a launch starts it for a driver still logged
        // in), without 出车, and its first fix reaches the work screen's map.
        Intent started = null;
        // All queued service intents are drained and the last one carrying the start-location
        // action is kept; the other services started at login are skipped.
        for (Intent i; (i = shadowOf(login).getNextStartedService()) != null; ) {
            if (LocService.ACTION_START_LOCATION.equals(i.getAction())) started = i;
        }
        assertNotNull(started);
        assertEquals(0, info.status);
        WorkActivity work = Robolectric.buildActivity(WorkActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        MapView map = (MapView) work.findViewById(R.id.work_map);
        // No location data is present before the service runs, so a fix seen afterwards can only
        // have come from it.
        assertNull(map.getMap().getLocationData());
        // Robolectric only records started services, so the captured intent is delivered to a
        // built LocService by hand.
        Robolectric.buildService(LocService.class, started).create().startCommand(0, 1);
        Wait.until(() -> map.getMap().getLocationData() != null);
        assertEquals(30.6574, map.getMap().getLocationData().latitude, 1e-6);
        // With no order, the fix is kept as the driver's listening point and reaches the server.
        Wait.until(() -> LocationInfo.findOneByDriverId(info.id) != null);
        Intent upload = null;
        // The queue was drained above, so it now holds only services started after that, among
        // them the upload of the driver's status.
        for (Intent i; (i = shadowOf(login).getNextStartedService()) != null; ) {
            if (UploadService.ACTION_UPLOAD_DRIVER_STATUS.equals(i.getAction())) upload = i;
        }
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        Wait.untilAnswered();
        // The server's record for this driver ends up with the latitude placed in open, within
        // 1e-6.
        assertEquals(30.6574, server.find("drivers", "id", info.id).get("lat").getAsDouble(), 1e-6);

        // The next login screen fills in the remembered account and password.
        LoginActivity again = open();
        assertEquals("login-ok", ((TextView) again.findViewById(R.id.login_et_account)).getText().toString());
        assertEquals("pass-ok", ((TextView) again.findViewById(R.id.login_et_password)).getText().toString());
    }

    @Test
    public void withTwoFactorsTheSmsCodeCompletesTheLogin() {
        JsonObject driver = server.addDriver("login-sms", "pass-sms");
        driver.addProperty("phone", "13800000042");
        // Two-factor login is set on both the server's driver settings and the locally saved
        // SettingInfo.
        driver.getAsJsonObject("settings").addProperty("doubleFactor", true);
        SettingInfo settings = new SettingInfo();
        settings.doubleFactor = true;
        settings.save();

        LoginActivity login = open();
        type(login, "login-sms", "pass-sms");
        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        login.findViewById(R.id.login_button).performClick();
        // The code dialog is a fragment tagged "vcode" that appears only after the login request;
        // its view exists only once the fragment is created, hence the second wait.
        Wait.until(() -> login.getFragmentManager().findFragmentByTag("vcode") != null);
        InputVCodeDialog dialog = (InputVCodeDialog) login.getFragmentManager().findFragmentByTag("vcode");
        Wait.until(() -> dialog.getView() != null);
        assertEquals("13800000042", ((TextView) dialog.getView().findViewById(R.id.phone_number)).getText().toString());

        ((EditText) dialog.getView().findViewById(R.id.sec_code_input)).setText(server.smsCode("login-sms"));
        Wait.until(login::isFinishing);
        assertEquals(WorkActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Not remembered: nothing kept.
        assertEquals("", App.me().getSharedPreferences().getString("password", null));
    }

    @Test
    public void emptyFieldsUntickedAgreementAndAWrongPasswordKeepTheDriverOut() {
        server.addDriver("login-bad", "right");
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = open();
        Button button = (Button) login.findViewById(R.id.login_button);
        // The button stays disabled until both fields hold text; an empty password keeps it off.
        assertFalse(button.isEnabled());
        type(login, "login-bad", "");
        assertFalse(button.isEnabled());

        type(login, "login-bad", "wrong");
        assertTrue(button.isEnabled());
        button.performClick();
        // The agreement check comes first: its toast shows and the server records no lastLogin, so
        // no login reached it.
        assertEquals(app.getString(R.string.tongyixieyi), ShadowToast.getTextOfLatestToast());
        assertNull(server.find("drivers", "userName", "login-bad").get("lastLogin"));

        ((CheckBox) login.findViewById(R.id.checkbox_agreement)).setChecked(true);
        Wait.until(() -> true); // ButterKnife takes the next click once the looper has run
        button.performClick();
        // The server refuses the wrong password with "账号或密码错误"; isLogin stays false, no activity
        // starts and the screen stays open.
        Wait.until(() -> ShadowToast.showedToast("账号或密码错误"));
        assertFalse(App.me().getSharedPreferences().getBoolean("isLogin", false));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
