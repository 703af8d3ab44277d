/*
 * Starts DaemonService on every broadcast it receives, whatever the intent's action or extras.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.DaemonService;

/**
 * 守护进程 process1 的广播：收到即拉起 DaemonService
 */
public class PuppetReceiver1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, DaemonService.class));
    }
}
