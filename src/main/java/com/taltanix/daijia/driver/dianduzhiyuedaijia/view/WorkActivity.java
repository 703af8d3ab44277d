/*
 * Runs the driver's main work screen: it sets up the order and income lists, the map, the notice
 * bars, the voice-order banner and the first-run guide, and hands data loading to a WorkPresenter.
 * The presenter calls back through the WorkContract.View methods here, such as showOrderList,
 * showPayments, showNearDriver and showNotice. On or off duty state lives in the DriverInfo held
 * by DriverApp: startOrOffWork flips its status and changeDriverStatus redraws the screen from it.
 * Location comes from DriverApp's last cached fix and from LocService broadcasts, which a receiver
 * registered in onStart and removed in onStop passes to changeMapLoc. onResume reloads orders,
 * payments, notices and voice orders each time the screen comes back.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.WorkIncomeAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.WorkOrderAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.appwidget.WidgetProvider;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NoticeResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PayRecord;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.changePsw.ChangePswActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.pt.PtUpFlowActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.work.WorkContract;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.work.WorkPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.LocService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.TimeKeepingService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.VoicePlayUiHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui.ExtraBusOrderListActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.viewinterface.FlowHelperView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.NearDriverOverlay;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.RotateImageView;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 工作界面：出车/收车、订单列表、今日与昨日收入、通知、地图（自己和附近司机）、语音叫单、首次进入的引导、侧边栏
 */
public class WorkActivity extends BaseActivity implements WorkContract.View, FlowHelperView {

    RecyclerView orderRecyclerView;
    SwipeRefreshLayout orderSwipeRefreshLayout;
    RecyclerView incomeRecyclerView;
    SwipeRefreshLayout incomeSwipeRefreshLayout;
    ImageView workXiaLa;
    CheckBox workStart;
    FrameLayout frameLayout;
    RotateImageView workRing;
    DrawerLayout myDrawerLayout;
    Button btn_create;
    Button btn_toCity;
    MapView workMap;
    ImageView on_off_map;
    FrameLayout mapLayout;
    ImageView gpsIcon;
    TextView work_yesterday_money;
    TextView work_today_money;
    LinearLayout workMsgLayout;
    TextView workMsgNumber;
    LinearLayout drawer_MsgLayout;
    TextView drawerMsgNumber;
    TextView driverName;
    TextView driverCompany;
    ImageView driverQR;
    ImageView driverImg;
    TextView carName;
    TextView cartype;
    TextView carNumber;
    LinearLayout carContainer;
    TextView noOrderOrIncome;
    TextView drawer_month;
    TextView drawer_balance;
    TextView encouragingWord;
    View yes_today_line;
    LinearLayout yesterDayCon;
    LinearLayout todayCon;
    LinearLayout xialaCon;
    RelativeLayout guideLayout;
    ImageView workExplain;
    ImageView nextStep;
    ImageView drawerExplain;
    ImageView settingExplain;
    TextView voiceOrderNumber;
    RelativeLayout voiceCon;
    LinearLayout myVoiceOrder;
    TextView voiceOrderTime;
    TextView playVoiceBtn;
    TextView createOrderBtn;
    TextView contractUserBtn;
    TextView workMsgText;
    TextView drawerMsgText;
    TextView cuurentAddr;
    TextView gpsNumber;

    /**
     * Created in onCreate before onInitView, because onInitView and the list listeners call it
     * right away.
     */
    private WorkPresenter presenter;
    private WorkOrderAdapter orderAdapter;
    private WorkIncomeAdapter incomeAdapter;
    private BaiduMap baiduMap;
    /**
     * Set by changeMapLoc; rePosition animates the map to it, so changeMapLoc has to run before it
     * is read.
     */
    private LatLng lastLatlng;
    /**
     * 下拉展开后显示今日收入列表，否则显示订单列表
     */
    private boolean showIncome = false;
    /**
     * Counts taps on the guide's next button: 0 shows the work explanation, 1 the drawer one, 2
     * the settings one, and anything above 2 closes the guide.
     */
    private int guideStep = 0;
    /**
     * Stays null until the play button is first tapped, which is why onStop checks it before
     * terminating playback.
     */
    private VoicePlayUiHelper voicePlayUiHelper;
    /**
     * A new receiver is made in each onStart and unregistered in onStop, so each start and stop
     * pair uses one instance.
     */
    private LocationReceiver locationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        ButterKnife.bind(this);
        setStateBar();
        presenter = new WorkPresenter(this, this);
        onInitView();

