/*
 * Returns null from onBind, so nothing can bind to it, and it defines no other behavior.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 阿里云推送通道的消息服务（该通道不下发消息）
 */
public class AliDetailService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
