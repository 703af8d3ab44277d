/*
 * Runs the screen a driver uses to carry out one freight order with a start point, optional via
 * points and an end point, shown on a Baidu map. onCreate binds the views and init loads the
 * order, its ordered way points and the presenter; onResume reloads the stored DynamicOrder and
 * picks a layout from its subStatus. Each show* layout method switches which button bar is
 * visible, then clears and redraws the map markers, which in turn re-plans the route for the
 * current status. The presenter calls back through HYContact.View to move between layouts and
 * refresh the running time, mileage and money. The pointNo counter on dynamicOrder indexes
 * allPoints and is shared by the labels, the route, the call target and the arrival logic, so it
 * must stay in range of that list.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.LogUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ViewUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.DriverOverlay;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/***
 * 干线
 */
public class HYFlowActivity extends OrderBaseActivity implements HYContact.View, SlideView.SlideListener, BaiduMap.OnMarkerClickListener {

    @BindView(R.id.begin_title)
    TextView title;
    @BindView(R.id.begin_type)
    TextView begin_type;
    @BindView(R.id.go_service_money)
    TextView go_service_money;
    @BindView(R.id.go_run_time)
    TextView go_run_time;
    @BindView(R.id.go_wait_time)
    TextView go_wait_time;
    @BindView(R.id.go_run_mileage)
    TextView go_run_mileage;
    @BindView(R.id.wait_money)
    TextView wait_money;
    @BindView(R.id.wait_time)
    TextView wait_time;
    @BindView(R.id.cus_name)
    TextView cus_name;
    @BindView(R.id.to_place)
    TextView to_place;
    @BindView(R.id.begin_menu)
    ImageView menu;