        // 桌面小部件、快捷方式带来的跳转
        int flag = getIntent().getIntExtra("flag", 0);
        // When the flag matches neither widget constant, the work screen opens without a further
        // jump.
        if (flag == WidgetProvider.MAKE_UP_ORDER) {
            startCreate();
        } else if (flag == WidgetProvider.NEAR_DRIVER) {
            startActivity(new Intent(this, NearDriverActivity.class));
        }
    }

    @Override
    public void onInitView() {
        // The adapters are built first because changeDriverStatus below calls
        // orderAdapter.setOffline.
        initRecyclerView();
        // The map is set up here because changeMapLoc, which may run a few lines below, writes to
        // baiduMap.
        initMap();
        presenter.initGeTui();
        changeDriverStatus();
        presenter.getEmploy();
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        // The login record is sent with the cached coordinates, whatever they are.
        presenter.loginRecord(location.getLatitude(), location.getLongitude());
        // With ||, the cached fix is skipped only when both latitude and longitude equal
        // Double.MIN_VALUE; a fix with either one set is drawn.
        if (location.getLatitude() != Double.MIN_VALUE || location.getLongitude() != Double.MIN_VALUE) {
            changeMapLoc(location);
        }
        presenter.checkGps();
        // isFirstIn defaults to true, so the guide keeps appearing until its last step stores
        // false.
        if (App.me().getSharedPreferences().getBoolean("isFirstIn", true)) {
            showGuide();
        }
        voiceCon.setOnClickListener(v -> startActivity(new Intent(this, VoiceOrdersActivity.class)));
        // 绑定上班车的司机：接送等待的司机
        findViewById(R.id.work_car_waiting).setOnClickListener(v -> startActivity(new Intent(this, WaitingDriverActivity.class)));
    }

    @Override
    public void initRecyclerView() {
        orderAdapter = new WorkOrderAdapter(this, this, this);
        // The position indexes the adapter's current order list, so it refers to the list last
        // passed to setOrders.
        orderAdapter.setOnItemClickListener(position -> toOrderFlow(orderAdapter.getOrders().get(position)));
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.setAdapter(orderAdapter);
        // A pull reloads through the presenter; showOrderList turns the spinner off when the
        // result arrives.
        orderSwipeRefreshLayout.setOnRefreshListener(this::refreshOrderList);

        incomeAdapter = new WorkIncomeAdapter(this);
        incomeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        incomeRecyclerView.setAdapter(incomeAdapter);
        // The income list refreshes through indexPayments, and showPayments turns its spinner off.
        incomeSwipeRefreshLayout.setOnRefreshListener(() -> presenter.indexPayments());
    }

    private void initMap() {
        workMap.showZoomControls(false);
        baiduMap = workMap.getMap();
        baiduMap.setMyLocationEnabled(true);
        // NORMAL mode with the second argument true shows the fix with direction, drawn with the
        // my_icon layout rendered to a bitmap instead of the default marker.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.my_icon, null))));
    }

    /**
     * 按订单类型进入执行界面
     */
    private void toOrderFlow(BaseOrder order) {
        Class<?> flow = null;
        // Order types other than the four below leave flow null, so nothing opens.
        if (order.orderType.equals("daijia")) {
            flow = DJFlowActivity.class;
        } else if (order.orderType.equals("zhuanche")) {
            flow = ZCFlowActivity.class;
        } else if (order.orderType.equals("freight")) {
            flow = HYFlowActivity.class;
        } else if (order.orderType.equals("errand")) {
            flow = PtUpFlowActivity.class;
        }
        // 专线订单没有执行界面，在列表的按钮上操作
        if (flow != null) {
            Intent intent = new Intent(this, flow);
            // Each flow screen gets the order id and type as extras.
            intent.putExtra("orderId", order.orderId);
            intent.putExtra("orderType", order.orderType);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        locationReceiver = new LocationReceiver();
        IntentFilter filter = new IntentFilter(LocService.ACTION_ON_GET_LOCATION);
        // The overload with an export flag exists from API 33; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts sent from inside this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(locationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity lifecycle forwarded; onPause and onDestroy below do the
        // same.
        workMap.onResume();
        refreshOrderList();
        presenter.indexPayments();
        presenter.queryNotice();
        presenter.queryMyVoiceOrder();
        DriverInfo info = DriverApp.getInstance().getDriverInfo();
        // The online timer restarts only while on duty; if START_TIME was never stored, the
        // fallback of now starts counting from this moment.
        if (info != null && info.status != 0) {
            presenter.initTimer(App.me().getSharedPreferences().getLong(TimeKeepingService.START_TIME,
                    System.currentTimeMillis()));
        }
    }

    @Override
    protected void onPause() {
        workMap.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Matches the registerReceiver in onStart; unregistering in onStop keeps location
        // broadcasts away while the screen is hidden.
        unregisterReceiver(locationReceiver);
        presenter.onStop();
        if (voicePlayUiHelper != null) {
            // Stops any voice playback the last play tap started, so audio does not go on after
            // leaving the screen.
            voicePlayUiHelper.terminatePlay();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        workMap.onDestroy();
        super.onDestroy();
    }

    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a BDLocation under "params_location" are ignored.
            BDLocation location = intent.getParcelableExtra("params_location");
            if (location != null) {
                changeMapLoc(location);
            }
        }
    }

    // ---------------- 出车 / 收车 ----------------

    void startOrOffWork() {
        // Going on duty requires presenter.checkGps to pass, or the checkbox is unchecked again;
        // going off duty is refused while an order is executing, with a toast and the box checked
        // again. Without DriverInfo nothing changes.
        DriverInfo info = DriverApp.getInstance().getDriverInfo();
        if (info == null) {
            return;
        }
        if (info.status == 0) {
            if (!presenter.checkGps()) {
                workStart.setChecked(false);
                return;
            }
            info.status = 1;
            presenter.startTimeService();
            presenter.onStop();
            // The timer counts from the moment of this tap, not from the stored START_TIME that
            // onResume reads.
            presenter.initTimer(System.currentTimeMillis());
        } else {
            if (DriverApp.getInstance().isOrderExcuting()) {
                ToastUtil.showMessage(this, getString(R.string.order_yet));
                workStart.setChecked(true);
                return;
            }
            info.status = 0;
            presenter.stopTimeService();
            presenter.onStop();
            // Clears the online-time text that showOnlineTime writes while on duty.
            encouragingWord.setText("");
        }
        info.updateBasic();
        // 定位间隔随状态变化；状态随位置上传到服务器，这次不等上传间隔
        DriverApp.getInstance().startLocService();
        // Setting the last-upload mark to 0 is what lets the uploadPosition call right after it
        // send the new status without waiting out the interval.
        App.sLastPositonUploaded = 0;
        DriverApp.getInstance().uploadPosition();
        // Redraws the checkbox, ring and order buttons from the status just changed.
        changeDriverStatus();
    }

    @Override
    public void changeDriverStatus() {
        DriverInfo info = DriverApp.getInstance().getDriverInfo();
        if (info == null) {
            return;
        }
        // Any status other than 0 counts as working, which matches the 0 and 1 values
        // startOrOffWork writes.
        boolean working = info.status != 0;
        workStart.setChecked(working);
        workStart.setText(working ? "收车" : "出车");
        if (working) {
            workRing.startRotate();
        } else {
            // The ring pauses rather than resetting, so it continues from the same angle when work
            // starts again.
            workRing.pauseRotate();
        }
        // 未出车时订单按钮提示先出车
        orderAdapter.setOffline(!working);
        changeUiAboutDriverInfo(info);
    }

    @Override
    public void changeUiAboutDriverInfo(DriverInfo info) {
        // The waiting-drivers entry is shown only to drivers with workCar set.
        findViewById(R.id.work_car_waiting).setVisibility(info.workCar ? View.VISIBLE : View.GONE);
        driverName.setText(info.realName);
        driverCompany.setText(info.companyAbbreviation);
        drawer_month.setText(Utils.format(info.thisMonthInCome));
        drawer_balance.setText(info.virtual);
        // The car shown is the first non-null plate in this order: zhuanche, freight, zhuanxian.
        // For example, a driver with freight and zhuanxian plates but no zhuanche plate sees the
        // freight car; for zhuanxian the line name fills the type field.
        if (info.carNumber_zhuan != null) {
            carName.setText(info.carName_zhuan);
            cartype.setText(info.carTypeName_zhuan);
            carNumber.setText(info.carNumber_zhuan);
            carContainer.setVisibility(View.VISIBLE);
        } else if (info.carNumber_freight != null) {
            carName.setText(info.carName_freight);
            cartype.setText(info.carTypeName_freight);
            carNumber.setText(info.carNumber_freight);
            carContainer.setVisibility(View.VISIBLE);
        } else if (info.carNumber_zhuanxian != null) {
            carName.setText(info.carName_zhuanxian);
            cartype.setText(info.carLineName_zhuanxian);
            carNumber.setText(info.carNumber_zhuanxian);
            carContainer.setVisibility(View.VISIBLE);
        } else {
            carContainer.setVisibility(View.GONE);
        }
        presenter.loadPic(driverImg, info.photo);
    }

    @Override
    public void showOnlineTime(String onlineTime) {
        // Posted to the UI thread so the presenter can call this from a background thread.
        runOnUiThread(() -> encouragingWord.setText(onlineTime));
    }

    // ---------------- 订单与收入 ----------------

    @Override
    public void refreshOrderList() {
        presenter.indexOrders();
    }

    @Override
    public void showOrderList(List<BaseOrder> list) {
        orderSwipeRefreshLayout.setRefreshing(false);
        orderAdapter.setOrders(list);
        // The empty hint depends on whichever list showIncome currently selects, so it is checked
        // again after every load.
        showNoInComeOrNoOrder();
    }

    @Override
    public void showPayments(List<PayRecord> payments, double todayTotal, double yesterdayTotal) {
        incomeSwipeRefreshLayout.setRefreshing(false);
        work_today_money.setText(Utils.format(todayTotal));
        work_yesterday_money.setText(Utils.format(yesterdayTotal));
        incomeAdapter.setRecords(payments);
        // Both totals and the record list come from the same presenter call, so the hint is
        // checked again here as well.
        showNoInComeOrNoOrder();
    }

    @Override
    public void showNoInComeOrNoOrder() {
        // Only the visible list decides the hint: "暂无收入" for the income list, "暂无订单" for the order
        // list, shown only when that adapter has no items.
        if (showIncome) {
            noOrderOrIncome.setText("暂无收入");
            noOrderOrIncome.setVisibility(incomeAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            noOrderOrIncome.setText("暂无订单");
            noOrderOrIncome.setVisibility(orderAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 下拉箭头：在订单列表和今日收入列表之间切换
     */
    void doXiaLa() {
        // Opening the income list turns the arrow from 0 to 180 degrees, and returning turns it
        // from 180 to 360, so it always turns the same way and ends looking as it started.
        showIncome = !showIncome;
        orderSwipeRefreshLayout.setVisibility(showIncome ? View.GONE : View.VISIBLE);
        incomeSwipeRefreshLayout.setVisibility(showIncome ? View.VISIBLE : View.GONE);
        rotateView(workXiaLa, showIncome ? 0 : 180, showIncome ? 180 : 360);
        showNoInComeOrNoOrder();
    }

    @Override
    public void rotateView(View view, int start, int end) {
        // Animates the rotation property over 300 ms from start to end.
        ObjectAnimator.ofFloat(view, "rotation", start, end).setDuration(300).start();
    }

    void yesterdayCon() {
        Intent intent = new Intent(this, LiuShuiActivity.class);
        intent.putExtra("type", "yesterday");
        startActivity(intent);
    }

    void todayCon() {
        Intent intent = new Intent(this, LiuShuiActivity.class);
        intent.putExtra("type", "today");
        startActivity(intent);
    }

    void startCreate() {
        startActivity(new Intent(this, MakeUpActivity.class));
    }

    void startToCity() {
        startActivity(new Intent(this, ExtraBusOrderListActivity.class));
    }

    // ---------------- 地图 ----------------

    void onOrOffMap() {
        // Opening the map also re-centres it and queries nearby drivers; closing it only hides it.
        if (mapLayout.getVisibility() == View.VISIBLE) {
            mapLayout.setVisibility(View.GONE);
        } else {
            mapLayout.setVisibility(View.VISIBLE);
            rePosition();
        }
    }

    /**
     * 回到最后的位置并重新查询附近司机
     */
    void rePosition() {
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        // changeMapLoc sets lastLatlng, so it must run before the animate call below reads it.
        changeMapLoc(location);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(lastLatlng));
        // Nearby drivers are queried around the same cached fix; the answer arrives in
        // showNearDriver.
        presenter.queryNearDrivers(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void changeMapLoc(BDLocation location) {
        // Stored for rePosition, which animates the map to it.
        lastLatlng = new LatLng(location.getLatitude(), location.getLongitude());
        baiduMap.setMyLocationData(new MyLocationData.Builder()
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build());
        // The GPS icon is selected, and the label reads "GPS", only for TypeGpsLocation fixes;
        // other fixes clear the label.
        gpsIcon.setSelected(location.getLocType() == BDLocation.TypeGpsLocation);
        gpsNumber.setText(location.getLocType() == BDLocation.TypeGpsLocation ? "GPS" : "");
        // Asks the presenter to reverse-geocode the point; the result arrives in showAddress.
        presenter.geo(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void showAddress(String address) {
        cuurentAddr.setText(address);
    }

    @Override
    public void showNearDriver(List<NearDriver> nearDrivers) {
        // Clearing first keeps markers from piling up across repeated queries.
        baiduMap.clear();
        // The count is stored before sendAppWidgetBroadcast, so the broadcast follows the new
        // value.
        DriverApp.setLastNearDriverNo(nearDrivers.size());
        NearDriverOverlay overlay = new NearDriverOverlay(this, baiduMap);
        overlay.setDrivers(nearDrivers);
        overlay.addToMap();
        // The overlay receives marker clicks.
        baiduMap.setOnMarkerClickListener(overlay);
        DriverApp.getInstance().sendAppWidgetBroadcast();
    }

    // ---------------- 网络、通知 ----------------

    @Override
    public void showNoInternet() {
        // The address line doubles as the place where lost network is reported.
        cuurentAddr.setText(R.string.no_net);
    }

    @Override
    public void showInternetReconned() {
        // After reconnecting, employee info, orders and notices are reloaded; payments and voice
        // orders wait for the next onResume.
        presenter.getEmploy();
        refreshOrderList();
        presenter.queryNotice();
    }

    public void refreshNotice() {
        presenter.queryNotice();
    }

    @Override
    public void showNotice(int notRead, NoticeResult result) {
        // Only the first notice's content is used as the preview; with a null or empty result, the
        // previous preview text stays.
        String text = result != null && result.content != null && result.content.size() > 0
                ? result.content.get(0).content : null;
        workMsgLayout.setVisibility(View.VISIBLE);
        workMsgNumber.setText(String.valueOf(notRead));
        drawer_MsgLayout.setVisibility(View.VISIBLE);
        drawerMsgNumber.setText(String.valueOf(notRead));
        if (text != null) {
            workMsgText.setText(text);
            drawerMsgText.setText(text);
        }
    }

    @Override
    public void showNoticeZero() {
        workMsgLayout.setVisibility(View.GONE);
        drawer_MsgLayout.setVisibility(View.GONE);
    }

    void startMessage() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    void startMessage2() {
        startActivity(new Intent(this, MessageActivity.class));
    }

    void closeMsg() {
        workMsgLayout.setVisibility(View.GONE);
    }

    void closeMsg2() {
        drawer_MsgLayout.setVisibility(View.GONE);
    }

    // ---------------- 语音叫单 ----------------

    @Override
    public void showVoiceCon(int count) {
        // The general voice banner shows only when at least one voice order exists.
        voiceCon.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        voiceOrderNumber.setText(String.valueOf(count));
    }

    @Override
    public void showMyVoiceCon(VoiceOrder myVoice) {
        // A null order hides the driver's own voice order; otherwise it replaces the general voice
        // banner.
        if (myVoice == null) {
            myVoiceOrder.setVisibility(View.GONE);
            return;
        }
        voiceCon.setVisibility(View.GONE);
        myVoiceOrder.setVisibility(View.VISIBLE);
        voiceOrderTime.setText(Utils.DateFormatUtils.format(myVoice.time, "HH:mm"));
        // Each tap builds a new helper and keeps it in voicePlayUiHelper, so onStop stops the
        // latest one.
        playVoiceBtn.setOnClickListener(v -> voicePlayUiHelper = new VoicePlayUiHelper(myVoice.httppath, myVoice.id,
                this, new VoicePlayUiHelper.VoiceStateListener() {
            @Override
            public void onStart() {
                playVoiceBtn.setText("播放中");
            }

            @Override
            public void onStop() {
                playVoiceBtn.setText("播放");
            }

            @Override
            public void onLeftTimeChange(int leftTime) {
                // Shows the seconds left with a seconds mark, for example 5 becomes 5″.
                playVoiceBtn.setText(leftTime + "″");
            }
        }));
        createOrderBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this, MakeUpActivity.class);
            // The voice order goes to MakeUpActivity as an extra, so VoiceOrder has to be a type
            // that putExtra accepts.
            intent.putExtra("voiceOrder", myVoice);
            startActivity(intent);
        });
        // Calls the passenger's phone number from the voice order.
        contractUserBtn.setOnClickListener(v -> Utils.call(this, myVoice.passengerPhone));
    }

    // ---------------- 首次进入的引导 ----------------

    @Override
    public void showGuide() {
        guideLayout.setVisibility(View.VISIBLE);
        // Starts again from step 0 each time the guide is shown.
        guideStep = 0;
        nextStep.setOnClickListener(v -> {
            // Tap 1 shows the drawer explanation, tap 2 the settings one, and tap 3 hides the
            // guide and stores isFirstIn false, so onInitView does not show it again.
            guideStep++;
            workExplain.setVisibility(View.GONE);
            drawerExplain.setVisibility(guideStep == 1 ? View.VISIBLE : View.GONE);
            settingExplain.setVisibility(guideStep == 2 ? View.VISIBLE : View.GONE);
            if (guideStep > 2) {
                guideLayout.setVisibility(View.GONE);
                App.me().getSharedPreferences().edit().putBoolean("isFirstIn", false).apply();
            }
        });
    }

    // ---------------- 侧边栏 ----------------

    void openDrawer() {
        myDrawerLayout.openDrawer(GravityCompat.START);
    }

    void startQR() {
        startActivity(new Intent(this, MyQRCodeActivity.class));
    }

    void myBalcnce() {
        startActivity(new Intent(this, ApplyTixian.class));
    }

    /**
     * Opens today's record, the same screen todayCon opens.
     */
    void startAccount() {
        Intent intent = new Intent(this, LiuShuiActivity.class);
        intent.putExtra("type", "today");
        startActivity(intent);
    }

    void toRecharge() {
        startActivity(new Intent(this, PayCentreActivity.class));
    }

    void tixian() {
        startActivity(new Intent(this, ApplyTixian.class));
    }

    void startReferrer() {
        startActivity(new Intent(this, MyReferrerActivity.class));
    }

    void startRebate() {
        startActivity(new Intent(this, RebateActivity.class));
    }

    void startPassword() {
        startActivity(new Intent(this, ChangePswActivity.class));
    }

    void startUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    void startMore() {
        startActivity(new Intent(this, MoreActivity.class));
    }

    void logout() {
        // The app state is cleared before the login screen opens.
        DriverApp.getInstance().exit();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public RxManager getManager() {
        // Hands the inherited rxManager to callers through the view contract.
        return rxManager;
    }
}
