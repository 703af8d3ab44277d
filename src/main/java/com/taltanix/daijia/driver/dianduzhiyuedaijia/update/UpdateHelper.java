package com.taltanix.daijia.driver.dianduzhiyuedaijia.update;

import android.content.Context;

/**
 * 版本检查。服务器接口里没有查询新版本的接口，因此没有新版本可报，直接回调 onNoVersion，启动流程继续
 */
public class UpdateHelper {

    public interface OnNextListener {
        void onNext();

        void onNoVersion();
    }

    public UpdateHelper(Context context, OnNextListener listener) {
        listener.onNoVersion();
    }
}
