/*
 * Application object for the driver app's main process. Once the daemon base class has run, it
 * sets up storage, maps, push, crash handling and two text-to-speech engines, then starts the
 * location and file-watching services when a login is stored. It also acts as a shared hub:
 * getInstance() exposes the single instance, and static fields hold the speech engines, screen and
 * meter flags, and the last nearby driver number. Speech requests go to iFlytek's cloud engine or
 * to Baidu's engine depending on network state. Location getters fall back from memory to offline
 * database rows and preferences, and the exit paths clear login preferences before closing all
 * activities through AppManager.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.audioTrack.AudioParam;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.fileobserver.DumpService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.push.AliDetailService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.DaemonService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.PlayMusicService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.PuppetService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.UploadService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CrashHandler;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.IntenetUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechUtility;
import com.marswin89.marsdaemon.DaemonApplication;
import com.marswin89.marsdaemon.DaemonConfigurations;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class DriverApp extends DaemonApplication {
    /**
     * Assigned only in init(), so getInstance() returns null before init() runs and in any process
     * where onCreate returns early.
     */
    private static DriverApp context;
    /**
     * Request code of the PendingIntent scheduled by uploadPosition(); with FLAG_UPDATE_CURRENT a
     * later schedule reuses the same intent instead of adding a second one.
     */
    public static final int UPLOAD_CODE = 0x71;
    public static final int TAKE_PHOTO_CUSTOM = 100;
    private BDLocation mLastBDLocation;
    private Location mLastUploadLoacation;
    /**
     * Stays -1 until setLastNearDriverNo is called; sendAppWidgetBroadcast sends this value as the
     * driverNo extra.
     */
    public static int lastNearDriverNo = -1;
    public static boolean openCalculater;//判断计价器是否是打开状态
    public static boolean screenOpen;
    public static boolean isRegisteredPower;
    public static boolean isScreed;
    public static MediaPlayer player;

    //百度TTS相关变量
    private static final boolean DEVELOPER_MODE = false;
    private static final String SAMPLE_DIR_NAME = "baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_ch_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    private static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    private static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
    /**
     * Set by initialEnv() to the external storage root plus /baiduTTS; initBaiduTTS() builds every
     * model path from it, so initialEnv() has to run first.
     */
    private String mSampleDirPath;//tts离线模式路径
    public static SpeechSynthesizer baiduSpe;//百度语音合成对象;
    private int baiduErrorCount;//TTS失败次数统计

    public static com.iflytek.cloud.SpeechSynthesizer iflytekSpe;//讯飞语音合成对象

    public static boolean isRegisteredPower() {
        return isRegisteredPower;
    }

    public static void setIsRegisteredPower(boolean isRegisteredPower) {
        DriverApp.isRegisteredPower = isRegisteredPower;
    }

    /**
     * Android calls this in every process of the app, including the two named daemon processes;
     * the base class call comes first, and SDK setup continues only where Utils.isAppProcess
     * reports true.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate() {
        Log.e("DriverApp", "DriverApp onCreate");
        super.onCreate();

        //判断当前进程
        if (!Utils.isAppProcess(this)) {
            return;
        }

        //初始化讯飞语音
        StringBuffer param = new StringBuffer();
        // The iFlytek utility must exist before initIflytekTTS(), called from init(), creates the
        // synthesizer, so this stays ahead of init().
        param.append("appid=" + getString(R.string.iflytek_id));
        SpeechUtility.createUtility(DriverApp.this, param.toString());
        // 应用初始化
        init();

    }

    // 设置保存路径
    private void initialEnv() {
        // Without mounted external storage the toast is the only effect: mSampleDirPath stays null
        // and no model files are copied.
        if (!hasSdcard()) {
            Toast.makeText(this, getResources().getString(R.string.can_not_yuying),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        //创建tts离线模式对象的完整路径
        if (mSampleDirPath == null) {
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            mSampleDirPath = sdcardPath + "/" + SAMPLE_DIR_NAME;
            Log.e("mSampleDirPath", mSampleDirPath);
        }
        File dirFile = new File(mSampleDirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        //中文模型
        copyFromAssetsToSdcard(false, "bd_etts_ch_speech_female.dat", mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "bd_etts_speech_male.dat", mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "bd_etts_text.dat", mSampleDirPath + "/" + TEXT_MODEL_NAME);

        ///英文模型
        copyFromAssetsToSdcard(false, "english/bd_etts_speech_female_en.dat", mSampleDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/bd_etts_speech_male_en.dat", mSampleDirPath + "/" + ENGLISH_SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, "english/bd_etts_text_en.dat", mSampleDirPath + "/" + ENGLISH_TEXT_MODEL_NAME);

    }

    /**
     * 初始化百度语音合成引擎
     */
    private void initBaiduTTS() {

		/* 设置初始化的参数
         */
        baiduSpe = SpeechSynthesizer.getInstance();
        // The synthesizer is kept in static baiduSpe, which syntheticVoice, stopVoice and
        // onTerminate use.
        baiduSpe.setContext(this);
        //文本模型文件路径 (离线引擎使用)
        baiduSpe.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        //声学模型文件路径 (离线引擎使用)
        baiduSpe.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);

        // 语音开发者平台上注册应用得到的App ID (离线授权)
        baiduSpe.setAppId("YOUR_APP_ID");
        // 语音开发者平台注册应用得到的apikey和secretkey (在线授权)
        baiduSpe.setApiKey("YOUR_API_KEY",
                "YOUR_SECRET_KEY");

        //发音人（在线引擎），0--普通女声
        baiduSpe.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 设置Mix模式的合成策略
        baiduSpe.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE_WIFI);
        //音量
        baiduSpe.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        //基频
        baiduSpe.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        //合成的语速
        baiduSpe.setParam(SpeechSynthesizer.PARAM_SPEED, "6");

        //设置立体声参数
        baiduSpe.setStereoVolume(1, 1);
        //设置采样率
        baiduSpe.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_15K85);

        //设置编码
        baiduSpe.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR);

        //授权，mix模式
        AuthInfo authInfo = baiduSpe.auth(TtsMode.MIX);

        // The auth result is only logged; initTts below runs whether or not authorisation
        // succeeded.
        if (authInfo.isSuccess()) {
            Log.e("auth", "auth success");
        } else {
            String errorMsg = authInfo.getTtsError().getDetailMessage();
            Log.e("auth", "auth errorMsg-->" + errorMsg);
        }

        baiduSpe.initTts(TtsMode.MIX);
        // 加载离线英文资源
        baiduSpe.loadEnglishModel(mSampleDirPath + "/" + ENGLISH_TEXT_MODEL_NAME, mSampleDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);

        // Every callback is empty, so synthesis progress, completion and errors are not reported;
        // callers get only the return code of speak().
        baiduSpe.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            //合成开始回调
            @Override
            public void onSynthesizeStart(String utteranceId) {

            }

            //合成数据回调接口，分多次回调
            @Override
            public void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int i) {

            }

            //合成结束回调
            @Override
            public void onSynthesizeFinish(String utteranceId) {
            }

            //播放开始回调接口
            @Override
            public void onSpeechStart(String utteranceId) {

            }

            //语音流播放进度回调接口
            @Override
            public void onSpeechProgressChanged(String utteranceId, int i) {

            }

            //播放结束回调接口
            @Override
            public void onSpeechFinish(String s) {
            }

            //回调出错的信息，speechError包含了错误码和错误描述
            @Override
            public void onError(String s, SpeechError speechError) {
            }
        });
    }

    /**
     * True only when the state equals MEDIA_MOUNTED, so read-only or absent storage counts as no
     * card.
     */
    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Releases both speech engines when the process terminates.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // 退出时释放连接
        iflytekSpe.destroy();
        baiduSpe.release();
    }

    /**
     * 初始化应用服务
     */
    private void init() {
        // App must be initialised first, because the login check below and later preference reads
        // go through App.me().
        App.initApp(this.getApplicationContext());
        CrashHandler catchHandler = new CrashHandler(this.getApplicationContext());

        SqliteHelper.init(this.getApplicationContext());
        // Assigned before initIflytekTTS(), which passes this static to createSynthesizer and to
        // its error toast.
        context = this;

        SDKInitializer.initialize(getApplicationContext());

        PhoneFunc.init(this.getApplicationContext());


        //极光推送的初始化
        initJPush();

        // 准备百度语音离线资源
        initialEnv();

        //初始化讯飞TTS
        initIflytekTTS();
        // 初始化百度语音合成引擎
        initBaiduTTS();

        Log.e("tag", "");
        // With a stored login the location service starts at once, marked with the extra
        // from=application.
        if (App.me().getSharedPreferences().getBoolean("isLogin", false)) {
            // 当已经登陆时，启动定位服务
            Intent i = new Intent();
            i.putExtra("from", "application");
            i.setPackage(getPackageName());
            i.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.location.ACTION_START_LOCATION");
            startService(i);

        }
        //开启文件监听的服务
        Intent observerService = new Intent(this, DumpService.class);
        observerService.setPackage(getPackageName());
        startService(observerService);
    }

    /**
     * Creates the iFlytek synthesizer in static iflytekSpe and then applies setTtsParam(); a
     * non-zero init code shows a toast with that code, but the synthesizer object is kept either
     * way.
     */
    private void initIflytekTTS() {
        // 初始化TTS
        iflytekSpe = com.iflytek.cloud.SpeechSynthesizer
                .createSynthesizer(context, new InitListener() {

                    @Override
                    public void onInit(int code) {
                        Log.d("TAG", "InitListener init() code = " + code);
                        if (code != 0) {
                            ToastUtil.showMessage(context, "初始化失败,错误码：" + code);
                        }
                    }
                });
        // 设置参数
        setTtsParam();
    }

    /**
     * Chooses the engine by network state: codes 1 and 4 from IntenetUtil.getNetworkState go to
     * iFlytek, any other code goes to Baidu. If the chosen engine is null nothing is spoken, and
     * the other engine is not tried; for example, code 1 with iflytekSpe null stays silent even if
     * Baidu is ready.
     */
    public void syntheticVoice(String mVoiceText) {
        if (IntenetUtil.getNetworkState(context) == 1
                || IntenetUtil.getNetworkState(context) == 4) {//在线使用讯飞的合成
            if (iflytekSpe != null) {
                // Passing null as the listener means no progress callbacks, and the return code is
                // only logged.
                int code = iflytekSpe.startSpeaking(mVoiceText, null);
                Log.e("speechCode", "" + code);
            }
        } else {//使用离线的//百度的合成
            if (baiduSpe != null) {
                int code = baiduSpe.speak(mVoiceText);
                Log.e("baiduSpeechCode", "" + code);
            }
        }
    }


    /**
     * Stops the music service only when it reports running, iFlytek only while it is speaking, and
     * Baidu whenever it exists.
     */
    public void stopVoice() {
        if (PlayMusicService.isRuning) {
            stopPlayMusic();
        }
        if (iflytekSpe != null && iflytekSpe.isSpeaking()) {
            iflytekSpe.stopSpeaking();
        }
        if (baiduSpe != null) {
            baiduSpe.stop();
        }
    }

    /**
     * Sends the stop action to the music service through startService, not through a broadcast.
     */
    public void stopPlayMusic() {
        Intent i = new Intent();
        i.setPackage(getPackageName());
        i.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.paly.ACTION_STOP_PLAY");
        startService(i);
    }

    /**
     * A single LayoutParams instance for the app's lifetime; getMywmParams returns this same
     * object, so a change made by one caller is seen by all.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    public static DriverApp getInstance() {
        return context;
    }

    private RequestQueue requestQueue;

    /** The one Volley queue of the app's image loads, built on first use. */
    public RequestQueue getRequestQueue() {
        // Created on the first call and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * After the framework handler runs, the only extra step is asking the VM to collect garbage.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Full logout: refresh the widget, stop location with exit=true, stop the connection service,
     * clear the login flags while keeping the user name, delete offline LocationInfo rows, then
     * close all activities. driverID becomes 0, so getDriverId() returns 0 afterwards.
     */
    public void exit() {
        sendAppWidgetBroadcast();

        //停止定位服务
        Intent i = new Intent();
        i.setPackage(getPackageName());
        i.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.location.ACTION_STOP_LOCATION");
        i.putExtra("exit", true);
        startService(i);

        Intent iService = new Intent();
        iService.setPackage(getPackageName());
        iService.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.service.ACTION_STOP_CONNECT");
        startService(iService);

        // 清除登录状态，不清除用户名
        SharedPreferences.Editor edit = App.me().getSharedPreferences().edit();
        // apply() updates the in-memory preferences at once, so the log line below already reads
        // false.
        edit.putBoolean("exit_flag", true);
        edit.putBoolean("isLogin", false);
        edit.putBoolean("bindDevice", false);
        edit.putLong("driverID", 0);
        edit.apply();

        Log.e("isLogin", "" + App.me().getSharedPreferences().getBoolean("isLogin", false));
        // 删除离线数据
        LocationInfo.deleteAll();

        AppManager.getAppManager().AppExit(context);
    }

    /**
     * Lighter exit used for the back key: only bindDevice is cleared and isLogin stays true, so
     * the next launch restarts the location service in init(); Utils.forceClose runs after the
     * activities are closed.
     */
    public void onBackExit() {
        SharedPreferences.Editor edit = App.me().getSharedPreferences().edit();
        edit.putBoolean("bindDevice", false);
        edit.apply();
        AppManager.getAppManager().AppExit(context);
        Utils.forceClose(this);
    }

    /**
     * Any stored DynamicOrder row counts as an order in progress; uploadPosition uses this to
     * shorten its interval.
     */
    public boolean isOrderExcuting() {
        return DynamicOrder.findAll().size() != 0;
    }

    // 启动定位服务
    public void startLocService() {
        Intent i = new Intent();
        i.setPackage(getPackageName());
        i.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.location.ACTION_START_LOCATION");
        startService(i);
    }

    /**
     * Sends the ACTION_STOP_Analog_LOCATION action to the location service.
     */
    public void startAnalogLocService() {
        Intent i = new Intent();
        i.setPackage(getPackageName());
        i.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.location.ACTION_STOP_Analog_LOCATION");
        startService(i);
    }

    public int getBaiduErrorCount() {
        return baiduErrorCount;
    }

    public void setBaiduErrorCount(int baiduErrorCount) {
        this.baiduErrorCount = baiduErrorCount;
    }

    public Location getLastUploadLoacation() {
        return mLastUploadLoacation;
    }

    public void setLastUploadLoacation(Location lastUploadLoacation) {
        this.mLastUploadLoacation = lastUploadLoacation;
    }

    // 保存最后的位置信息
    public void setmLastBDLocation(BDLocation mLastBDLocation) {
        this.mLastBDLocation = mLastBDLocation;
    }

    /**
     * Replaces the whole address with one that holds only the street text; when no location is
     * cached the string is dropped.
     */
    public void setmLastBDLocStr(String addrstr) {
        if (mLastBDLocation != null) {
            Address address = new Address.Builder().street(addrstr).build();
            mLastBDLocation.setAddr(address);
        }
    }

    /**
     * 获取最后的位置信息，没有时从离线数据中恢复
     *
     * @return
     */
    public BDLocation getmLastBDLocation() {
        // The first call after start rebuilds the location from the offline row saved for the
        // current driver id; with no row the location has street 未知 and default coordinates.
        if (mLastBDLocation == null) {
            LocationInfo info = LocationInfo.findOneByDriverId(getInstance().getDriverId());
            mLastBDLocation = new BDLocation();
            if (info == null) {
                Address address = new Address.Builder().street("未知").build();
                mLastBDLocation.setAddr(address);
            }

            if (info != null) {
                mLastBDLocation.setLatitude(info.latitude);
                mLastBDLocation.setLongitude(info.longitude);
                mLastBDLocation.setDirection(info.direction);
                mLastBDLocation.setRadius(info.radius);
            }
        } else {
            // A cached location whose street is null or 未知 gets the lastAddr preference, which
            // itself defaults to 未知.
            if (null == mLastBDLocation.getStreet() || mLastBDLocation.getStreet().equals("未知")) {
                String addr = App.me().getSharedPreferences().getString("lastAddr", "未知");
                setmLastBDLocStr(addr);
            }
        }
        return mLastBDLocation;
    }

    public long getDriverId() {
        // Reads driverID from the preferences file named by App.me().getSp(); the result is 0 when
        // the key is absent or after exit().
        return Long.valueOf(getSharedPreferences(App.me().getSp(), MODE_PRIVATE).getLong("driverID", 0));
    }

    public DriverInfo getDriverInfo() {
        DriverInfo driverInfo = DriverInfo.findByID(getDriverId());
        // When no DriverInfo row matches, exit() logs out and closes the app, but null is still
        // returned, so callers must check for it.
        if (driverInfo == null) {
            exit();
        }
        return driverInfo;

    }


    /**
     * 开启更新司机状态的服务
     */
    public void uploadPosition() {
        // Timing example: with an order running the interval is 10000 ms, so if the last upload
        // was 4000 ms ago an alarm starts UploadService in 6000 ms; at 12000 ms ago the service
        // starts now and the timestamp is reset. Without orders the interval is 30000 ms.
        long sinceLastUpload = System.currentTimeMillis() - App.sLastPositonUploaded;
        Intent uploadIntent = new Intent();
        uploadIntent.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.ACTION_UPLOAD_DRIVER_STATUS");
        uploadIntent.setPackage(getPackageName());
        uploadIntent.setClass(this, UploadService.class);
        long interval = isOrderExcuting() ? 10000 : 30000;
        if (sinceLastUpload < interval) {
            // ELAPSED_REALTIME_WAKEUP counts from boot and can wake the device. The upload
            // timestamp is not touched on this path, only when the service is started directly.
            PendingIntent pendingIntent = PendingIntent.getService(this, DriverApp.UPLOAD_CODE, uploadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval - sinceLastUpload, pendingIntent);
        } else {
            App.sLastPositonUploaded = System.currentTimeMillis();
            startService(uploadIntent);
        }
    }

    /**
     * 关于极光推送
     */
    private void initJPush() {
        JPushInterface.setDebugMode(false);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this.getApplicationContext());            // 初始化 JPush
    }

    /**
     * 阿里云推送通道初始化
     */
    private void initCloudChannel(final Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        PushServiceFactory.getCloudPushService().register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("DriverApp", "init cloudchannel success");
                // turnOnPushChannel gets a null callback, so its outcome is not observed.
                PushServiceFactory.getCloudPushService().turnOnPushChannel(null);
                PushServiceFactory.getCloudPushService().setPushIntentService(AliDetailService.class);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("DriverApp", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    /**
     * Copies an asset to dest in 1024-byte chunks until read returns -1; with isCover false an
     * existing dest is left as it is. Exceptions are printed and not rethrown, and both streams
     * are closed in finally, each close guarded on its own.
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getResources().getAssets().open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns a new parameter object on each call: 16000 Hz, mono, 16-bit PCM, which is 16000 × 2
     * = 32000 bytes of audio per second.
     */
    public AudioParam getAudioParam() {
        //存放音频的参数
        AudioParam mAudioParam = new AudioParam();

        //频率
        mAudioParam.mFrequency = 16000;

        //声道
        mAudioParam.mChannel = AudioFormat.CHANNEL_OUT_MONO;

        //采样精度
        mAudioParam.mSampBit = AudioFormat.ENCODING_PCM_16BIT;

        //返回值
        return mAudioParam;
    }

    /**
     * A system configuration change replaces the locale, so the user's saved language is applied
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadLanguage();
    }

    private void loadLanguage() {
        SharedPreferences preferences = App.me().getSharedPreferences();
        // The values 1 (the default), 2 and 3 map to the device default, Simplified Chinese and
        // Taiwan; any other value leaves the current locale unchanged.
        int language = preferences.getInt("user_choice_language", 1);
        Configuration configuration = getResources().getConfiguration();
        switch (language) {
            case 1:
                configuration.locale = Locale.getDefault();
                break;
            case 2:
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 3:
                configuration.locale = Locale.TAIWAN;
                break;
        }
        // Updates the base context's resources in place, so strings loaded afterwards use the
        // chosen locale.
        getBaseContext().getResources().updateConfiguration(configuration, null);
    }

    /**
     * 参数设置
     */
    private void setTtsParam() {

        // Setting params to null clears earlier iFlytek settings before the values below are
        // applied.
        String format = "params";
        iflytekSpe.setParameter(format, null);
        iflytekSpe.setParameter(format, null);

        // Selects the cloud engine with the xiaoyan voice; the last parameter also saves
        // synthesized audio as tts.wav under msc on external storage.
        iflytekSpe.setParameter("engine_type", "cloud");
        iflytekSpe.setParameter("voice_name", "xiaoyan");
        iflytekSpe.setParameter("speed", "60");
        iflytekSpe.setParameter("pitch", "50");
        iflytekSpe.setParameter("volume", "100");
        iflytekSpe.setParameter("stream_type", "3");
        iflytekSpe.setParameter("request_audio_focus", "true");//获取焦点
        iflytekSpe.setParameter("audio_format", "wav");
        iflytekSpe.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * Asks the widget to refresh and passes it lastNearDriverNo.
     */
    public void sendAppWidgetBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.appWidgetUpdate");
        // Names the app: from Android 8 a manifest receiver (WidgetProvider) gets no implicit broadcast.
        intent.setPackage(getPackageName());
        intent.putExtra("driverNo", lastNearDriverNo);
        sendBroadcast(intent);
    }

    public static void setLastNearDriverNo(int lastNearDriverNo) {
        DriverApp.lastNearDriverNo = lastNearDriverNo;
    }

    /**
     * 守护进程配置
     */
    @Override
    protected DaemonConfigurations getDaemonConfigurations() {

        // Returned to the MarsDaemon base class: two named processes, :process1 with DaemonService
        // and PuppetReceiver1 and :process2 with PuppetService and PuppetReceiver2, plus a
        // listener that only logs.
        final DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                "com.taltanix.daijia.driver.dianduzhiyuedaijia:process1",
                DaemonService.class.getCanonicalName(),
                PuppetReceiver1.class.getCanonicalName());

        final DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                "com.taltanix.daijia.driver.dianduzhiyuedaijia:process2",
                PuppetService.class.getCanonicalName(),
                PuppetReceiver2.class.getCanonicalName());

        DaemonConfigurations.DaemonListener listener = new MyDaemonListener();
        return new DaemonConfigurations(configuration1, configuration2, listener);
    }

    /**
     * 守护进程状态回调，只打日志
     */
    class MyDaemonListener implements DaemonConfigurations.DaemonListener {
        @Override
        public void onPersistentStart(Context context) {
            com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log.e("daemon","--onPersistentStart--");
        }

        @Override
        public void onDaemonAssistantStart(Context context) {
            com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log.e("daemon","--onDaemonAssistantStart--");
        }

        @Override
        public void onWatchDaemonDaed() {
            com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log.e("daemon","--onWatchDaemonDaed--");
            
        }
    }

    /**
     * mars框架需要在复写此方法
     */
    @Override
    public void attachBaseContextByDaemon(Context base) {
        super.attachBaseContextByDaemon(base);
    }

    }
