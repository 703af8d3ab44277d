/*
 * Launch screen shown in full screen. On the first launch it shows a four-page banner whose last
 * page moves on; on later launches it shows a three-second countdown that can be skipped. Every
 * onResume runs a package check and then root and emulator prompts; only once these pass is
 * checked set and the update check started, and countdown ticks do nothing until then. jumpTo
 * opens the work screen for a logged-in driver, turning a shortcut flag into a widget target, or
 * otherwise the login screen, and finishes this activity.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.WorkActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.launcher.LauncherHolderCreator;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.timer.BaseTimerTask;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.timer.ITimerListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Timer;

public class MainActivity extends BaseActivity implements MainContract.View,
        OnItemClickListener, ITimerListener {
    /**
     * Static, so it is cleared before being filled, which keeps a re-created activity from
     * doubling the pages; onItemClick uses its size to find the last page.
     */
    private static final ArrayList<Integer> INTEGERS = new ArrayList<>();
    //是否第一次启动
    private static final String startTag = "FIRST_START_APP";
    AppCompatTextView timerText;
    public static final int SHORT_CUT_MAKE_UP = 6;//快捷键,进入补单界面
    public static final int SHORT_CUT_NEAR_DRIVER = 7;//快捷键,周边车长
    private MainPresenter presenter;
    private AlertDialog dialog;
    private ConvenientBanner<Integer> mConvenientBanner = null;
    private Timer mTimer = null;
    /**
     * Example: ticks show 3, 2, 1 and 0, and the tick that takes the count to -1 opens the next
     * screen, so the jump comes about three seconds after the first counted tick.
     */
    private int mCount = 3;
    /**
     * Set once the integrity, root and emulator checks have passed; the countdown waits for it.
     */
    boolean checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order matters.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams
                .FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        mConvenientBanner = (ConvenientBanner<Integer>) findViewById(R.id.mConvenientBanner);
        timerText = (AppCompatTextView) findViewById(R.id.tv_launcher_timer);
        presenter = new MainPresenter(this, this);
        isFirstStart();
        presenter.loadLanguage();
        presenter.initGeTui();
        initListener();
    }

    private void initListener() {
        timerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the banner path mTimer is never created, so tapping the text does nothing.
                // Setting it to null also stops onTimer from jumping a second time.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                    jumpTo();
                }
            }
        });
    }

    /**
     * 是否首次启动
     */
    private void isFirstStart() {
        // An empty stored value is treated as the first launch. The marker is written right after
        // the banner is set up, so later launches take the countdown path.
        if (CarPreference.getCustomAppProfile("firstStartTag").equals("")) {
            initBanner();
            CarPreference.addCustomAppProfile("firstStartTag", startTag);
        } else {
            initTimer();
        }
    }

    /**
     * 初始化广告页
     */
    private void initBanner() {
        INTEGERS.clear();
        INTEGERS.add(R.mipmap.load_page_one);
        INTEGERS.add(R.mipmap.load_page_two);
        INTEGERS.add(R.mipmap.load_page_three);
        INTEGERS.add(R.mipmap.load_page_last);
        mConvenientBanner.setPages(new LauncherHolderCreator(), INTEGERS)
                .setPageIndicator(new int[]{R.drawable.dot_normal, R.drawable.dot_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(this).setCanLoop(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // A failed package check shows a dialog and exits when it is dismissed; the later checks
        // are skipped and the countdown never starts.
        if (!presenter.isMd5Legal()) {
            new AlertDialog.Builder(this).setMessage("非法应用，请立即卸载")
                    .setPositiveButton("确定", (dialog, which) -> {
                        dialog.dismiss();
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DriverApp.getInstance().exit();
                }
            }).create().show();
            return;
        }
        // Root, then emulator, must each be accepted before the update check runs and the countdown
        // starts; answering no exits.
        if (PhoneFunc.checkGetRootAuth()) {
            // This runs on every resume, so these prompts and the update check repeat whenever the
            // screen comes back to the front; checked stays true once set.
            showCusDialog("重要提醒", "检测到您的手机拥有root权限，存在一定的安全风险，是否仍然运行？", (dialog, which) -> {
                dialog.dismiss();
                if (PhoneFunc.checkEmulator()) {//在模拟器跑
                    showCusDialog("重要提醒", "检测到您运行在模拟器上，存在一定的安全风险，是否仍然运行？",
                            (emulatorDialog, emulatorWhich) -> {
                                emulatorDialog.dismiss();
                                checked = true;
                                presenter.checkForUpdate();
                            }, (emulatorDialog, emulatorWhich) -> DriverApp.getInstance().exit());
                } else {
                    checked = true;
                    presenter.checkForUpdate();
                }
            }, (dialog, which) -> DriverApp.getInstance().exit());
        } else {
            checked = true;
            presenter.checkForUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a late tick from opening the next screen after this activity is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public RxManager getManager() {
        return rxManager;
    }

    @Override
    public void showCusDialog(String title, String message,
                              DialogInterface.OnClickListener okListener,
                              DialogInterface.OnClickListener cancelListener) {
        // Posted to the UI thread, so callers may invoke it from any thread. Each call replaces
        // the stored dialog reference.
        runOnUiThread(() -> {
            dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                    .setPositiveButton("是", okListener)
                    .setNegativeButton("否", cancelListener).create();
            dialog.show();
        });
    }

    @Override
    public void showMaxVolHint() {
        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                .setPositiveButton(getString(R.string.ok), (dialogInterface, which) -> dialogInterface.dismiss())
                .setTitle(getString(R.string.hint))
                .setMessage(getString(R.string.will_max_value)).create();
        dialog.setCanceledOnTouchOutside(true);
        // Closing the hint by any means, whether the button or a touch outside, raises the volume
        // and calls jump().
        dialog.setOnDismissListener(dialogInterface -> {
            presenter.setMaxValue();//设置最大声音
            jump();
        });
        // Not shown once the activity is finishing, so in that case the volume is not raised and
        // jump() does not run.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void jump() {

    }

    /***
     * 启动倒计时，结束后自动跳转
     */
    private void initTimer() {
        mTimer = new Timer();
        // The task gets this activity as its timer listener, and the schedule ticks at once and
        // then every second.
        BaseTimerTask mTimerTask = new BaseTimerTask(this);
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    @Override
    public void onTimer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ticks before checked is set are dropped without decrementing, so the count
                // starts only after the checks pass.
                if (timerText != null && checked) {
                    timerText.setText(MessageFormat.format("跳过\n{0}s", mCount));
                    mCount--;
                    if (mCount < 0 && mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                        jumpTo();
                    }
                }
            }
        });
    }

    /**
     * 跳转
     */
    private void jumpTo() {
        SharedPreferences sharedPreferences = App.me().getSharedPreferences();
        boolean isLogined = sharedPreferences.getBoolean("isLogin", false);
        int flag = 0;//跳转类型
        if (getIntent() != null) {
            flag = getIntent().getIntExtra("flag", 0);
        }

        if (isLogined) {
            DriverInfo driverInfo = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
            if (driverInfo == null) {
                // Example: flag 6 or 7 with no stored driver becomes the LOGIN target, yet the
                // work screen still opens. With status 0, flag 6 maps to WORK_ACTIVITY; with any
                // other status it maps to MAKE_UP_ORDER. Other flags pass through unchanged.
                if (flag == SHORT_CUT_MAKE_UP || flag == SHORT_CUT_NEAR_DRIVER) {//快捷键
                    flag = WidgetProvider.LOGIN;
                }
            } else if (driverInfo.status == 0) {
                if (flag == SHORT_CUT_MAKE_UP) {
                    flag = WidgetProvider.WORK_ACTIVITY;
                } else if (flag == SHORT_CUT_NEAR_DRIVER) {
                    flag = WidgetProvider.NEAR_DRIVER;
                }
            } else {
                if (flag == SHORT_CUT_MAKE_UP) {
                    flag = WidgetProvider.MAKE_UP_ORDER;
                } else if (flag == SHORT_CUT_NEAR_DRIVER) {
                    flag = WidgetProvider.NEAR_DRIVER;
                }
            }
            Intent intent = new Intent(this, WorkActivity.class);
            intent.putExtra("flag", flag);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            // Here "flag" is a boolean, unlike the int passed to the work screen.
            intent.putExtra("flag", false);
            startActivity(intent);
        }
        this.finish();
    }

    @Override
    public void getSettingInMainThread() {
        // Lets the presenter request the settings from a background thread while getSetting runs
        // on the UI thread.
        runOnUiThread(() -> {
            presenter.getSetting();
        });
    }

    @Override
    public void onItemClick(int position) {
        // Only a tap on the final page leaves the banner; taps on earlier pages are ignored.
        if (position == INTEGERS.size() - 1) {
            jumpTo();
        }
    }
}
