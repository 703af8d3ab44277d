package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;

/**
 * 加班车部分的本地配置 (token, orderNo, firstStartTag), kept in the app's preferences.
 */
public class CarPreference {

    /**
     * "" when the key was never set
     */
    public static String getCustomAppProfile(String key) {
        return App.me().getSharedPreferences().getString(key, "");
    }

    public static void addCustomAppProfile(String key, String value) {
        // apply writes to disk asynchronously, but a read right after already sees the new value.
        App.me().getSharedPreferences().edit().putString(key, value).apply();
    }

    public static void removeCustomAppProfile(String key) {
        App.me().getSharedPreferences().edit().remove(key).apply();
    }
}
