/*
 * Uses the screen-off and screen-on broadcasts to take and drop LocService's static wake lock; any
 * other action is ignored.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.LocService;

/**
 * 有执行中的订单时由 LocService 注册：灭屏时持有 LocService.wakeLock，让定位和轨迹在灭屏后继续；亮屏时释放
 */
public class TrackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing to do until LocService has created the lock.
        if (LocService.wakeLock == null) return;
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // The isHeld checks keep acquire and release paired, since releasing a lock that is
            // not held throws.
            if (!LocService.wakeLock.isHeld()) LocService.wakeLock.acquire();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            if (LocService.wakeLock.isHeld()) LocService.wakeLock.release();
        }
    }
}
