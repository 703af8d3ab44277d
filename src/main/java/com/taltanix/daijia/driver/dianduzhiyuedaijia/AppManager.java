package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * 界面栈管理: every screen adds itself on create; the finish methods close screens by kind.
 * Screens are told apart by class name, since the kinds have no common base class.
 */
public class AppManager {

    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        removeFinished();
        activityStack.add(activity);
    }

    public void finishAllActivity() {
        finishWhere("");
    }

    /**
     * 丢失工作车: close the work-car waiting screen
     */
    public void finishWaiting() {
        finishWhere("Waiting");
    }

    /**
     * 获得工作车: close the work-car line list and booking screens
     */
    public void finishWorkCarLineBookingWork() {
        finishWhere("WorkCarLine", "BookingWorkCar");
    }

    /**
     * 关闭所有订单执行界面 (the flow screens and the old meter screens)
     */
    public void finishAllOrderActivity() {
        finishWhere("FlowActivity", "OldMiddleWaitActivity");
    }

    public void AppExit(Context context) {
        finishAllActivity();
    }

    /**
     * Finishes every screen whose simple class name contains one of the parts.
     */
    private void finishWhere(String... parts) {
        removeFinished();
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            String name = activity.getClass().getSimpleName();
            for (String part : parts) {
                if (name.contains(part)) {
                    activity.finish();
                    it.remove();
                    break;
                }
            }
        }
    }

    private void removeFinished() {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
