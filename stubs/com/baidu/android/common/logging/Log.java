// Stand-in for the logging class of Baidu's SDKs: hands on to android.util.Log.
package com.baidu.android.common.logging;

public final class Log {

    private Log() {
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
