package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.QDAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ViewUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * 代驾订单执行界面
 */
public class DJFlowActivity extends OrderBaseActivity implements DJContact.View, SlideView.SlideListener, BaiduMap.OnMarkerClickListener{

    @BindView(R.id.begin_map)
    MapView map;
    @BindView(R.id.appoint_time)
    TextView appoint_time;
    @BindView(R.id.begin_type)
    TextView begin_type;
    @BindView(R.id.from_place)
    TextView from_place;
    @BindView(R.id.order_remark)
    TextView order_remark;
    @BindView(R.id.to_place)
    TextView to_place;
    @BindView(R.id.order_number)
    TextView order_number;
    @BindView(R.id.order_name)
    TextView orderName;
    @BindView(R.id.order_company)
    TextView order_company;
    @BindView(R.id.slider)
    SlideView slideView;
    @BindView(R.id.to_appointment)
    Button beginGO;
    @BindView(R.id.call_client)
    ImageView call_client;
    @BindView(R.id.modify)
    ImageView changeEnd;
    @BindView(R.id.go_run_time)
    TextView go_run_time;
    @BindView(R.id.go_wait_time)
    TextView go_wait_time;
    @BindView(R.id.go_service_money)
    TextView go_service_money;
    @BindView(R.id.go_run_mileage)
    TextView go_run_mileage;
    @BindView(R.id.begin_title)
    TextView title;
    @BindView(R.id.b_location)
    ImageView endIcon;
    @BindView(R.id.go_layout)
    RelativeLayout timeberLayout;
    @BindView(R.id.settle_layout)
    RelativeLayout settleLayout;
    @BindView(R.id.wait_time)
    TextView wait_time;
    @BindView(R.id.wait_money)
    TextView wait_money;
    @BindView(R.id.expandable_layout_0)
    ExpandableLayout expandableLayout;
    @BindView(R.id.expand_btn)
    ImageView xiaLaImv;
    @BindView(R.id.collapse_btn)
    ImageView shouqiImv;
    @BindView(R.id.wait_layout_btn)
    Button wait_layout_btn;
    @BindView(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @BindView(R.id.mileage_edit)
    EditText mileageEdit;
    @BindView(R.id.fee_edit)
    EditText feeEdit;
    @BindView(R.id.mileage_top)
    View mileageTop;
    @BindView(R.id.fee_top)
    View feeTop;
    @BindView(R.id.current_mileage)
    TextView currentMileage;
    @BindView(R.id.current_fee)
    TextView currentFee;
    @BindView(R.id.cheating_layout)
    LinearLayout cheatingLayout;
    @BindView(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @BindView(R.id.begin_menu)
    ImageView menu;


    private DJPresenter presenter;
    private BaiduMap baiduMap;
    private boolean needVisionStart;
    private boolean needVisionEnd;
    private boolean startCanShow;
    public static final int END_CODE = 1;

    private DJOrder djOrder;
    private BeginOrderPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_flow);
        ButterKnife.bind(this);
        setStateBar();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                QDAdapter.addSomeMarkerToMap(DJFlowActivity.this, djOrder, map,
                        needVisionStart, needVisionEnd, startCanShow);
                routeLine();
            }
        });

        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);

        expandOrCollsSubInfo(true);
        if (dynamicOrder.subStatus == 0) {
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {
            showToAppointLayout();
        } else if (dynamicOrder.subStatus == 2) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 3) {
            presenter.drive_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == -1) {
            changeEnd.setVisibility(View.GONE);
            call_client.setVisibility(View.GONE);
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
        } else if (dynamicOrder.subStatus == 7) {
            showRunOrWaitLayout();
        }
    }

    private void init() {
        djOrder = DJOrder.findByID(orderId);

        presenter = new DJPresenter(this, orderId);
        presenter.setMV(new DJModel(this), this);

        showBaseInfo();
    }

    @Override
    public void showBaseInfo() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        appoint_time.setText(Utils.DateFormatUtils.format(djOrder.getTime(),"yyyy-MM-dd HH:mm"));
        from_place.setText(djOrder.fromPlace);
        to_place.setText(djOrder.toPlace);

        begin_type.setText(getString(R.string.daijia));

        order_remark.setText(djOrder.memo);
        order_company.setText(djOrder.companyAbbreviation);
        order_number.setText(djOrder.orderNumber);
        orderName.setText(djOrder.passengerName);

        if (StringUtils.isBlank(djOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        slideView.setSlideListener(this);
        map.showZoomControls(false);
        loadTextFont();
        initBaiduMap();
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = initPopupWindow("daijia");
                popupWindow.show(v);
            }
        });
    }

    /**
     * 伸缩下部分行程信息
     */
    @Override
    public void expandOrCollsSubInfo(final boolean order) {
        if(!order){
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float progress) {
                    if(progress ==0){
                        xiaLaImv.setVisibility(View.VISIBLE);
                        shouqiImv.setVisibility(View.GONE);
                    }
                }
            });
            ViewUtil.rotateView(shouqiImv, 180, 0);
            expandableLayout.collapse();
        }else{
            xiaLaImv.setVisibility(View.GONE);
            shouqiImv.setVisibility(View.VISIBLE);
            ViewUtil.rotateView(shouqiImv, 0, 180);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float progress) {
                }
            });
            expandableLayout.expand();
        }
    }

    @Override
    public void showToAppointBtn() {
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.VISIBLE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        call_client.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();
    }

    @Override
    public void showToAppointLayout() {
        needVisionStart = true;
        needVisionEnd = false;
        startCanShow = true;
        changeEnd.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();
    }

    @Override
    public void showRunOrWaitLayout() {
        needVisionStart = true;
        needVisionEnd = true;
        startCanShow = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    public void showTaxiLayout() {
        toWhatOld(1);
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        settleLayout.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    @Override
    public void showWaitLayout() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        needVisionStart = false;
        needVisionEnd = true;
        startCanShow = true;
        if(dynamicOrder.subStatus == 2){
            title.setText(getString(R.string.wait_user));
        }else{
            title.setText(getString(R.string.midway_wait));
            toWhatOld(0);
        }
        changeEnd.setVisibility(View.VISIBLE);
        wait_layout_btn.setText(getString(R.string.click_go));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        timeberLayout.setVisibility(View.GONE);
        settleLayout.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        baiduMap.clear();
        QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    @Override
    public void changeEndSuc() {
        djOrder = DJOrder.findByID(orderId);
        to_place.setText(djOrder.toPlace);
        QDAdapter.addSomeMarkerToMap(this, djOrder, map,
                needVisionStart, needVisionEnd, startCanShow);
        routeLine();
    }

    @Override
    public void travelingChange() {
        new CalcUtils(orderId,orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000));

        if(cheatingLayout.getVisibility() == View.VISIBLE){
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage)/1000));
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
        }
    }

    @Override
    public void waitingChange() {
        new CalcUtils(orderId,orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    @Override
    public void initCheating() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(StringUtils.isNotBlank(s.toString())){
                    int mileage = Integer.parseInt(s.toString());
                    if(s.toString().startsWith("0") && s.toString().length()>1){
                        mileageEdit.setText(String.valueOf(mileage));
                    }
                    if(mileage > 1000){
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (mileage < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    try {
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception e) {
                        Log.e("exception",e.toString());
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
            public void afterTextChanged(Editable editable) {
                if(StringUtils.isNotBlank(editable.toString())){
                    int fee = Integer.parseInt(editable.toString());
                    if(editable.toString().startsWith("0") && editable.toString().length()>1){
                        feeEdit.setText(String.valueOf(fee));
                    }
                    if(fee > 10000){
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (fee < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(editable.toString().length());
                    } catch (IndexOutOfBoundsException e) {
                    }
                }
            }
        });
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage)/1000));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    @Override
    public void showMileageTop() {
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
    public void sendWaitSec(int sec) {

    }

    @Override
    public void arriveJingSuc() {

    }

    /**
     * 滑动结束
     */
    @Override
    public void onDone() {
        presenter.arriveAppoint();
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        super.changeMapLocAndMeterMoney(location);
        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .direction(location.getDirection())
                    .build();

            MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));

            baiduMap.setMyLocationData(locData);
            baiduMap.setMyLocationConfigeration(configuration);
            if (dynamicOrder.subStatus == 3
                    || dynamicOrder.subStatus  == 5) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }

        }
        travelingChange();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == END_CODE) {
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String business = data.getStringExtra("business");
            String detail = data.getStringExtra("detail");
            String endPlace = StringUtils.isNotBlank(business) ? business : detail;
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
            djOrder = DJOrder.findByID(orderId);
            presenter.changeEnd(endPlace, lat, lng);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * 改变头部字体
     */
    private void loadTextFont() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeface);
        go_wait_time.setTypeface(typeface);
        go_service_money.setTypeface(typeface);
        go_run_mileage.setTypeface(typeface);
        wait_time.setTypeface(typeface);
        wait_money.setTypeface(typeface);
    }

    private void initBaiduMap() {
        baiduMap = map.getMap();
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * 路线规划
     */
    private void routeLineToEndPassStart() {
        BDLocation mLocation = DriverApp.getInstance().getmLastBDLocation();
        if (mLocation != null) {
            LatLng mLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(mLatLng));
            if (djOrder.endLat != 0 && djOrder.endLng != 0) {
                List<PlanNode> planNodes = new ArrayList<>();
                planNodes.add(PlanNode.withLocation(new LatLng(djOrder.startLat, djOrder.startLng)));
                option.to(PlanNode.withLocation(new LatLng(djOrder.endLat, djOrder.endLng)));
                option.passBy(planNodes);
            } else {
                option.to(PlanNode.withLocation(new LatLng(djOrder.startLat, djOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    private void routeLineToStart() {
        BDLocation mLocation = DriverApp.getInstance().getmLastBDLocation();
        if (mLocation != null) {
            LatLng mLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(mLatLng));
            option.to(PlanNode.withLocation(new LatLng(djOrder.startLat, djOrder.startLng)));
            searchLine(option, baiduMap);
        }
    }

    /**
     * 路径规划到终点
     */
    private void routeLineToEnd() {
        BDLocation mLocation = DriverApp.getInstance().getmLastBDLocation();
        if (mLocation != null) {
            LatLng mLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(mLatLng));
            if (djOrder.endLat != 0 && djOrder.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(djOrder.endLat, djOrder.endLng)));
                List<PlanNode> planNodes = new ArrayList<>();
                planNodes.add(PlanNode.withLocation(new LatLng(djOrder.startLat, djOrder.startLng)));
                searchLine(option, baiduMap);
            }
        }
    }

    /**
     * 根据状态显示不同的路径规划
     */
    private void routeLine() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {
        } else if (dynamicOrder.subStatus == 3) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == 5) {
            routeLineToEnd();
        } else if (dynamicOrder.subStatus == -1) {
            routeLineToEndPassStart();
        }
    }

    /**
     * 点击事件
     */
    @OnClick(R.id.call_client)
    void callClient() {
        Utils.call(this, djOrder.passengerPhone);
    }

    @OnClick(R.id.start_go_btn)
    void startGo() {
        presenter.runBeforeDrive();
    }

    @OnClick(R.id.wait_layout_btn)
    void startWait() {
        presenter.runBeforeWait();
    }

    @OnClick(R.id.log_btn)
    void jiedan() {
        presenter.acceptOrder();
    }

    @OnClick(R.id.refuse_btn)
    void refuse() {
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.refuseOrder(inputBuilder.getEditStr());
            }
        });
        InputRemarkDialog inputRemarkDialog = inputBuilder.create();
        inputRemarkDialog.setCanceledOnTouchOutside(true);
        inputRemarkDialog.show();
    }


    /**
     * 展开订单行程信息
     */
    @OnClick(R.id.expand_btn)
    void beginXiaLa() {
        expandOrCollsSubInfo(true);
    }

    /**
     * 收缩订单行程信息
     */
    @OnClick(R.id.collapse_btn)
    void collapse() {
        expandOrCollsSubInfo(false);
    }

    @OnClick(R.id.settle_btn)
    void settle() {
        settleDialog(presenter).show();
    }

    @OnClick(R.id.go_wait_btn)
    void go_wait() {
        presenter.middleWait(true);
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.goToAppoint();
    }

    @OnClick(R.id.startDrive)
    void startDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        if (dynamicOrder.subStatus == 2) {
            presenter.runBeforeDrive();
        } else {
            presenter.middleStart(true);
        }

    }



    @OnClick(R.id.modify)
    void changeEnd() {
        Intent intent = new Intent(this, ManuallyLocateActivity.class);
        intent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(intent, END_CODE);
    }

    /**
     * 点击启动导航
     */
    @OnClick(R.id.begin_navigation)
    void navigation() {
        WayPoint wayPoint = null;
        if (dynamicOrder.subStatus == 1
                || dynamicOrder.subStatus  == 0
                || dynamicOrder.subStatus  == -1) {
            wayPoint = new WayPoint();
            wayPoint.address = djOrder.fromPlace;
            wayPoint.lat = djOrder.startLat;
            wayPoint.lng = djOrder.startLng;
        } else if (dynamicOrder.subStatus  == 3
                || dynamicOrder.subStatus  == 7
                || dynamicOrder.subStatus  == 2) {
            wayPoint = new WayPoint();
            wayPoint.address = djOrder.toPlace;
            wayPoint.lat = djOrder.endLat;
            wayPoint.lng = djOrder.endLng;
        }
        if (wayPoint != null) {
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            bundle.putDouble("myLat", DriverApp.getInstance().getmLastBDLocation().getLatitude());
            bundle.putDouble("myLng", DriverApp.getInstance().getmLastBDLocation().getLongitude());
            bundle.putDouble("endLat", wayPoint.lat);
            bundle.putDouble("endLng", wayPoint.lng);
            dialog.setToPlace(wayPoint.address);
            dialog.setContext(this);
            dialog.setMyAddr(DriverApp.getInstance().getmLastBDLocation().getAddrStr());
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, getString(R.string.invalid_place));
        }
    }

    /**
     * 进入作弊状态
     */
    @OnLongClick(R.id.current_info_layout)
    boolean toCheating() {
        if(!djOrder.fixPrice && SettingInfo.findOne().justPrice){
            mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
            feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
            cheatingLayout.setVisibility(View.VISIBLE);
            initCheating();
        }
        return true;
    }

    /**
     * 提醒里程重新计算
     */
    @OnClick(R.id.mileage_top)
    void mileageTop(){
        mileageTop.setVisibility(View.GONE);
        presenter.mileageAddTimer();
    }

    /**
     * 提醒金额重新计算
     */
    @OnClick(R.id.fee_top)
    void feeTop(){
        feeTop.setVisibility(View.GONE);
        presenter.feeAddTimer();
    }

    /**
     * 来自作弊过程
     */
    @OnClick(R.id.mileage_add)
    void mileageAdd(){
        int changedNo = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(changedNo + 1));
    }

    /**
     * 来自作弊过程
     */
    @OnClick(R.id.mileage_sub)
    void mileageSub(){
        int changedNo = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(changedNo - 1));
    }

    /**
     * 来自作弊过程
     */
    @OnClick(R.id.fee_add)
    void feeAdd(){
        int changedNo = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(changedNo + 10));
    }

    /**
     * 来自作弊过程
     */
    @OnClick(R.id.fee_sub)
    void feeSub(){
        int changedNo = presenter.getChangedNo(feeEdit);
        feeEdit.setText(String.valueOf(changedNo - 10));
    }

    /**
     * 确认修改作弊数据
     */
    @OnClick(R.id.sure_change)
    void sureChange(){
        int changedMileage = presenter.getChangedNo(mileageEdit);
        int changedFee = presenter.getChangedNo(feeEdit);

        if(dynamicOrder.mileage + changedMileage < 0){
            ToastUtil.showMessage(this,getString(R.string.mileage_too_small));
            return;
        }

        if(dynamicOrder.shouldCash + changedFee < 0){
            ToastUtil.showMessage(this,getString(R.string.fee_too_small));
            return;
        }

            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            dynamicOrder.changedMileage = changedMileage * 1000;
            dynamicOrder.mileage += dynamicOrder.changedMileage;

            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            dynamicOrder.changedFee = changedFee;
            dynamicOrder.shouldCash += changedFee;
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            dynamicOrder.updateMileage();
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            presenter.drive_changeUi_startTimer_calcMoney();
    }

    /**
     * 取消作弊
     */
    @OnClick(R.id.cancel_change)
    void cancelChange(){
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
