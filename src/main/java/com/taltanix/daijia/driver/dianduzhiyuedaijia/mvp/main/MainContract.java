/*
 * Contract between the launch screen, its presenter and its model. MainActivity wraps its dialog
 * and settings calls in runOnUiThread, so the presenter may call those view methods from a
 * background thread.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.main;

import android.content.DialogInterface;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

import rx.Observable;

public interface MainContract {
    interface View {
        /**
         * 获取Manager对象
         */
        RxManager getManager();

        /**
         * 自定义dialog
         */
        void showCusDialog(String title, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener);

        /**
         * 展示最大声音提醒
         */
        void showMaxVolHint();

        /**
         * Called after the max-volume hint is closed; MainActivity's version does nothing.
         */
        void jump();

        /**
         * 在主线程中获取设置
         */
        void getSettingInMainThread();

    }

    interface Presenter {
        /**
         * 检查版本
         */
        void checkForUpdate();

        void getSetting();

        /**
         * 加载多语言
         */
        void loadLanguage();

        /**
         * 提升音量
         */
        void setMaxValue();

        /**
         * 判断包是否合法
         */
        boolean isMd5Legal();

        void initGeTui();
    }

    interface Model {
        /**
         * Takes the app's version name and emits the settings the server returns for it.
         */
        Observable<SettingInfo> getSetting(String versionName);
    }
}
