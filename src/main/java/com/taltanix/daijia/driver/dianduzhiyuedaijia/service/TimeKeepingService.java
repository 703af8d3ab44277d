/*
 * Keeps the online start moment in shared preferences, so it outlives the service and its process.
 * STOP_JISHI removes it; any other intent, a null one included, keeps an existing value and writes
 * the current time only when none is stored.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;

/**
 * 在线计时：START_JISHI 记下开工时刻（偏好 START_TIME，毫秒），已在计时则保持原时刻；
 * STOP_JISHI 清除并停止服务。在线时长 = 当前时间 - START_TIME，工作界面据此显示
 */
public class TimeKeepingService extends Service {

    public static final String START_JISHI = "com.taltanix.daijia.driver.dianduzhiyuedaijia.service.START_JISHI";
    public static final String STOP_JISHI = "com.taltanix.daijia.driver.dianduzhiyuedaijia.service.STOP_JISHI";

    /**
     * 开工时刻的偏好名
     */
    public static final String START_TIME = "onLineStartTime";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences preferences = App.me().getSharedPreferences();
        if (intent != null && STOP_JISHI.equals(intent.getAction())) {
            preferences.edit().remove(START_TIME).apply();
            stopSelf();
            return START_NOT_STICKY;
        }
        // 系统重启服务时 intent 为 null，沿用已记下的时刻
        if (preferences.getLong(START_TIME, 0) == 0) {
            preferences.edit().putLong(START_TIME, System.currentTimeMillis()).apply();
        }
        // START_STICKY makes the system recreate the service after its process is killed, so
        // timing resumes without a new START_JISHI.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
