/*
 * Keeps the application context in a process-wide singleton that initApp sets and me() returns,
 * and derives from it the preference file, the debuggable flag and the version text. me() returns
 * null until initApp has run, so isAnalysisDataEnabled guards against that itself.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

/**
 * 应用全局信息: the application context, the app's preference file and build facts.
 */
public class App {

    private static App instance;

    /**
     * 上次上传司机位置的时间 (DriverApp.uploadPosition)
     */
    public static long sLastPositonUploaded;

    private final Context context;

    private App(Context context) {
        this.context = context;
    }

    public static void initApp(Context context) {
        // Stores the application context, not the context passed in, so a screen handed to initApp
        // is not kept alive by the singleton.
        instance = new App(context.getApplicationContext());
    }

    public static App me() {
        return instance;
    }

    /**
     * 偏好设置文件名
     */
    public String getSp() {
        // E.g. package "com.a.b" gives "com.a.b_preferences", the same file the platform's default
        // shared preferences use.
        return context.getPackageName() + "_preferences";
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(getSp(), Context.MODE_PRIVATE);
    }

    public boolean isDebug() {
        // The flag is set only in debuggable builds.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getAppVersion() {
        return Utils.getAppVersion(context);
    }

    /**
     * 崩溃上报 (Bugly) 只在正式包里打开
     */
    public static boolean isAnalysisDataEnabled() {
        // False before initApp has run, and false for debuggable builds.
        return instance != null && !instance.isDebug();
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")";
    }
}
