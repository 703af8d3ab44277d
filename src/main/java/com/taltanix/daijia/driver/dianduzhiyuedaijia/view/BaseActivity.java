/*
 * Abstract base activity that each screen extends to get shared lifecycle handling. onStart
 * registers eight broadcast receivers for action strings defined by the app, and onStop
 * unregisters all of them, so the receivers only hear broadcasts while the activity is started.
 * The receivers show a no-network dialog, log out on token expiry, offer an app restart, force an
 * exit, close screens through AppManager and report location failures. Some of them call into
 * WorkActivity when the current screen is one. The class also creates the RxManager in onCreate
 * and clears it in onDestroy, forwards resume and pause to JPush, and offers a loading HUD, a
 * translucent status bar and a GPS check.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.ProgressHUD;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {
    // data
    protected NetBroadcastReceiver netBroadcastReceiver;
    protected TokenOutDateReceiver tokenOutDateReceiver;
    protected NewNoticeReceiver noticeReceiver;
    protected GetuiBroadcastReceiver getuiBroadcastReceiver;
    protected ForceOfflineReceiver offlineReceiver;
    protected LoseWorkcarReceiver loseWorkcarReceiver;
    protected GetWorkReceiver getWorkReceiver;
    protected LocFailReceiver locFailReceiver;
    /**
     * True while the no-network dialog is on screen, so repeated disconnect broadcasts do not
     * stack several dialogs.
     */
    private boolean show = false;
    /**
     * True from onResume until onStop; onPause does not reset it.
     */
    protected boolean isForegroud = false;
    // widget
    protected RxManager rxManager;
    protected ProgressHUD progressHUD;
    /**
     * Action strings the receivers below filter on; senders must use exactly these values.
     */
    public final static String RECONNECTED_GETUI = "com.taltanix.daijia.driver.dianduzhiyuedaijia.view.RECONNECTED_GETUI";

    public final static String RECONNECTED_NET = "com.taltanix.daijia.driver.dianduzhiyuedaijia.view.RECONNECTED_NET";
    public final static String NEW_NOTICE = "com.taltanix.daijia.driver.dianduzhiyuedaijia.view.NEW_NOTICE";//刷新

    public final static String FORCE_OFFLINE = "com.taltanix.daijia.driver.dianduzhiyuedaijia.view.FORCE_OFFLINE";

    public final static String LOSE_WORKCAR = "com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LOSE_WORKCAR";

    public final static String GET_WORKCAR = "com.taltanix.daijia.driver.dianduzhiyuedaijia.view.GET_WORKCAR";

    public final static String LOC_FAILED = "com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LOC_FAILED";

    public final static String HAVE_ORDER_PAY = "com.taltanix.daijia.driver.dianduzhiyuedaijia.view.HAVE_ORDER_PAY";

    /**
     * Value of Context.RECEIVER_NOT_EXPORTED (API 33).
     */
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * From API 33 registers with the not-exported flag so only broadcasts from this app are
     * delivered. Older versions use the unflagged overload. The returned sticky intent is ignored
     * by every caller in this class.
     */
    private Intent registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return registerReceiver(receiver, filter, FLAG_RECEIVER_NOT_EXPORTED);
        }
        return registerReceiver(receiver, filter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before subclasses run their onCreate code, and cleared in onDestroy; use it only
        // between these two calls.
        rxManager = new RxManager();
        // Registers this activity with AppManager, which the token-expiry and work-car receivers
        // call on later to close screens.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fresh receiver objects are made on every start, and onStop unregisters the same
        // instances, so each start/stop pair registers and releases them exactly once.
        getuiBroadcastReceiver = new GetuiBroadcastReceiver();
        IntentFilter getuiFilter = new IntentFilter(RECONNECTED_GETUI);
        registerAppReceiver(getuiBroadcastReceiver, getuiFilter);

        netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter(RECONNECTED_NET);
        registerAppReceiver(netBroadcastReceiver, netFilter);

        tokenOutDateReceiver = new TokenOutDateReceiver();
        // This action is not one of the view constants above, so the sender must use this literal
        // string.
        IntentFilter tokenOutDateFilter = new IntentFilter("com.taltanix.daijia.driver.dianduzhiyuedaijia.location.TOKEN_OUT_DATE");
        registerAppReceiver(tokenOutDateReceiver, tokenOutDateFilter);

        noticeReceiver = new NewNoticeReceiver();
        IntentFilter noticeFilter = new IntentFilter(NEW_NOTICE);
        registerAppReceiver(noticeReceiver, noticeFilter);

        offlineReceiver = new ForceOfflineReceiver();
        IntentFilter offlineFilter = new IntentFilter(FORCE_OFFLINE);
        registerAppReceiver(offlineReceiver, offlineFilter);

        loseWorkcarReceiver = new LoseWorkcarReceiver();
        IntentFilter loseWorkcarFilter = new IntentFilter(LOSE_WORKCAR);
        registerAppReceiver(loseWorkcarReceiver, loseWorkcarFilter);

        getWorkReceiver = new GetWorkReceiver();
        IntentFilter getWorkFilter = new IntentFilter(GET_WORKCAR);
        registerAppReceiver(getWorkReceiver, getWorkFilter);

        locFailReceiver = new LocFailReceiver();
        IntentFilter locFailFilter = new IntentFilter(LOC_FAILED);
        registerAppReceiver(locFailReceiver, locFailFilter);
    }

    class NetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing flag defaults to 0 and counts as disconnected; any other value counts as
            // reconnected.
            int flag = intent.getIntExtra("flag", 0);
            /**
             * If net is disconnected, prompt the user once until the dialog is dismissed.
             */
            if (!show) {
                // The dialog appears only for a disconnect while no dialog is showing. A reconnect
                // broadcast never shows or closes one.
                if (flag == 0) {
                    show = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
                    builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.no_net));
                    builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            show = false;
                        }
                    });
                    // Also clears the flag when the dialog is dismissed without the button, such
                    // as by back press, so a later disconnect can prompt again.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            show = false;
                        }
                    });
                    builder.show();
                }
            }
            //通知工作界面网络状态
            if (BaseActivity.this instanceof WorkActivity) {
                WorkActivity w = (WorkActivity) BaseActivity.this;
                if (flag == 0) {
                    w.showNoInternet();
                } else {
                    w.showInternetReconned();
                }
            }
        }
    }

    class TokenOutDateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expired token: mark the user logged out, close every activity registered with
            // AppManager, then open LoginActivity.
            ToastUtil.showMessage(context, getResources().getString(R.string.login_out_date));
            //注销登录
            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the new value is visible right away.
            editor.putBoolean("isLogin", false);
            editor.apply();
            //finish Manager
            AppManager.getAppManager().finishAllActivity();
            //to LoginActivity
            Intent loginIntent = new Intent();
            loginIntent.setClass(BaseActivity.this, LoginActivity.class);
            // Started after finishAllActivity so the new login screen is not among the activities
            // being closed.
            startActivity(loginIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForegroud = true;
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // Warns the user with a toast when pausing leaves the app in the background rather than
        // moving to another of its screens.
        if (Utils.isRunningInBackground(this)) {
            Toast.makeText(this,
                    String.format(Locale.CHINESE, "已离开%s，注意信息安全", getString(R.string.app_name)),
                    android.widget.Toast.LENGTH_LONG).show();
        }
    }

    public void showLoading(boolean isCancelable) {
        // Each call creates a new HUD and replaces the field, so hideLoading only closes the HUD
        // from the latest call. The HUD cannot be dismissed by touching outside it; isCancelable
        // controls cancelling.
        progressHUD = ProgressHUD.show(this, StringUtils.getString(this, R.string.wait), false, isCancelable, null);
    }

    public void hideLoading() {
        // The null check lets hideLoading run safely before showLoading was ever called, as onStop
        // does.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        // Makes the status bar translucent and marks the first content child as fitting system
        // windows, so it is padded below the bar. Call this after setContentView; otherwise there
        // is no child and no padding is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    /**
     * Returns false only when isGPSEnable is false, and in that case shows a dialog. The
     * missing-GPS and Wi-Fi toasts do not change the result.
     */
    protected boolean checkGps() {
        if (!PhoneFunc.hasGps(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.no_gps), Toast.LENGTH_LONG);
        }
        if (!PhoneFunc.checkWifi(this)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.closed_wifi), Toast.LENGTH_LONG);
        }

        if (!PhoneFunc.isGPSEnable(this)) {
            AlertDialog.Builder alertConfirm = new AlertDialog.Builder(this);
            alertConfirm.setTitle(getResources().getString(R.string.hint));
            alertConfirm.setMessage(getResources().getString(R.string.please_open_gps));
            alertConfirm.setNegativeButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface di, int arg1) {
                            // GPS is checked again at click time, because the user may have turned
                            // it on while the dialog was open.
                            if (!PhoneFunc.isGPSEnable(BaseActivity.this)) {
                                try {
                                    // On ZTE devices only a toast is shown instead of opening
                                    // location settings. Any exception from starting the settings
                                    // screen falls back to the same toast.
                                    if ("ZTE".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                                        ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                                    } else {
                                        Intent gpsIntent = new Intent(
                                                "android.settings.LOCATION_SOURCE_SETTINGS");
                                        startActivity(gpsIntent);
                                    }
                                } catch (Exception e) {
                                    ToastUtil.showMessage(BaseActivity.this, getResources().getString(R.string.please_open_gps));
                                }
                            } else {
                                di.dismiss();
                            }
                        }
                    });

            alertConfirm.show();
            return false;
        }
        return true;
    }

    public void backAction(View v) {
        finish();
    }

    @Override
    protected void onStop() {
        isForegroud = false;
        // Must mirror onStart one for one: unregisterReceiver throws IllegalArgumentException for
        // a receiver that is not registered.
        unregisterReceiver(getuiBroadcastReceiver);
        unregisterReceiver(netBroadcastReceiver);
        unregisterReceiver(tokenOutDateReceiver);
        unregisterReceiver(noticeReceiver);
        unregisterReceiver(offlineReceiver);
        unregisterReceiver(loseWorkcarReceiver);
        unregisterReceiver(getWorkReceiver);
        unregisterReceiver(locFailReceiver);
        super.onStop();
        // Closes any loading HUD so it does not stay up after the screen stops.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the work tracked by the RxManager created in onCreate.
        rxManager.clear();
    }

    class GetuiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            /**
             * Offers the user to restart the application.
             */
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringUtils.getString(BaseActivity.this, R.string.hint));
            builder.setMessage(StringUtils.getString(BaseActivity.this, R.string.yi_chang));
            builder.setPositiveButton(StringUtils.getString(BaseActivity.this, R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming restarts the whole application; cancel, with its null listener,
                    // just closes the dialog.
                    Utils.restartApplication(BaseActivity.this);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(StringUtils.getString(BaseActivity.this, R.string.cancel), null);
            builder.show();
        }
    }

    class NewNoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only WorkActivity reacts to notices; other screens ignore the broadcast.
            if (BaseActivity.this instanceof WorkActivity) {
                ((WorkActivity) BaseActivity.this).refreshNotice();
            }
        }
    }

    class ForceOfflineReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sends the app widget broadcast before exiting, so the widget update is sent before
            // the app shuts down.
            DriverApp.getInstance().sendAppWidgetBroadcast();
            DriverApp.getInstance().exit();
        }
    }

    /**
     * close the waiting screen when the work car is lost
     */
    class LoseWorkcarReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs in whichever started activity receives the broadcast; AppManager does the
            // closing.
            AppManager.getAppManager().finishWaiting();
        }
    }

    /**
     * close the work car line booking screens
     */
    class GetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // As with LoseWorkcarReceiver, the closing is handed to AppManager regardless of which
            // screen receives the broadcast.
            AppManager.getAppManager().finishWorkCarLineBookingWork();
        }
    }

    /**
     * 定位失败
     */
    class LocFailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the receiver's context for both the toast and the string lookup.
            ToastUtil.showMessage(context, context.getString(R.string.lc_failed));
        }
    }

}