    /**
     * Top information panel; expandOrCollsSubInfo animates it and swaps the two arrow icons below.
     */
    @BindView(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    @BindView(R.id.collapse_btn)
    ImageView shouqiImv;
    @BindView(R.id.expand_btn)
    ImageView xiaLaImv;

    /**
     * Slider shown only while heading to the start; finishing the slide calls onDone.
     */
    @BindView(R.id.slider)
    SlideView slideView;
    @BindView(R.id.need_move)
    TextView need_move;
    @BindView(R.id.need_huidan)
    TextView need_huidan;
    @BindView(R.id.need_huikuan)
    LinearLayout need_huikuan;
    @BindView(R.id.huikuan_money)
    TextView huikuanMoney;
    @BindView(R.id.begin_map)
    MapView map;
    @BindView(R.id.b_location)
    ImageView endIcon;
    @BindView(R.id.to_appointment)
    Button beginGO;
    @BindView(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @BindView(R.id.go_layout)
    RelativeLayout timeberLayout;
    @BindView(R.id.go_wait)
    Button arriveJingBtn;
    @BindView(R.id.settle_layout)
    RelativeLayout settleLayout;
    @BindView(R.id.go_settle)
    Button middleWait;
    @BindView(R.id.wait_layout_btn)
    Button wait_layout_btn;
    @BindView(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    /**
     * Panel for manually adjusting mileage and fee, opened by a long press on the destination
     * text.
     */
    @BindView(R.id.cheating_layout)
    LinearLayout cheatingLayout;
    @BindView(R.id.current_mileage)
    TextView currentMileage;
    @BindView(R.id.current_fee)
    TextView currentFee;
    @BindView(R.id.mileage_edit)
    EditText mileageEdit;
    /**
     * Tapping this view or feeTop hides it and starts a presenter timer; sureChange and
     * cancelChange make both visible again.
     */
    @BindView(R.id.mileage_top)
    View mileageTop;
    @BindView(R.id.fee_edit)
    EditText feeEdit;
    @BindView(R.id.fee_top)
    View feeTop;
    @BindView(R.id.order_number)
    TextView order_number;
    @BindView(R.id.order_remark)
    TextView order_remark;
    @BindView(R.id.call_client)
    ImageView call_client;

    private BaiduMap baiduMap;      //百度地图对象
    /**
     * Loaded once in init from the order id; every map, label and routing method reads its
     * coordinates and flags.
     */
    private HYOrder hyOrder;
    /**
     * Ordered way points of the order: the marker code treats index 0 as the start and the last
     * index as the end, with via points in between.
     */
    private List<WayPoint> allPoints;
    private HYPresenter presenter;
    public static final int END_CODE = 1;
    /**
     * Rebuilt on every tap of the menu icon rather than reused.
     */
    private BeginOrderPopupWindow popupWindow;
    private boolean needVisionEnd;
    private boolean needVisionStart;
    private boolean startCanShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // canNext comes from the base class; when it is false the screen exits before
        // setContentView, so init never runs and presenter stays null, which is why onDestroy
        // checks it.
        if (canNext == false) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }

        setContentView(R.layout.activity_new_freight_flow);
        ButterKnife.bind(this);
        setStateBar();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Markers and the route can only be drawn once the map has loaded, so the drawing is
        // deferred to this callback.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                hyAddSomeMarkerToMap();
                routeLine();
            }
        });

        // Reloaded on each resume so a status changed while the screen was hidden is picked up.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        expandOrCollsSubInfo(true);
        // Statuses 2 and 5 both go to the waiting flow and 3 to the driving flow, each through the
        // presenter; any status not listed here leaves the layout as it was inflated.
        if (dynamicOrder.subStatus == 0) {
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {    //前往出发地
            showToAppointLayout();
        } else if (dynamicOrder.subStatus == 2) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 3) {
            presenter.drive_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == -1) {
            // For status -1 the call button is hidden, the route goes through every point, and the
            // map flags are set here directly instead of through a show* method.
            call_client.setVisibility(View.GONE);
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));

            //初始化地图布局
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            hyAddSomeMarkerToMap();
        } else if (dynamicOrder.subStatus == 7) {
            showRunOrWaitLayout();
        }

    }

    private void init() {
        // hyOrder and allPoints must be loaded before showBaseInfo reads them, and the presenter
        // must exist before onResume dispatches to it.
        hyOrder = HYOrder.findByID(orderId);
        allPoints = WayPoint.findByOrderId(orderId);
        presenter = new HYPresenter(this, orderId);
        presenter.setMV(new HYModel(this), this);
        showBaseInfo();
    }

    @Override
    public void showBaseInfo() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   //保持屏幕常亮

        middleWait.setText(getResources().getString(R.string.click_wait));
        cus_name.setText(hyOrder.passengerName);
        to_place.setText(hyOrder.fromPlace);
        begin_type.setText(hyOrder.getOrderType(this));
        order_remark.setText(hyOrder.memo);
        order_number.setText(hyOrder.orderNumber);
        if (hyOrder.flitting) {
            need_move.setVisibility(View.VISIBLE);
        } else {
            need_move.setVisibility(View.GONE);
        }
        if (hyOrder.receipt) {
            need_huidan.setVisibility(View.VISIBLE);
        } else {
            need_huidan.setVisibility(View.GONE);
        }
        // When payment on delivery is set, the amount is shown in parentheses with the yuan
        // suffix, for example 200 becomes "(200元)"; otherwise the whole row is hidden.
        if (hyOrder.receivedPay) {
            huikuanMoney.setText("(" + hyOrder.payMount + "元)");
        } else {
            need_huikuan.setVisibility(View.GONE);
        }

        // Registers this activity so the slider's completion reaches onDone.
        slideView.setSlideListener(this);

        map.showZoomControls(false);    //隐藏缩放控件

        loadTextFont();
        // baiduMap stays null until this call, so no map method may run before it.
        initBaiduMap();

        // A blank destination hides both the destination text and its icon.
        if (StringUtils.isBlank(hyOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = initPopupWindow("freight");
                popupWindow.show(v);
            }
        });
    }

    /***
     * 展开或收起顶部信息
     *
     * @param expand true 展开, false 收起
     */
    @Override
    public void expandOrCollsSubInfo(boolean expand) {
        // On collapse the arrows are swapped only when the animation reports a fraction of exactly
        // 0, so the down arrow appears only after the panel has fully closed.
        if (expand == false) {
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    if (expansionFraction == 0) {
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            ViewUtil.rotateView(shouqiImv, 180, 0);
            expandableLayout.collapse();
        } else {
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            ViewUtil.rotateView(shouqiImv, 0, 180);
            // The expand branch swaps the icons at once and replaces the listener with a no-op, so
            // a collapse listener set earlier cannot swap them back during the expansion.
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                }
            });
            expandableLayout.expand();
        }
    }

    //地图上显示的内容     去接客
    @Override
    public void showToAppointBtn() {
        //初始化地图布局
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;

        // Status 0 layout: only the go button and the call button are offered.
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);

        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        call_client.setVisibility(View.VISIBLE);

        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();

        hyAddSomeMarkerToMap();
    }

    //出发         点击出发以后
    @Override
    public void showToAppointLayout() {
        //初始化地图布局
        needVisionStart = true;
        needVisionEnd = false;
        startCanShow = true;

        title.setText(getString(R.string.go_place));
        // Sliding to the end of this slider reports arrival at the start through onDone and
        // presenter.arriveAppoint.
        slideView.setText(getString(R.string.huadongdaoda));

        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    /**
     * 钟点 开始计时
     */
    @Override
    public void showRunOrWaitLayout() {
        //初始化地图布局
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;

        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);

        slideView.setVisibility(View.GONE);
        // Status 7 layout: only notTimeLayout is shown among the action bars.
        notTimeLayout.setVisibility(View.VISIBLE);

        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    @Override
    public void showTaxiLayout() {
        // toWhatOld is inherited; the driving layout passes 1, while showWaitLayout passes 0
        // outside status 2.
        toWhatOld(1);
        //初始化地图布局
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;

        // If the next point (pointNo + 1) is a via point, the button names it by number, otherwise
        // it is the end. With four points and pointNo 0 the label ends in 1; with pointNo 2 the
        // next point is index 3, the end.
        if (dynamicOrder.pointNo < (allPoints.size() - 2)) {
            arriveJingBtn.setText(getResources().getString(R.string.arrive_way_point) + (dynamicOrder.pointNo + 1));
        } else {
            arriveJingBtn.setText(getResources().getString(R.string.arrive_end));
        }

        // Requires pointNo + 1 to be a valid index of allPoints; the next point's contact is
        // shown, falling back to the passenger name when that contact is blank.
        String contacts = allPoints.get(dynamicOrder.pointNo + 1).contacts;
        if (StringUtils.isNotBlank(contacts)) {
            cus_name.setText(contacts);
        } else {
            cus_name.setText(hyOrder.passengerName);
        }
        to_place.setText(allPoints.get(dynamicOrder.pointNo + 1).address);

        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);

        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    /***
     * 显示中途等待 UI变化  去结算
     */
    @Override
    public void showWaitLayout() {
        // Reloaded because the presenter may have just changed subStatus and pointNo in storage.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        //初始化地图布局
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;

        if (dynamicOrder.subStatus == 2) {
            title.setText(getString(R.string.wait_user));
        } else {
            title.setText(getString(R.string.midway_wait));
            toWhatOld(0);
        }

        // At the last point the button offers settlement, otherwise restarting the trip;
        // startDrive later compares this label text to choose its action.
        if (dynamicOrder.pointNo == (allPoints.size() - 1)) {
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));    //点击结算
        } else {
            wait_layout_btn.setText(getResources().getString(R.string.click_go));   //点击开始
        }
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        baiduMap.clear();
        hyAddSomeMarkerToMap();
    }

    /***
     * 在行程中途改变时显示的金额等
     */
    @Override
    public void travelingChange() {
        // The CalcUtils instance is not kept: it is built only for what its constructor does with
        // this order, and the order is then reloaded from storage.
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        // Mileage is stored as 1000 units per displayed unit, so it is divided by 1000 here;
        // sureChange stores manual changes on the same scale.
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000));

        // While the adjustment panel is open, the figures are shown without the manual change. For
        // example, a mileage of 15000 with a changedMileage of 3000 shows format(12000 / 1000).
        if (cheatingLayout.getVisibility() == View.VISIBLE) {
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
        }
    }

    /***
     * 等待中金额改变UI变化
     */
    @Override
    public void waitingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    @Override
    public void initCheating() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // A watcher is added on every call, and toCheating calls this on each long press.
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int number = Integer.parseInt(s.toString());
                    // Strips leading zeros, for example "05" is rewritten as "5". The setText
                    // re-enters this watcher with the new text.
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(number));
                    }

                    // The mileage input is clamped to the range 0 to 1000.
                    if (number > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }

                    if (number < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }

                    // Moves the cursor to the end after any rewrite; any exception from an
                    // out-of-range position is ignored.
                    try {
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception ex) {
                    }
                }
            }
        });
        feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int number = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(number));
                    }

                    // The fee input is clamped to the range 0 to 10000; only
                    // IndexOutOfBoundsException is ignored when placing the cursor below.
                    if (number > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }

                    if (number < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }

                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException ex) {
                    }
                }
            }
        });
        // Shows the current totals without the stored adjustment, so the driver sees the base
        // values being adjusted.
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    @Override
    public void showMileageTop() {
        // Posted to the UI thread so the call may come from any thread; the top panel is collapsed
        // at the same time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mileageTop.setVisibility(View.VISIBLE);
                expandOrCollsSubInfo(false);
            }
        });
    }

    @Override
    public void showFeeTop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                feeTop.setVisibility(View.VISIBLE);
                expandOrCollsSubInfo(false);
            }
        });
    }

    @Override
    public void onDone() {
        // Callback from SlideView when the slider reaches its end.
        presenter.arriveAppoint();
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation bdLocation) {
        // The base class handles the location first; the map part is skipped while baiduMap is
        // still null.
        super.changeMapLocAndMeterMoney(bdLocation);
        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .direction(bdLocation.getDirection()).build();

            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(config);
            // The camera follows the driver only while driving (3) or during a midway wait (5).
            if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));
            }
        }
        // Runs on every location update, even when the map is not ready, so the displayed fare
        // tracks each fix.
        travelingChange();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * 加载字体
     */
    private void loadTextFont() {
        // Gives the timer, mileage and money fields the digital-style font from assets.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeface);
        go_wait_time.setTypeface(typeface);
        go_service_money.setTypeface(typeface);
        go_run_mileage.setTypeface(typeface);
        wait_time.setTypeface(typeface);
        wait_money.setTypeface(typeface);
    }

    /**
     * 初始化百度地图
     */
    private void initBaiduMap() {
        baiduMap = map.getMap();
        // Marker taps are routed to onMarkerClick below.
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * 路线规划-->当前位置到终点经过出发地到达终点<(定点带出发地)>
     */
    private void routeLineToEndPassStart() {
        // Uses the app's last known location; when there is none, no route is planned.
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (location != null) {
            LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(myLatLng));
            // Zero end coordinates mean the order has no end point, so the route goes only to the
            // start. Otherwise every point except the last, including index 0, is passed through;
            // with four points the pass-by list is indices 0, 1 and 2.
            if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
                List<PlanNode> planNodeList = new ArrayList<>();
                for (int i = 0; i < allPoints.size(); i++) {
                    if (i != allPoints.size() - 1) {
                        WayPoint wayPoint = allPoints.get(i);
                        planNodeList.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(planNodeList);
            } else {
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    /**
     * 路线规划-->当前位置到出发地
     */
    private void routeLineToStart() {
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(myLatLng));
            option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    /**
     * 路线规划-->当前位置到终点经过中间站点除接客点---当前点---前往点(路径)到达终点
     */
    private void routeLineToEnd() {
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (location != null) {
            LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(myLatLng));
            if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
                List<PlanNode> planNodeList = new ArrayList<>();
                for (int i = 0; i < allPoints.size(); i++) {
                    // Only points after pointNo, and not the last one, are passed through. With
                    // five points and pointNo 1 the pass-by list is indices 2 and 3.
                    if (i > dynamicOrder.pointNo && i != allPoints.size() - 1) {
                        LogUtil.e("tag", i + "-------");
                        WayPoint wayPoint = allPoints.get(i);
                        planNodeList.add(PlanNode.withLocation(new LatLng(wayPoint.lat, wayPoint.lng)));
                    }
                }
                option.to(PlanNode.withLocation(new LatLng(hyOrder.endLat, hyOrder.endLng)));
                option.passBy(planNodeList);
            } else {
                option.to(PlanNode.withLocation(new LatLng(hyOrder.startLat, hyOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    /**
     * 路线规划
     */
    private void routeLine() {
        // Statuses 2 and 7, and any status not listed, draw no route; since hyAddSomeMarkerToMap
        // ends here, each marker redraw also re-plans the route.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {    //出发前往出发地
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) { //行程等待
        } else if (dynamicOrder.subStatus == 3) {    //行程开始
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) { //中途等待行程
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            routeLineToEndPassStart();
        }
    }

    //地图上点击图标的回调
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only one info window is shown at a time, so the previous one is hidden first.
        baiduMap.hideInfoWindow();
        List<WayPoint> wayPoints = WayPoint.findByOrderId(orderId);
        // The zIndex set in hyAddSomeMarkerToMap identifies the marker: 1 is the start, shown from
        // the stored point with sequence 0, and 2 is the end, shown from the point with the last
        // sequence.
        if (marker.getZIndex() == 1) {
            for (WayPoint wayPoint : wayPoints) {
                if (wayPoint.sequence == 0) {
                    showAddress(wayPoint.address, wayPoint.contacts, wayPoint.lat, wayPoint.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() == 2) {
            for (WayPoint wayPoint : wayPoints) {
                if (wayPoint.sequence == (wayPoints.size() - 1)) {
                    showAddress(wayPoint.address, wayPoint.contacts, wayPoint.lat, wayPoint.lng, baiduMap);
                }
            }
        } else if (marker.getZIndex() <= allPoints.size()) {
            WayPoint point = allPoints.get(marker.getZIndex() - 2);
            showAddress(point.address, point.contacts, point.lat, point.lng, baiduMap);
        }
        // Returning false lets the map continue its own handling of the tap.
        return false;
    }

    /**
     * 打电话
     */
    @OnClick(R.id.call_client)
    void callClient() {
        WayPoint user = new WayPoint();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Before driving, and in statuses 7 and -1, the passenger is called. While driving (3) the
        // next point's contact is called, and during a midway wait (5) the current point's
        // contact.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1 || dynamicOrder.subStatus == 7) {
            user.phone = hyOrder.passengerPhone;
        } else if (dynamicOrder.subStatus == 3) {
            List<WayPoint> wayPoints = WayPoint.findByOrderId(orderId);
            for (WayPoint wayPoint : wayPoints) {
                if (wayPoint.sequence == dynamicOrder.pointNo + 1) {
                    user = wayPoint;
                }
            }
        } else if (dynamicOrder.subStatus == 5) {
            List<WayPoint> wayPoints = WayPoint.findByOrderId(orderId);
            for (WayPoint wayPoint : wayPoints) {
                if (wayPoint.sequence == dynamicOrder.pointNo) {
                    user = wayPoint;
                }
            }
        }
        // For any other status, or a point with no phone number, user keeps an empty phone and no
        // call is made.
        if (StringUtils.isNotBlank(user.phone)) {
            Utils.call(HYFlowActivity.this, user.phone);
        }
    }

    //开始行程
    @OnClick(R.id.jieshu_layout)
    void startGo() {
        presenter.runBeforeDrive();
    }

    //钟点等待
    @OnClick(R.id.go_wait_time)
    void startWait() {
        presenter.runBeforeWait();
    }

    //接单
    @OnClick(R.id.jie_btn)
    void jiedan() {
        presenter.acceptOrder();
    }

    //拒绝
    @OnClick(R.id.refuse_btn)
    void refuse() {
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The remark typed in the dialog is passed as the reason for refusing.
                presenter.refuseOrder(inputBuilder.getEditStr());
            }
        });
        InputRemarkDialog inputRemarkDialog = inputBuilder.create();
        inputRemarkDialog.setCanceledOnTouchOutside(true);
        inputRemarkDialog.show();
    }

    @OnClick(R.id.wait_layout)
    void beginXiaLa() {
        expandOrCollsSubInfo(true);
    }

    @OnClick(R.id.collapse_btn)
    void collapse() {
        expandOrCollsSubInfo(false);
    }

    @OnClick(R.id.go_settle)
    void milldeWait() {
        presenter.middleWait(true);           //中途等待
    }

    //到达途径点
    @OnClick(R.id.go_wait)
    void arriveJing() {
        // When the next point is the end (pointNo == size - 2), arrival is handled locally and the
        // button is switched to settlement. This branch uses the dynamicOrder already in memory,
        // before the reload done in the else branch.
        if (dynamicOrder.pointNo == allPoints.size() - 2) {
            arriveJingSuc();
            wait_layout_btn.setText(getResources().getString(R.string.jiesuan));
        } else {
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            // Requires pointNo + 1 to be a valid index; that point's id is sent to the presenter
            // as the via point reached.
            WayPoint way = allPoints.get(dynamicOrder.pointNo + 1);
            presenter.arriveJingPoint(way.id);
        }
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.goToAppoint();
    }

    @OnClick(R.id.wait_layout_btn)
    void startDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // The label set by showWaitLayout, arriveJing and arriveJingSuc decides whether this tap
        // settles the order or restarts driving.
        if (wait_layout_btn.getText().toString().equals(getResources().getString(R.string.jiesuan))) {   //等待状态结算
            settleDialog(presenter).show();
        } else {
            // Status 2 is the wait at the start, so driving begins for the first time; otherwise a
            // midway wait ends.
            if (dynamicOrder.subStatus == 2) {     //预约等待状态
                presenter.runBeforeDrive();
            } else {
                presenter.middleStart(true);  //中途等待开始 再次行驶
            }
        }
    }

    /**
     * 导航
     */
    @OnClick(R.id.menu_map)
    void navigation() {

        WayPoint toWhere = null;
        // Before pickup the destination is the order's start. In statuses 3, 7 and 2 it is the
        // order's end rather than the next via point. Status 5 and any other status get the
        // invalid-place toast.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            toWhere = new WayPoint();
            toWhere.address = hyOrder.fromPlace;
            toWhere.lat = hyOrder.startLat;
            toWhere.lng = hyOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2) {
            toWhere = new WayPoint();
            toWhere.address = hyOrder.toPlace;
            toWhere.lat = hyOrder.endLat;
            toWhere.lng = hyOrder.endLng;
        }

        if (toWhere != null) {
            SelectDaohangDialog pickFragment = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            // The dialog reads these four Bundle keys for its start and end coordinates.
            bundle.putDouble("myLat", DriverApp.getInstance().getmLastBDLocation().getLatitude());
            bundle.putDouble("myLng", DriverApp.getInstance().getmLastBDLocation().getLongitude());
            bundle.putDouble("endLat", toWhere.lat);
            bundle.putDouble("endLng", toWhere.lng);
            pickFragment.setToPlace(toWhere.address);
            pickFragment.setContext(HYFlowActivity.this);
            pickFragment.setMyAddr(DriverApp.getInstance().getmLastBDLocation().getAddrStr());
            pickFragment.setArguments(bundle);
            pickFragment.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, getString(R.string.invalid_place));
        }
    }

    //长按调整里程和费用
    @OnLongClick(R.id.to_place)
    boolean toCheating() {
        // Manual adjustment is only offered for orders without a fixed price, and only when the
        // stored setting justPrice is on.
        if (!hyOrder.fixPrice && SettingInfo.findOne().justPrice) {
            // The inputs are prefilled with the adjustment already stored, with mileage brought
            // back to the displayed scale by dividing by 1000.
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initCheating();
        }
        // Returning true consumes the long press, so no click is also delivered.
        return true;
    }

    @OnClick(R.id.mileage_top)
    void mileageTop() {
        mileageTop.setVisibility(View.GONE);
        presenter.mileageAddTimer();
    }

    @OnClick(R.id.fee_top)
    void feeTop() {
        feeTop.setVisibility(View.GONE);
        presenter.feeAddTimer();
    }

    @OnClick(R.id.mileage_add)
    void mileageAdd() {
        // Mileage steps by 1 and fee by 10; the new text passes through the watchers from
        // initCheating, which clamp it.
        int mileageNo = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(mileageNo + 1));
    }

    @OnClick(R.id.mileage_sub)
    void mileageSub() {
        int mileageNo = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(mileageNo - 1));
    }

    @OnClick(R.id.fee_add)
    void feeAdd() {
        int feeNo = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(feeNo + 10));
    }

    @OnClick(R.id.fee_sub)
    void feeSub() {
        int feeNo = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(feeNo - 10));
    }

    @OnClick(R.id.sure_change)
    void sureChange() {
        int mileageNo = presenter.getChangedNo(mileageEdit);
        int feeNo = presenter.getChangedNo(feeEdit);
        // A change that would make the total negative is rejected and nothing is stored.
        if (dynamicOrder.mileage + mileageNo < 0) {
            ToastUtil.showMessage(this, getString(R.string.mileage_too_small));
            return;
        }

        if (dynamicOrder.shouldCash + feeNo < 0) {
            ToastUtil.showMessage(this, getString(R.string.fee_too_small));
            return;
        }

        // The previous adjustment is removed before the new one is applied, so adjustments replace
        // each other instead of adding up. For example, mileage 20000 with changedMileage 3000 and
        // an input of 5 becomes 17000, then 17000 + 5000 = 22000.
        dynamicOrder.mileage -= dynamicOrder.changedMileage;
        dynamicOrder.changedMileage = mileageNo * 1000;
        dynamicOrder.mileage += dynamicOrder.changedMileage;

        // As with mileage, the previous changedFee is taken off shouldCash before the new fee is
        // added.
        dynamicOrder.shouldCash -= dynamicOrder.changedFee;
        dynamicOrder.changedFee = feeNo;
        dynamicOrder.shouldCash += feeNo;
        // All three updates persist the new values, and the presenter then refreshes the driving
        // display from them.
        dynamicOrder.updateChangedMileageAndFee();
        dynamicOrder.updateFee();
        dynamicOrder.updateMileage();
        cheatingLayout.setVisibility(View.GONE);

        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);

        presenter.drive_changeUi_startTimer_calcMoney();
    }

    @OnClick(R.id.cancel_change)
    void cancelChange() {
        // Closes the panel without storing anything; the inputs are discarded.
        cheatingLayout.setVisibility(View.GONE);

        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    /***
     * 添加点标记
     */
    private void hyAddSomeMarkerToMap() {
        baiduMap.clear();
        // The last known location is used without a null check here, so a location must already be
        // present before markers are drawn.
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .direction(location.getDirection()).build();
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
        baiduMap.setMyLocationData(locData);
        baiduMap.setMyLocationConfigeration(config);

        //添加出发地点
        BitmapDescriptor fStart = BitmapDescriptorFactory.fromResource(R.mipmap.freight_start);
        MarkerOptions options1 = new MarkerOptions().position(new LatLng(hyOrder.startLat, hyOrder.startLng)).icon(fStart).zIndex(1);
        baiduMap.addOverlay(options1);

        // The end marker is added only when the end coordinates are non-zero, matching the routing
        // methods.
        if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
            //添加终点地点
            BitmapDescriptor fEnd = BitmapDescriptorFactory.fromResource(R.mipmap.freight_end);
            MarkerOptions options2 = new MarkerOptions().position(new LatLng(hyOrder.endLat, hyOrder.endLng)).icon(fEnd).zIndex(2);
            baiduMap.addOverlay(options2);
        }

        List<LatLng> latLngList = new ArrayList<>();
        //添加途经点标记(不含首尾点)
        for (int i = 0; i < allPoints.size(); i++) {
            // Only the via points get numbered markers; the start and end already have their own
            // icons.
            if (i != 0 && i != allPoints.size() - 1) {
                WayPoint wayPoint = allPoints.get(i);
                View jingView = LayoutInflater.from(this).inflate(R.layout.freight_jing_layout, null);
                TextView jinNumber = (TextView) jingView.findViewById(R.id.jing_number);
                // The label is the list index, so the first via point shows 1, matching the number
                // on the arrival button.
                jinNumber.setText("" + i + "");
                //添加途经点
                BitmapDescriptor fJing = BitmapDescriptorFactory.fromView(jingView);
                MarkerOptions option = new MarkerOptions().position(new LatLng(wayPoint.lat, wayPoint.lng)).icon(fJing).zIndex(i + 2);
                baiduMap.addOverlay(option);
                latLngList.add(new LatLng(wayPoint.lat, wayPoint.lng));
            }
        }
        // The camera bounds cover the via points, the start, the end if present and the driver's
        // own position.
        latLngList.add(new LatLng(hyOrder.startLat, hyOrder.startLng));
        if (hyOrder.endLat != 0 && hyOrder.endLng != 0) {
            latLngList.add(new LatLng(hyOrder.endLat, hyOrder.endLng));
        }

        LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latLngList, new LatLng(location.getLatitude(), location.getLongitude()));
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));

        routeLine();
    }

    /***
     * 显示自定义InfoWindow
     *
     * @param address
     * @param name
     * @param lat
     * @param lng
     * @param map
     */
    public void showAddress(String address, String name, double lat, double lng, BaiduMap map) {
        View view = LayoutInflater.from(this).inflate(R.layout.biger_address_pop, null);
        TextView txtAddress = (TextView) view.findViewById(R.id.txt_address);
        TextView txtName = (TextView) view.findViewById(R.id.txt_name);
        txtAddress.setText(address);
        txtName.setText(name);
        // The inflated view is turned into a bitmap and shown 100 pixels above the point, with no
        // click listener.
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), new LatLng(lat, lng), -100, null);
        LogUtil.e("datadata", "showInfoWindow");
        map.showInfoWindow(infoWindow);
    }

    @Override
    public void changeEndSuc() {

    }

    @Override
    public void sendWaitSec(int sec) {

    }

    @Override
    public void arriveJingSuc() {
        // Starts the midway wait at the point just reached, then advances pointNo, capped at the
        // last index, and persists it. With four points, pointNo 2 becomes 3, the end, and
        // arriveJing then relabels the button for settlement.
        presenter.middleWait(true);
        if (dynamicOrder.pointNo < (allPoints.size() - 1)) {
            dynamicOrder.pointNo += 1;
        }
        dynamicOrder.updatePointNo();
        wait_layout_btn.setText(getString(R.string.click_go));
    }
}
