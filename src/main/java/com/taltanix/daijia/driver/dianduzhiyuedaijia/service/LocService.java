/*
 * Runs location tracking as a foreground service. Start and stop requests arrive as intent actions
 * in onStartCommand. A start request picks a scan interval from the stored orders and the driver
 * status and starts the location client; the replay action instead feeds points from a bundled
 * JSON file on a 300 ms timer. Every fix, real or replayed, goes through onReceiveLocation, which
 * broadcasts it, stores the city and last location, and hands it to detailLoc. detailLoc asks the
 * Lua global filter, loaded in onCreate, whether to accept the point; accepted points are saved
 * per stored order through saveLocation and insertLoc, or kept as one updated row when there are
 * no orders. A connectivity receiver swaps the foreground notification icon and tells the UI when
 * the network is lost or returns.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TrackReceiver;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LocPoint;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LocsJson;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LuaPos;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.main.MainActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.FileUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.IoUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.LogUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.WorkActivity;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocService extends Service implements BDLocationListener {


    /**
     * Delay of the one-shot wake-up alarm set on each start request: 60 * 1000 = 60,000 ms, so the
     * GRAY action broadcast fires one minute after the request.
     */
    private static final int ALARM_INTERVAL = 60 * 1000;
    /**
     * Request code of the alarm's PendingIntent. With FLAG_UPDATE_CURRENT the same PendingIntent
     * is reused on each start request, so a new alarm replaces the pending one instead of adding
     * another.
     */
    public static final int WAKE_REQUEST_CODE = 6666;

    /**
     * 接收定位点
     */
    public static final String ACTION_ON_GET_LOCATION = "com.taltanix.daijia.driver.dianduzhiyuedaijia.location.ON_GET_LOCATION";
    /**
     * 开启定位
     */
    public static final String ACTION_START_LOCATION = "com.taltanix.daijia.driver.dianduzhiyuedaijia.location.ACTION_START_LOCATION";
    /**
     * 停止定位
     */
    public static final String ACTION_STOP_LOCATION = "com.taltanix.daijia.driver.dianduzhiyuedaijia.location.ACTION_STOP_LOCATION";

    /**
     * 停止模拟定位
     */
    public static final String ACTION_STOP_Analog_LOCATION = "com.taltanix.daijia.driver.dianduzhiyuedaijia.location.ACTION_STOP_Analog_LOCATION";

    /**
     * token过期
     */
    public static final String ACTION_TOKEN_OUT_DATE = "com.taltanix.daijia.driver.dianduzhiyuedaijia.location.TOKEN_OUT_DATE";

    /**
     * Created lazily in registerPower as a partial wake lock; this class only creates it and never
     * acquires it, and it is public static so other code can reach it.
     */
    public static PowerManager.WakeLock wakeLock;

    /**
     * Set only by newShowNotify; the connectivity receiver checks it for null before cancelling
     * notification 0, so nothing is cancelled until a no-network notice has been posted.
     */
    private NotificationManager mNotificationManager;

    /**
     * Pattern passed to setVibrate: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
     */
    private long[] vibratePattern = {0, 100, 200, 300};// 震动 停止 震动时长

    /**
     * Created in onCreate; newShowNotify appends each notice it posts, and the receiver uses the
     * list only as a non-null check.
     */
    List<Notification> notifications = null;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds counted by the needRestartLoc ticker since it was last reset.
     */
    private long locIntervalTime;// 定位间隔时间

    /**
     * Set when a disconnect is seen and cleared after the reconnect broadcast with flag 1 goes
     * out, so that broadcast is sent once per outage.
     */
    private boolean lostedNet = false;// 网络是否断开过
    /**
     * Static and assigned in the constructor, so the static insertLocationToDB and updateLocToDB
     * can read the driver id only after a LocService instance exists.
     */
    private static DriverApp mApp;
    /**
     * Scan span in ms given to the location option; each start request overwrites it with 5, 15 or
     * 60 s before startLocation runs, and needRestartLoc waits for twice this value.
     */
    private int scanTime = 8000;// 获取定位的间隔时间，
    private LocationClient mLocClient;

    private LocationClientOption option;

    public static PowerManager pm;
    private DriverInfo driver;
    /**
     * The "from" extra of the latest intent, never null after onStartCommand. The value
     * "application" forces the lg_launcher icon at start and makes the receiver skip its
     * no-network handling.
     */
    private String from;
    /**
     * Last position the Lua filter accepted; it is passed as the first filter argument, and is nil
     * before the first accepted point.
     */
    private LuaPos prePos = null;
    /**
     * Interpreter created and loaded in onCreate; detailLoc calls its global filter function and
     * onDestroy closes it.
     */
    private LuaState luaState;
    /**
     * Registered for screen on/off on the application context by registerPower, and unregistered
     * in the start branch when no orders remain; DriverApp's registered-power flag records which
     * state it is in.
     */
    private TrackReceiver trackReceiver = new TrackReceiver();
    /**
     * Index of the next replayed point. It advances on each timer tick and is not reset here; the
     * replay timer stops once it equals the list size.
     */
    private int locNo = 0;

    // 待审判点，如果当前收到的点是基站点，则暂存起来；
    private Location awaitingTrialLoc;


    public LocService() {
        // The system creates service instances, so mApp is set before any lifecycle callback and
        // before the static helpers below can run.
        mApp = DriverApp.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The Lua state must be ready before any fix arrives, because detailLoc calls the global
        // filter, which has to exist once this script has run.
        luaState = LuaStateFactory.newLuaState();
        luaState.openLibs();
        String script = loadLuaFile("location.lua");

        luaState.LdoString(script);
        driver = mApp.getDriverInfo();

        // Listens for connectivity changes for the whole service lifetime; onDestroy unregisters
        // it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);

        notifications = new ArrayList<Notification>();
    }

    /**
     * Reads a whole asset as text through FileUtil. On IOException it prints the error and returns
     * null, and the stream is closed in finally whether or not reading succeeded.
     */
    public String loadLuaFile(String file) {
        String script = null;
        InputStream is = null;
        try {
            is = getAssets().open(file);
            script = FileUtil.readByByte(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                IoUtils.close(is);
            }
        }
        return script;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showLog("lifeCircle--->onStartCommand");

        // A null intent or a missing action returns START_NOT_STICKY; any intent with an action,
        // known or not, ends with START_STICKY.
        if (intent == null || intent.getAction() == null) return START_NOT_STICKY;

        String action = intent.getAction();
        showLog("gotAction-->" + action);
        from = intent.getStringExtra("from");
        showLog("from-->" + from);
        if (from == null) {
            from = "";
        }
        // Stop request: location updates halt but the service stays alive, unless the boolean
        // extra exit is true, in which case the service stops itself.
        if (ACTION_STOP_LOCATION.equals(action)) {
            if (mLocClient != null)
                mLocClient.stop();
            boolean exit = intent.getBooleanExtra("exit", false);
            if (exit) {
                try {
                    stopSelf();
                } catch (Exception e1) {
                }
            }
        } else if (ACTION_START_LOCATION.equals(action)) {

            // Start request: the notification gets the lg_launcher icon when started from the
            // application or when connected, otherwise the dark_launcher icon.
            if (from.equals("application")) {
                showNotify(this, R.mipmap.lg_launcher);
            } else {
                if (Utils.isConnected(mApp))
                    showNotify(this, R.mipmap.lg_launcher);
                else {
                    showNotify(this, R.mipmap.dark_launcher);
                }
            }
            // Any stored order gives 5 s and registers the screen receiver once. With no orders
            // the receiver is unregistered, and driver status 0 gives 60 s while any other status
            // gives 15 s; for example, no orders and status 2 sets scanTime to 15,000.
            if (DynamicOrder.findAll().size() != 0) {
                scanTime = 5 * 1000;// 5s
                if (!DriverApp.isRegisteredPower()) {
                    registerPower();
                }
            } else {
                if (DriverApp.isRegisteredPower()) {
                    try {
                        mApp.unregisterReceiver(trackReceiver);
                        DriverApp.setIsRegisteredPower(false);
                    } catch (Exception e) {

                    }
                }
                if (DriverApp.getInstance().getDriverInfo().status == 0) {
                    scanTime = 60 * 1000;// 60s
                } else {
                    scanTime = 15 * 1000;// 15s
                }
            }
            startLocation();

            // 启动定时器
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Intent intents = new Intent();
            intents.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.GRAY_ACTTION");
            // Names the app: from Android 8 a manifest receiver (DirtyReceiver) gets no implicit broadcast.
            intents.setPackage(getPackageName());

            PendingIntent activateService = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE,
                    intents, PendingIntent.FLAG_UPDATE_CURRENT);
            manager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + ALARM_INTERVAL,
                    activateService);

        } else if (action.equals(ACTION_STOP_Analog_LOCATION)) {
            if (mLocClient != null)
                mLocClient.stop();

            try {
                // The whole asset is read into one buffer sized by available() and parsed into
                // LocsJson with Gson; an IOException only prints and no timer starts.
                InputStream is = getAssets().open("locs.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer);
                final LocsJson locsJson = new Gson().fromJson(json, LocsJson.class);
                final Timer locTimer = new Timer();

                locTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // Ends the replay once every point has been delivered. For example, with
                        // 40 points, ticks with locNo 0 to 39 deliver them and the next tick
                        // cancels the timer.
                        if (locNo == locsJson.orderLocations.size()) {
                            locTimer.cancel();
                            return;
                        }
                        BDLocation location = new BDLocation();

                        LocPoint locPoint = locsJson.orderLocations.get(locNo);

                        Address.Builder builder = new Address.Builder();
                        builder.city("成都市");
                        builder.street("锦绣大道南段");
                        builder.province("四川省");

                        location.setAddr(builder.build());
                        // Only the locType string "gps" maps to the GPS type; any other value
                        // becomes a network fix.
                        location.setLocType(locPoint.locType.equals("gps") ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                        location.setRadius(locPoint.radius);
                        location.setTime(Utils.DateFormatUtils.format(locPoint.locDate, "yyyy-MM-dd HH:mm:ss"));
                        location.setLatitude(locPoint.latitude);
                        location.setLongitude(locPoint.longitude);
                        location.setDirection(locPoint.direction);

                        onReceiveLocation(location);

                        locNo++;
                    }
                }, 0, 300);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return START_STICKY;
    }

    /**
     * Rebuilds location tracking on each call: it stops any running client, builds a fresh option
     * with the current scanTime, reuses the existing LocationClient, registers this service as
     * listener and starts it. synchronized keeps a caller on another thread, such as the
     * needRestartLoc timer, from interleaving with a rebuild.
     */
    private synchronized void startLocation() {
        if (option != null) option = null;
        if (mLocClient != null) mLocClient.stop();

        option = new LocationClientOption();
        option.setLocationMode(
                LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // Results are BD-09 lat/lng, so every coordinate stored or measured later in this class is
        // in that system.
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
        option.setScanSpan(scanTime);// 设置发起定位请求的间隔时间为scanTime
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        option.SetIgnoreCacheException(true);
        option.setIsNeedLocationPoiList(true);
        option.setProdName("em_driver");
        option.setOpenGps(true); // 打开gps
        option.setIsNeedAltitude(true);

        // The client object is created once and kept; later calls only replace its option.
        if (mLocClient == null)
            mLocClient = new LocationClient(this);

        mLocClient.setLocOption(option);


        mLocClient.registerLocationListener(this);

        mLocClient.start();
    }

    /**
     * Starts or updates the foreground notification under the fixed Notification_ID, so each call
     * replaces the one shown. resId only picks the large icon, which callers use to show the
     * network state; a tap opens MainActivity as a launcher intent.
     */
    private void showNotify(Context context, int resId) {

        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), resId));
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText(getResources().getString(R.string.app_name) + context.getResources().getString(R.string.houtai));
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(pending);
        builder.setOngoing(true);

        Notification notification = builder.build();
        // Replaces the builder's flags with ongoing and no-clear, so the user cannot swipe the
        // notice away.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        startForeground(Notification_ID, notification);

    }

    /**
     * Shared by showNotify and GrayInnerService, so both post under the same foreground id.
     */
    public static final int Notification_ID = 6710886;


    /**
     * Nothing happens until driver info exists. When connected it turns push on if running orders
     * exist, starts UploadService, shows the lg_launcher icon, cancels the no-network notice and,
     * after a recorded loss, broadcasts RECONNECTED_NET with flag 1. When disconnected it records
     * the loss, then posts a vibrating notice if the app is in the background or broadcasts
     * RECONNECTED_NET without a flag if it is in the foreground, and shows the dark_launcher icon.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                driver = mApp.getDriverInfo();
                if (driver == null) return;

                if (conn != null) {
                    NetworkInfo networkInfo = conn.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        // 有执行中的订单时确保推送已开启
                        List<DynamicOrder> orders = DynamicOrder.finAllRunningOrders();
                        // Push is checked and turned on only when at least one running order
                        // exists.
                        if (orders.size() != 0) {
                            if (!PushManager.getInstance().isPushTurnedOn(context))
                                PushManager.getInstance().turnOnPush(context);
                        }

                        // 通知上传司机状态
                        Intent uploadIntent = new Intent();
                        // Explicit class and package target, so only UploadService receives the
                        // status-upload request.
                        uploadIntent.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.ACTION_UPLOAD_DRIVER_STATUS");
                        uploadIntent.setClass(LocService.this, UploadService.class);
                        uploadIntent.setPackage(LocService.this.getPackageName());
                        startService(uploadIntent);

                        showNotify(LocService.this, R.mipmap.lg_launcher);
                        if (notifications != null && mNotificationManager != null) {
                            // Removes the no-network notice that newShowNotify posts under id 0;
                            // the foreground notice uses a different id and stays.
                            mNotificationManager.cancel(0);
                        }

                        if (lostedNet) {
                            Intent reconnectedNet = new Intent();
                            reconnectedNet.setPackage(LocService.this.getPackageName());
                            reconnectedNet.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.view.RECONNECTED_NET");
                            reconnectedNet.putExtra("flag", 1);
                            context.sendBroadcast(reconnectedNet);
                            lostedNet = false;
                        }

                    } else {  // 没有网络连接
                        // As in the start branch, a service started by the application ignores
                        // network loss entirely, so lostedNet stays false and no reconnect
                        // broadcast follows.
                        if ("application".equals(from)) return; // 如果由application 启动,则不执行
                        lostedNet = true;
                        if (Utils.isRunningInBackground(context)) {   // 如果在后台运行，就弹出通知提示
                            newShowNotify(context, getString(R.string.no_net), getString(R.string.app_name) + getString(R.string.hint),
                                    getString(R.string.no_net), R.mipmap.dark_launcher, vibratePattern);
                        } else {
                            Intent reconnectedNet = new Intent();
                            reconnectedNet.setPackage(LocService.this.getPackageName());
                            reconnectedNet.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.view.RECONNECTED_NET");
                            context.sendBroadcast(reconnectedNet);
                        }
                        showNotify(LocService.this, R.mipmap.dark_launcher);
                    }
                } else { // 没有网络
                    if ("application".equals(from)) return;
                    if (Utils.isRunningInBackground(context)) {
                        newShowNotify(context, getString(R.string.no_net), getResources().getString(R.string.app_name) + getString(R.string.hint), getString(R.string.no_net), R.mipmap.dark_launcher, vibratePattern);
                    } else {
                        Intent reconnectedNet = new Intent();
                        reconnectedNet.setPackage(LocService.this.getPackageName());
                        reconnectedNet.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.view.RECONNECTED_NET");
                        reconnectedNet.putExtra("flag", 0);
                        context.sendBroadcast(reconnectedNet);
                    }
                    showNotify(LocService.this, R.mipmap.dark_launcher);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    // 是否需要重新获取token。当前时间为刷新时间的1/2后，即需要刷新。
    private boolean needRefreshToken() {
        // Returns true once half the token refresh period has passed since the stored refreshTime.
        // The first call with nothing stored saves the current time, so it returns false then
        // unless the period is zero or less. For example, refreshTokenTime 120 gives 120 * 60 *
        // 1000 / 2 = 3,600,000 ms, a refresh one hour after the last success. Without driver info
        // it returns false.
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        if (driverInfo == null) {
            return false;
        }

        long refreshTime = App.me().getSharedPreferences().getLong("refreshTime", 0);
        if (refreshTime == 0) {
            refreshTime = System.currentTimeMillis();

            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
            editor.putLong("refreshTime", refreshTime);
            editor.apply();
        }

        long now = System.currentTimeMillis();

        return (now - refreshTime) >= (driverInfo.refreshTokenTime * 60 * 1000 / 2);
    }

    /**
     * 超过两倍定位间隔没有收到位置信息即重新开始定位
     */
    private void needRestartLoc() {
        // Restarts a one-second ticker that rebuilds location once more than twice scanTime passes
        // without a reset. With scanTime 15,000 it fires on tick 31, since 31,000 > 30,000, then
        // cancels itself.
        if (timer != null || timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }

        locIntervalTime = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                locIntervalTime++;
                if (locIntervalTime * 1000 > 2 * scanTime) {
                    startLocation();
                    timer.cancel();
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The token check runs on every callback, even before the null check, so a null location
        // can still trigger a refresh.
        if (needRefreshToken()) {
            tokenRefresh(DriverApp.getInstance().getDriverInfo().employToken);
        }

        if (location == null)
            return;

        // A coordinate equal to Double.MIN_VALUE or 0 counts as a failed fix: LOC_FAILED is
        // broadcast and nothing is stored, uploaded or filtered.
        if (location.getLongitude() == Double.MIN_VALUE
                || location.getLatitude() == Double.MIN_VALUE || location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE
                || location.getLatitude() == 0 || location.getLongitude() == 0) {

            Intent locIntent = new Intent();
            locIntent.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LOC_FAILED");
            sendBroadcast(locIntent);
            return;
        }
        // Valid fixes reach the UI first, as the BDLocation extra params_location.
        broadLocationReceived(location, ACTION_ON_GET_LOCATION);

        String city = location.getCity();
        // When the province name contains any of the four listed names, the province string is
        // stored as the city instead.
        if (location.getProvince() != null && (location.getProvince().contains("北京") || location.getProvince().contains("天津") || location.getProvince().contains("重庆") || location.getProvince().contains("上海"))) {
            city = location.getProvince();
        }

        SharedPreferences.Editor edit = App.me().getSharedPreferences().edit();
        edit.putString("city", city);
        edit.apply();

        // Upload and last-location bookkeeping happen for every valid fix, before the Lua filter
        // runs and whatever it decides.
        mApp.uploadPosition();

        mApp.setmLastBDLocation(location);

        detailLoc(location);
    }

    /**
     * Pushes the global filter, then prePos or nil and the new LuaPos, and calls it with 2
     * arguments and 1 result; the result goes into the Lua global result and is read back as a
     * LuaObject. An accepted point becomes prePos and is converted to a Location. With stored
     * orders it goes to saveLocation; otherwise the driver's single LocationInfo row is inserted
     * once and updated after that. Rejected points are only logged.
     */
    private void detailLoc(BDLocation loc) {
        LuaPos pos = LuaPos.fromLocation(loc);

        luaState.getField(LuaState.LUA_GLOBALSINDEX, "filter");
        if (prePos == null) luaState.pushNil();
        else luaState.pushJavaObject(prePos);

        luaState.pushJavaObject(pos);
        // call pops the function and both arguments and leaves one value, which setField then
        // moves into the global, so the stack is back to its previous size after each fix.
        luaState.call(2, 1);
        luaState.setField(LuaState.LUA_GLOBALSINDEX, "result");
        LuaObject result = luaState.getLuaObject("result");

        writeFile("收到定位信息：\n" + getBdLoc(loc));

        if (result.getBoolean()) {
            // prePos moves only on accepted points, so the next filter call compares against the
            // last accepted position, not the last received one.
            prePos = pos;
            // 经Lua脚本过滤后，可以启用定位信息
            Log.e("bd_loc", "true");

            Location mLoc = EMCoordinateConvert.formatToLocation(loc);
            List<DynamicOrder> orders = DynamicOrder.findAll();
            if (orders != null && orders.size() > 0) {
                saveLocation(mLoc, orders);
                writeFile("通过了Lua脚本，并且有执行中的订单 \n");
            } else {
                writeFile("通过了Lua脚本，没有执行中的订单 \n");
                // driver is the info read in onCreate or at the latest connectivity change.
                LocationInfo info = LocationInfo.findOneByDriverId(driver.id);
                // 听单状态下的上传
                if (info == null) {
                    insertLocationToDB(mLoc, null);
                } else {
                    updateLocToDB(mLoc, info.locationID);
                }
            }
        } else {
            writeFile("没有通过Lua脚本 \n");
            Log.e("bd_loc", "false");
        }
    }

    /**
     * Formats a fix as newline-separated fields for the trace log; a null fix gives an empty
     * string.
     */
    public String getBdLoc(BDLocation loc) {
        if (loc == null)
            return "";
        String buffer = "lng:" + loc.getLongitude() + "\n"
                + "lat:" + loc.getLatitude() + "\n"
                + "radius:" + loc.getRadius() + "\n"
                + "time:" + loc.getTime() + "\n"
                + "locType:" + loc.getLocType() + "\n"
                + "speed:" + loc.getSpeed() + "\n"
                + "direction:" + loc.getDirection() + "\n";

        return buffer;
    }

    private void writeFile(String info) {
        try {
            // Writes the trace text through FileUtil to point.txt under the xiaoka name; IO errors
            // are only printed, so tracing never interrupts location handling.
            FileUtil.write(this, "xiaoka", "point.txt", info);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A fix counts as network-based only when its provider is exactly "network"; any other
     * provider, gps included, counts as non-network in saveLocation.
     */
    private boolean isNetLoc(Location loc) {
        return loc.getProvider().equals("network");
    }

    // 发送广播给界面;
    private void broadLocationReceived(BDLocation loc, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());
        intent.putExtra("params_location", loc);
        sendBroadcast(intent);
    }

    /**
     * Applies a dirty-point rule per stored order; nothing runs while the driver id is 0. An order
     * with no saved point gets the fix only while subStatus is 3. If the last saved point is gps
     * and this fix is network, the fix is held in awaitingTrialLoc instead of being saved. A later
     * non-network fix tests the held point with passesDirtyPointCheck and saves it first only if
     * it passes; a later network fix saves both.
     */
    private void saveLocation(Location loc, List<DynamicOrder> orders) {
        if (0 != mApp.getDriverId()) {
            // Stays true unless some order held this fix; in that case the held point survives to
            // the next fix, otherwise it is cleared after the loop.
            boolean isNullAwaiting = true;
            for (final DynamicOrder order : orders) {
                LocationInfo info = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(mApp.getDriverId(), order.orderId, order.orderType);
                if (info != null) {
                    if (info.locType.equals("gps") && isNetLoc(loc)) {
                        // 如果上次保存是gps，并且这次要保存的是基站的点，则这个点先设置为待处理点
                        awaitingTrialLoc = loc;
                        writeFile("这个点进入了待审判队列\n\n");
                        isNullAwaiting = false;
                    } else {
                        // 如果收到的loc前一个是基站/无信号(awaitingTrialLoc不为空  ),   且这一个不是基站  (不用判断当前是什么点，这里只有是或不是，不是进这里，一定是非基站)
                        if (awaitingTrialLoc != null && !isNetLoc(loc)) {
                            //当前这个点是gps, 就用上一个待处理的点和最后一个已经保存的点跟当前这个点三个进行审判，通过的才保存
                            if (passesDirtyPointCheck(info, awaitingTrialLoc, loc)) {
                                writeFile("上个点通过了审判\n");
                                //上个点通过了审判,插入上个点,然后开始插入这个点
                                insertLoc(info, order, awaitingTrialLoc);
                                writeFile("上个点开始插入数据库\n");
                                // The last row is read again so the current fix is measured from
                                // the held point just inserted; if insertLoc skipped that point,
                                // the same older row comes back.
                                info = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(mApp.getDriverId(), order.orderId, order.orderType);
                                insertLoc(info, order, loc);
                                writeFile("这个点开始插入数据库\n\n");
                            } else {
                                writeFile("上个点没通过审判\n");
                                insertLoc(info, order, loc);
                                writeFile("这个点开始插入数据库\n\n");
                            }
                        } else {
                            // 如果收到的 awaitingTrialLoc 为空,            或  awaitingTrialLoc 不为空，并且这个也是基站, 则都通过  开始插入 爆点
                            if (awaitingTrialLoc != null && isNetLoc(loc)) {
                                writeFile("这个点不是gps，上个点是待审判，则两个都通过 开始插入上个点\n");
                                insertLoc(info, order, awaitingTrialLoc);
                                info = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(mApp.getDriverId(), order.orderId, order.orderType);
                                writeFile("这个点不是gps，上个点是待审判，则两个都通过 开始插入这个点\n\n");
                                insertLoc(info, order, loc);
                            } else {
                                writeFile("正常插入数据库\n\n");
                                insertLoc(info, order, loc);
                            }
                        }
                    }
                } else {
                    // The first point of an order is stored without a distance check, and only
                    // while subStatus is 3; any other status stores nothing here.
                    if (order.subStatus == 3) {
                        insertLocationToDB(loc, order);
                    }
                }
            }
            // 没有点进入待审判时，清空待审判点
            if (isNullAwaiting) {
                awaitingTrialLoc = null;
            }
        }
    }

    /**
     * subStatus 3 stores the fix only when it is at least 30 m from the last saved point, and adds
     * that distance to the order's mileage: 25 m is dropped and leaves mileage unchanged, while 42
     * m adds 42 and saves. subStatus 5 stores every fix, with no distance check and no mileage.
     * Other statuses store nothing.
     */
    private void insertLoc(LocationInfo info, DynamicOrder order, Location loc) {
        if (order.subStatus == 3) {
            double dis = DistanceUtil.getDistance(new LatLng(info.latitude, info.longitude),
                    new LatLng(loc.getLatitude(), loc.getLongitude()));

            if (dis >= 30) {
                order.mileage += dis;
                order.updateMileage();
                insertLocationToDB(loc, order);
            }
        } else if (order.subStatus == 5) {
            insertLocationToDB(loc, order);
        }

    }

    // 是否通过了脏点的审核
    private boolean passesDirtyPointCheck(LocationInfo info, Location lastLoc, Location loc) {
        LatLng beforePoint = new LatLng(info.latitude, info.longitude);
        LatLng pointA = new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude());
        LatLng pointB = new LatLng(loc.getLatitude(), loc.getLongitude());

        double side1 = DistanceUtil.getDistance(beforePoint, pointA);
        double side2 = DistanceUtil.getDistance(pointA, pointB);
        double side3 = DistanceUtil.getDistance(beforePoint, pointB);

        // By the law of cosines this is the angle at the held point A between the last saved point
        // and the new point B; it passes from 90 to 180 degrees, so the path may not turn back
        // sharply at A. Sides 3, 4, 5 give (9 + 16 − 25) / 24 = 0, acos gives 90°, pass; sides 3,
        // 4, 1 give 24 / 24 = 1, 0°, fail. If A coincides with either other point, a side is 0,
        // the quotient is not a number and the check fails.
        double angle = Math.acos((Math.pow(side1, 2) + Math.pow(side2, 2) - Math.pow(side3, 2)) / (2 * side1 * side2)) * 180 / Math.PI;
        return angle >= 90 && angle <= 180;
    }

    // 正常插入数据库
    public static void insertLocationToDB(Location loc, DynamicOrder order) {
        // Saves a new row, marked not uploaded. With an order it carries the order id and type and
        // is flagged for upload only while subStatus is 3; with a null order, as in the listening
        // state, no order fields or upload flag are set here.
        final LocationInfo info = new LocationInfo();
        info.driverID = mApp.getDriverId();
        info.latitude = loc.getLatitude();
        info.longitude = loc.getLongitude();
        info.speed = loc.getSpeed();
        info.radius = loc.getAccuracy();

        info.direction = loc.getBearing();
        info.locType = loc.getProvider();
        info.locDate = loc.getTime();

        info.isUploaded = false;
        if (order != null) {
            info.orderId = order.orderId;
            info.orderType = order.orderType;
            if (order.subStatus == 3) {
                info.isNeedUpload = true;
            } else {
                info.isNeedUpload = false;
            }
        }
        info.save();
    }

    // 听单状态下的更新
    public static void updateLocToDB(Location loc, long locationID) {
        // Overwrites the row with the given locationID with the new fix and sets no order fields,
        // so the listening state keeps one current position instead of a growing track.
        final LocationInfo info = new LocationInfo();
        info.locationID = locationID;
        info.driverID = mApp.getDriverId();
        info.latitude = loc.getLatitude();
        info.longitude = loc.getLongitude();
        info.speed = loc.getSpeed();
        info.radius = loc.getAccuracy();

        info.direction = loc.getBearing();
        info.locType = loc.getProvider();
        info.locDate = loc.getTime();

        info.isUploaded = false;
        info.update();
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: the connectivity receiver and the Lua state are released, and
        // the foreground notification is removed.
        unregisterReceiver(mReceiver);
        if (luaState != null && !luaState.isClosed()) {
            luaState.close();
        }
        stopForeground(true);//去除前台运行
        super.onDestroy();
    }

    /**
     * Sends the token asynchronously. A non-200 status goes to onFailure, which does nothing, so
     * the next fix tries again while needRefreshToken stays true. Code 0 stores the current time
     * as refreshTime and restarts the half-period wait; codes -2 and -3 broadcast
     * ACTION_TOKEN_OUT_DATE and stop the service; any other code changes nothing.
     */
    public void tokenRefresh(String token) {
        Call<NormalBody> call = RetrofitUtils.createApi(ApiService.class).refresh(token);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                    editor.putLong("refreshTime", System.currentTimeMillis());
                    editor.apply();

                } else if (body.code == -2 || body.code == -3) {
                    Intent brodTokenOutDate = new Intent();
                    brodTokenOutDate.setAction(ACTION_TOKEN_OUT_DATE);
                    sendBroadcast(brodTokenOutDate);

                    stopSelf();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }


    /**
     * 给与服务保存 notifition，可调用cancel来实现取消
     */
    private void newShowNotify(Context context, String tickerText, String contentTitle, String contentText, int resId, long[] vibratePattern) {
        // Posts a dismissable, vibrating notice under id 0, apart from the foreground
        // Notification_ID, that opens WorkActivity on tap; keeping the manager lets the
        // connectivity receiver cancel this id once the network returns.
        mNotificationManager = (NotificationManager) DriverApp
                .getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(context, WorkActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                DriverApp.getInstance(), 0, resultIntent, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(DriverApp.getInstance());

        builder.setSmallIcon(R.mipmap.bar_icon);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), resId));
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        builder.setTicker(tickerText);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setVibrate(vibratePattern);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        // |= keeps the builder's flags and adds auto-cancel, so a tap removes the notice.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(0, notification);
        notifications.add(notification);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }


    /**
     * Creates the wake lock lazily and registers TrackReceiver for screen on/off on the
     * application context; the flag set afterwards lets onStartCommand skip a second registration
     * and know when to unregister.
     */
    private void registerPower() {
        if (pm == null) {
            pm = (PowerManager) mApp.getSystemService(Context.POWER_SERVICE);
        }
        if (wakeLock == null) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "track upload");
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        mApp.registerReceiver(trackReceiver, intentFilter);
        DriverApp.setIsRegisteredPower(true);
    }

    private void showLog(String msg) {
        Log.e("serviceLifeCircle", msg);
    }

    /**
     * Goes to the foreground under the shared Notification_ID with an empty Notification and stops
     * itself in the same call; binding is not supported and throws.
     */
    public static class GrayInnerService extends Service {

        String TAG = "Tag";

        @Override
        public void onCreate() {
            super.onCreate();
            LogUtil.i(TAG, "InnerService -> onCreate");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            LogUtil.i(TAG, "InnerService -> onStartCommand");

            startForeground(Notification_ID, new Notification());
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            LogUtil.i(TAG, "InnerService -> onDestroy");
            super.onDestroy();
        }
    }
}
