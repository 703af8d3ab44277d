// Stand-in for Alibaba push's channel (com.alibaba.sdk.android.push.CloudPushService): there is
// no push server here; registering gives the device an id of its own making and answers success.
// No messages come through this channel, so the intent service set here is never started.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {
    private String deviceId;

    public synchronized void register(Context context, CommonCallback callback) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        if (callback != null) {
            callback.onSuccess(deviceId);
        }
    }

    public void turnOnPushChannel(CommonCallback callback) {
        if (callback != null) {
            callback.onSuccess(deviceId);
        }
    }

    public void setPushIntentService(Class<?> service) {
    }
}
