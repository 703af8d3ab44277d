/*
 * Builds and refreshes the home-screen widget, which shows a driver count and sends taps on three
 * areas to MainActivity with an integer "flag" extra. onUpdate redraws it with an unknown count,
 * and onReceive redraws it with the "driverNo" extra when a broadcast with the custom action
 * arrives. Each redraw checks the "isLogin" preference and the stored DriverInfo for the current
 * driver id. That state decides which PendingIntent each tap area gets, and then every instance of
 * the widget is updated at once.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.main.MainActivity;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Action that onReceive matches; the sender puts the count in an int extra named "driverNo".
     */
    public static final String broadCastString = "com.taltanix.daijia.driver.dianduzhiyuedaijia.appWidgetUpdate";

    /**
     * Values written into the "flag" extra of the intents that open MainActivity; the icon area's
     * intent carries 0.
     */
    public static final int MAKE_UP_ORDER = 1;
    public static final int LOGIN = 2;
    public static final int NEAR_DRIVER = 3;
    public static final int WORK_ACTIVITY = 4;
    public static final int LAUNCHER = 5;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // A system update carries no count, so -1 is passed and the text shows "?".
        updateClick(context, -1);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Other broadcasts, including the standard widget updates that super dispatches to
        // onUpdate, skip this redraw.
        if (intent.getAction().equals(broadCastString)) {
            // A broadcast without the extra falls back to -1 and so also shows "?".
            int driverNo = intent.getIntExtra("driverNo", -1);
            updateClick(context, driverNo);
        }
    }

    /**
     * @param driverNo 为 -1 时显示 "?"
     */
    private void updateClick(Context context, int driverNo) {
        //补单
        Intent orderMakeUpIntent = new Intent(context, MainActivity.class);
        orderMakeUpIntent.putExtra("flag", MAKE_UP_ORDER);
        // Each PendingIntent gets its own request code (0 to 4) because intents that differ only
        // in extras are treated as the same PendingIntent. With a shared code, FLAG_UPDATE_CURRENT
        // would overwrite one shared "flag", and every area would open with the last value.
        PendingIntent orderMakeUp = PendingIntent.getActivity(context, 0, orderMakeUpIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        //登录
        Intent loginIntent = new Intent(context, MainActivity.class);
        loginIntent.putExtra("flag", LOGIN);
        PendingIntent login = PendingIntent.getActivity(context, 1, loginIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //附近司机
        Intent nearDriverIntent = new Intent(context, MainActivity.class);
        nearDriverIntent.putExtra("flag", NEAR_DRIVER);
        PendingIntent nearDriver = PendingIntent.getActivity(context, 2, nearDriverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //进入工作界面
        Intent workIntent = new Intent(context, MainActivity.class);
        workIntent.putExtra("flag", WORK_ACTIVITY);
        PendingIntent work = PendingIntent.getActivity(context, 3, workIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent launcherIntent = new Intent(context, MainActivity.class);
        launcherIntent.putExtra("flag", 0);
        PendingIntent launcher = PendingIntent.getActivity(context, 4, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);
        // For example, driverNo 5 renders "5" followed by the wei_driver string, and -1 renders
        // "?" followed by it.
        if (driverNo != -1){
            remoteViews.setTextViewText(R.id.driver_number, driverNo + context.getString(R.string.wei_driver));
        } else {
            remoteViews.setTextViewText(R.id.driver_number, "?" + context.getString(R.string.wei_driver));
        }

        SharedPreferences mySharePre = App.me().getSharedPreferences();
        boolean isLoged = mySharePre.getBoolean("isLogin", false);
        if (isLoged) {
            // A logged-in flag with no local driver record is handled like being logged out: both
            // areas go to login.
            DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
            if (driverInfo == null) {
                remoteViews.setOnClickPendingIntent(R.id.order_makeup_con, login);
                remoteViews.setOnClickPendingIntent(R.id.near_driver_con, login);
                remoteViews.setOnClickPendingIntent(R.id.icon_con, launcher);
            } else if (driverInfo.status == 0) {
                //当前司机未开工
                remoteViews.setOnClickPendingIntent(R.id.order_makeup_con, work);
                remoteViews.setOnClickPendingIntent(R.id.near_driver_con, nearDriver);
                remoteViews.setOnClickPendingIntent(R.id.icon_con, launcher);
            } else {
                // Any status other than 0 sends the order area to the make-up-order flow; status 0
                // sends it to the work screen.
                remoteViews.setOnClickPendingIntent(R.id.order_makeup_con, orderMakeUp);
                remoteViews.setOnClickPendingIntent(R.id.near_driver_con, nearDriver);
                remoteViews.setOnClickPendingIntent(R.id.icon_con, launcher);
            }
        } else {
            remoteViews.setOnClickPendingIntent(R.id.order_makeup_con, login);
            remoteViews.setOnClickPendingIntent(R.id.near_driver_con, login);
            remoteViews.setOnClickPendingIntent(R.id.icon_con, launcher);
        }
        // Updating by ComponentName pushes the same views to every placed instance of this widget.
        ComponentName componentName = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }
}
