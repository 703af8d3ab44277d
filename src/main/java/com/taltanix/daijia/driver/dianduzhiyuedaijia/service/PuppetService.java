/*
 * Service that does no work; returning START_STICKY asks the system to recreate it after its
 * process is killed.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 守护进程 process2 的服务：常驻，被杀后由系统重启
 */
public class PuppetService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
