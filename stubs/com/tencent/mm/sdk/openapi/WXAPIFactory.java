// Stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory): there is no
// WeChat here. Its handles keep every request sent (getSent), so shares can be inspected, and
// answer a pay request (PayReq) with "not paid" (sendReq returns false) unless a test's own call
// set payments paid (setPaidForTest).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static final List<BaseReq> SENT = new ArrayList<>();
    private static boolean paid;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (SENT) {
                    SENT.add(req);
                }
                // The WeChat SDK's sendReq only reports whether the request reached WeChat, but
                // here it reports payment.
                return !(req instanceof PayReq) || paid;
            }
        };
    }

    /** Every request sent through any handle, oldest first. */
    public static List<BaseReq> getSent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** For tests only: whether the pay requests sent from now on count as paid. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }
}
