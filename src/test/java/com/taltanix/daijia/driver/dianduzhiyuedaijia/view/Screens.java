package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the account screens' tests share: a driver signed in as LoginPresenter stores one (the
 * profile, the driverID preference and the settings), and a wait that lets the main looper run
 * until the server's answer has been shown.
 */
class Screens {

    /** A new driver on the stand-in server, with the given settings, stored as after login. */
    static JsonObject login(String account, JsonObject settings) {
        JsonObject d = TestServer.get().addDriver(account, "123456");
        d.addProperty("employToken", "token-" + account);
        if (settings != null) {
            d.add("settings", settings);
        }
        DriverInfo info = new Gson().fromJson(d, DriverInfo.class);
        info.employToken = "token-" + account;
        info.saveOrUpdate();
        App.me().getSharedPreferences().edit().putLong("driverID", info.id).commit();
        SettingInfo set = new Gson().fromJson(d.getAsJsonObject("settings"), SettingInfo.class);
        set.save();
        return d;
    }

    static void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
