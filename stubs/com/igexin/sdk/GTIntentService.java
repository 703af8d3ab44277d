// Stand-in for Getui's intent service (com.igexin.sdk.GTIntentService), the base of the service
// the app registers with PushManager.registerPushIntentService (its push.GDetailService): each
// message that PushManager.deliver hands over reaches onReceiveMessageData.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {

    /**
     * Getui passes a GTTransmitMessage here, not a String.
     */
    public abstract void onReceiveMessageData(Context context, String payload);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(PushManager.EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, intent.getStringExtra(PushManager.EXTRA_PAYLOAD));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
