/*
 * Each start, whatever its action or extras, switches off the push SDK's connection, stops
 * EMPushService and then stops this service.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.PushManager;

/**
 * ACTION_STOP_CONNECT（退出登录时）：断开个推的推送连接并停止推送服务
 */
public class StopPushService extends Service {

    public static final String ACTION_STOP_CONNECT = "com.taltanix.daijia.driver.dianduzhiyuedaijia.service.ACTION_STOP_CONNECT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushManager.getInstance().turnOffPush(getApplicationContext());
        stopService(new Intent(this, EMPushService.class));
        // stopSelf(startId) only stops the service if no newer start request has arrived since
        // this one.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
