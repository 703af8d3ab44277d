// Stand-in for Getui's push service (com.igexin.sdk.PushService), the service the app hands to
// PushManager.initialize (its service.EMPushService extends it). The stand-in keeps no
// connection, so the service does nothing of its own.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
