/*
 * Replaces the process-wide uncaught exception handler, keeping the previous one, unless the app
 * runs in debug mode. On a crash it prints the stack trace and a text report of device, driver,
 * app version, time and the full cause chain. It posts the exception to Bugly when analysis is
 * enabled, then exits the app. Handling reports success for any non-null throwable, so the
 * previous handler only runs for a null one, and nothing runs if there was no previous handler.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 崩溃抓取类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Static, filled once from DriverApp and shared by every instance.
     */
    private static DriverApp app;

    public CrashHandler(Context ctx) {
        // When isDebug is true nothing is installed and the default crash handling stays in place.
        if (App.me().isDebug()) {
            return;
        }
        if (app == null) {
            app = DriverApp.getInstance();
        }

        init();
    }

    /**
     * The old handler must be captured before this one is installed, otherwise the fallback would
     * be this instance itself.
     */
    private void init() {
        // 获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 将当前实例设为系统默认的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (mDefaultHandler != null) {
            if (!handleException(ex)) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    //如果提取捕获了异常
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Any failure while reporting is swallowed so the handler never throws, and the method
        // still returns true.
        try {
            Utils.printExceptionStackTrace(ex);

            String text = createCrashMessage(ex);
            System.out.println(text);

            if (App.isAnalysisDataEnabled() && app != null) {
                CrashReport.postCatchedException(ex);
            }

            if (app != null) {
                app.exit();
            }
        } catch (Throwable t) {

        }
        return true;
    }

    private String createCrashMessage(Throwable t) {
        StringBuilder builder = new StringBuilder();

        builder.append("device: ").append(App.getDeviceInfo()).append("\n");
        if (app != null && app.getDriverInfo() != null) {
            DriverInfo info = app.getDriverInfo();
            builder.append("user: ").append(info.id).append(", ")
                    .append("status: ").append(info.status).append(", ")
                    .append("work_status: ").append(app.isOrderExcuting())
                    .append("\n");
        }

        builder.append("app_ver: ").append(App.me().getAppVersion())
                .append("\n");

        builder.append("crashtime: ").append(TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())).append("\n");

        //异常栈信息
        builder.append("crashlog:").append("\n");
        builder.append(getCrashInfo(t, true));
        // Follows getCause until null, appending each nested cause with a Caused by prefix.
        for (Throwable cause = t.getCause(); cause != null; cause = cause.getCause()) {
            builder.append(getCrashInfo(cause, false));
        }

        return builder.toString();
    }

    //获取异常信息栈
    private String getCrashInfo(Throwable t, boolean causeFlag) {
        StringBuilder builder = new StringBuilder();
        if (t == null) {
            return "";
        }
        if (!causeFlag) {
            builder.append("Caused by: ");
        }
        builder.append(t.getClass().getName()).append(": ").append(t.getLocalizedMessage()).append("\n");

        StackTraceElement[] elements = t.getStackTrace();
        if (elements != null && elements.length > 0) {
            for (StackTraceElement s : elements) {
                builder.append("\tat: ").append(s.getClassName()).append(".").append(s.getMethodName()).append("(")
                        .append(s.getFileName()).append(":").append(s.getLineNumber()).append(")\n");
            }
        }

        return builder.toString();
    }
}
