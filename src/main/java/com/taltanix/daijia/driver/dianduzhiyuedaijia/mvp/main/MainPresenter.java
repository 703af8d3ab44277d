/*
 * Drives the main screen's startup work: constructing it starts DaemonService and builds a
 * MainModel, and its methods apply the saved language, set up push, run the Cat check, check for
 * updates, raise music volume and fetch settings. The update check hands control back through
 * view.getSettingInMainThread, which leads on to loading settings. getSetting stores the result on
 * the local driver record, then sends the view either to the max-volume hint or straight on
 * through jump. The settings subscription goes to the view's RxManager, and one retry counter is
 * shared by every retry of that request.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.push.GDetailService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.DaemonService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.EMPushService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.update.UpdateHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.igexin.sdk.PushManager;
import com.marswin89.marsdaemon.Cat;

import java.util.Locale;

/**
 * 主界面presenter
 */

public class MainPresenter implements MainContract.Presenter {
    private Context context;
    private MainContract.View view;
    private MainContract.Model model;
    /**
     * Starts at 3 and is only decremented in onError, so a failing fetch is retried while it is 3,
     * 2, 1 and 0: four retries and five requests in all before the fallback runs.
     */
    int reloadTime = 3; //拉取数据失败后重试次数

    public MainPresenter(Context context, MainContract.View view) {
        this.context = context;
        this.view = view;
        model = new MainModel(context);
        context.startService(new Intent(context, DaemonService.class));
    }

    @Override
    public void loadLanguage() {
        // The locale is written into this context's Configuration object and then applied to the
        // application's base context resources, so the choice reaches resources read through the
        // app context.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        SharedPreferences preferences = App.me().getSharedPreferences();
        // 1 跟随系统, 2 简体中文, 3 繁体中文
        int language = preferences.getInt("user_choice_language", 1);
        // Values outside 1–3 fall back to the system default, the same as choice 1; choice 3 uses
        // the Taiwan locale for traditional Chinese.
        switch (language) {
            case 1: {
                configuration.locale = Locale.getDefault();
                break;
            }
            case 2: {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            }
            case 3: {
                configuration.locale = Locale.TAIWAN;
                break;
            }
            default: {
                configuration.locale = Locale.getDefault();
                break;
            }
        }
        //更新一下语言
        DriverApp.getInstance().getBaseContext().getResources().updateConfiguration(configuration, null);
    }

    /**
     * 初始化个推
     */
    @Override
    public void initGeTui() {
        // Both calls pass the application context; initialize registers EMPushService with the
        // push SDK and the second call registers GDetailService to receive push intents.
        PushManager.getInstance().initialize(context.getApplicationContext(), EMPushService.class);
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GDetailService.class);
    }

    @Override
    public boolean isMd5Legal() {
        // Returns whatever Cat.check reports for this context, unchanged.
        return new Cat(context).check();
    }


    //检查版本
    @Override
    public void checkForUpdate() {
        // "Later" on a new version (onNext) and no new version both continue to loading settings;
        // updating hands the package to the installer instead.
        new UpdateHelper(context, new UpdateHelper.OnNextListener() {
            @Override
            public void onNext() {
                view.getSettingInMainThread();
            }

            @Override
            public void onNoVersion() {
                view.getSettingInMainThread();
            }
        });
    }

    @Override
    public void setMaxValue() {
        // If getSystemService returns null, nothing happens.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            int current = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume is set only when it is below the maximum, so a stream already at full volume
            // gets no UI or sound; otherwise the flags show the system volume bar and play a
            // feedback tone.
            if (current != max) {
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            }
        }

    }

    @Override
    public void getSetting() {
        // Without the logged-in flag the token stays null and the model is called with null; with
        // it, the token comes from the in-memory driver info.
        boolean isLogin = App.me().getSharedPreferences().getBoolean("isLogin", false);
        String token = null;
        if (isLogin) {
            token = DriverApp.getInstance().getDriverInfo().employToken;
        }
        // The subscription is handed to the view's RxManager rather than kept in this presenter.
        view.getManager().add(model.getSetting(token)
                .subscribe(new MySubscriber<>(context, false, false, new HaveErrSubscriberListener<SettingInfo>() {
                    @Override
                    public void onNext(SettingInfo settingInfo) {
                        // The settings are saved first, then the work car and job type are copied
                        // onto the stored DriverInfo for the current driver id; if no record
                        // exists for that id, only the settings are saved.
                        settingInfo.save();
                        DriverInfo info = DriverInfo.findByID(DriverApp.getInstance().getDriverId());
                        if (info != null) {
                            info.workCar = settingInfo.workCar;
                            info.driverJobType = settingInfo.driverJobType;
                            info.updateWorkTypeWorkCar();
                        }
                        //首次安装需要将语音最大化
                        if (App.me().getSharedPreferences().getBoolean("isFirstIn",true)){
                            view.showMaxVolHint();
                        }else {
                            view.jump();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Each failure calls getSetting again, which reads the login state and
                        // token afresh and adds another subscription.
                        if (reloadTime >= 0) {
                            getSetting();
                            reloadTime--;
                        } else {
                            ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
                            if (App.me().getSharedPreferences().getBoolean("isFirstIn",true)){
                                view.showMaxVolHint();
                            }else {
                                view.jump();
                            }
                        }
                    }
                })));
    }

}
