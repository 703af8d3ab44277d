// Stand-in for QQ's SDK (com.tencent.tauth.Tencent): there is no QQ here. Shares to QQ and Qzone
// are kept (getSharedToQQ, getSharedToQzone) and open no QQ screen, so no result comes back
// through onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    private static final List<Bundle> SHARED_TO_QQ = new ArrayList<>();
    private static final List<Bundle> SHARED_TO_QZONE = new ArrayList<>();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        synchronized (SHARED_TO_QQ) {
            // The listener is never called here, while QQ's SDK reports each share's outcome to
            // it.
            SHARED_TO_QQ.add(new Bundle(params));
        }
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        synchronized (SHARED_TO_QZONE) {
            SHARED_TO_QZONE.add(new Bundle(params));
        }
    }

    /** Returns whether the result was a QQ result, which it never is here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }

    /** The parameters of every share to QQ, oldest first. */
    public static List<Bundle> getSharedToQQ() {
        synchronized (SHARED_TO_QQ) {
            return new ArrayList<>(SHARED_TO_QQ);
        }
    }

    /** The parameters of every share to Qzone, oldest first. */
    public static List<Bundle> getSharedToQzone() {
        synchronized (SHARED_TO_QZONE) {
            return new ArrayList<>(SHARED_TO_QZONE);
        }
    }
}
