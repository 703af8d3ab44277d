// Stand-in for Alibaba push's entry (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory):
// init makes the one CloudPushService that getCloudPushService returns.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    private PushServiceFactory() {
    }

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new CloudPushService();
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }
}
