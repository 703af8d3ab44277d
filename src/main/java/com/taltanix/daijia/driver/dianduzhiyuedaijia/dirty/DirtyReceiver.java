/*
 * Restarts the location service when a broadcast with the GRAY_ACTTION action arrives and at least
 * one DynamicOrder is stored, then appends a timestamped note to a file. onReceive checks the
 * action, loads all orders, asks Utils whether LocService is running, and sends a start request
 * only when it is not.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.dirty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.LocService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.FileUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

import java.util.List;

public class DirtyReceiver extends BroadcastReceiver {
    /**
     * Only this action triggers any work; any other action is just logged and ignored.
     */
    public final static String GRAY_ACTTION = "com.taltanix.daijia.driver.dianduzhiyuedaijia.GRAY_ACTTION";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("DirtyReceiver", "收到了广播");
        if (GRAY_ACTTION.equals(action)) {
            Log.e("DirtyReceiver", "灰色保活手段唤醒广播的action");
            List<DynamicOrder> orders = DynamicOrder.findAll();
            // With no stored orders, the service is left alone and no note is written.
            if (orders.size() != 0) {
                Log.e("DirtyReceiver", "重新开启Service");
                boolean isServiceRunning = Utils.isServiceRunning(context, "com.taltanix.daijia.driver.dianduzhiyuedaijia.service.LocService");
                // A start intent is sent only when the running check reports false.
                if (!isServiceRunning) {
                    Intent i = new Intent(context, LocService.class);
                    i.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.location.ACTION_START_LOCATION");
                    i.setPackage(context.getPackageName());
                    context.startService(i);
                }

                // Errors from formatting or writing the note are swallowed, so they cannot break
                // the receiver after the service start above.
                try {
                    String content = Utils.DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "唤醒了定位服务。\n";
                    FileUtil.write(context, "xiaoka", "xiaoka.txt", content);
                } catch (Exception e) {

                }
            }
        }
    }
}
