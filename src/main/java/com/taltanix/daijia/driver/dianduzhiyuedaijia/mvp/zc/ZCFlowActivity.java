/*
 * Drives the on-screen flow of one order: it loads the order, shows its details, and switches the
 * map and bottom panels as the order's stored sub-status changes. onCreate stops early when the
 * base class reports no order. Otherwise init loads the ZCOrder and builds a ZCPresenter, which
 * calls back into the show and change methods here through ZCContact.View. The three marker flags
 * are shared state: each layout method sets them, and they are passed to
 * QDAdapter.addSomeMarkerToMap on every redraw. Route planning always starts from the app's last
 * known location. Location updates from the base class move the map and refresh the meter. A long
 * press opens a panel that stores mileage and fee adjustments in DynamicOrder.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zc;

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
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ViewUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.VoicePlayUiHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ZCFlowActivity extends OrderBaseActivity implements ZCContact.View, SlideView.SlideListener, BaiduMap.OnMarkerClickListener{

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
    @BindView(R.id.flight_no)
    TextView flight_no;
    @BindView(R.id.flight_no_txt)
    TextView flight_txt;
    @BindView(R.id.f_container)
    LinearLayout f_container;
    @BindView(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @BindView(R.id.play_voice)
    Button playVoice;
    @BindView(R.id.begin_menu)
    ImageView menu;


    /**
     * Created in init and told about lifecycle changes in onPause and onDestroy. It stays null
     * when onCreate returns early, which is why onDestroy checks it.
     */
    private ZCPresenter presenter;
    /**
     * Assigned only in initBaiduMap. The layout and route methods use it without a null check;
     * changeMapLocAndMeterMoney checks it because location updates can arrive before it is set.
     */
    private BaiduMap baiduMap;
    /**
     * Marker visibility flags. Each layout method sets them before redrawing, and the map-loaded
     * callback and changeEndSuc reuse whatever values were set last.
     */
    private boolean needVisionStart;
    private boolean needVisionEnd;
    private boolean startCanShow;
    /**
     * Request code for the end-place picker started in changeEnd. onActivityResult handles a
     * result only when this code matches.
     */
    public static final int END_CODE = 1;

    /**
     * Loaded again from storage in init, changeEndSuc and onActivityResult, so it reflects an end
     * place that was changed after this screen opened.
     */
    private ZCOrder zcOrder;
    /**
     * Rebuilt on every tap of the menu icon.
     */
    private BeginOrderPopupWindow popupWindow;

    /**
     * A new helper is created on each tap of the play button. onStop terminates only the most
     * recent one.
     */
    VoicePlayUiHelper voicePlayUiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // canNext is set by the base class. When it is false, the method returns before the layout
        // is set, views are bound or the presenter exists. The only thing that later relies on
        // this is the null check in onDestroy.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_new_flow);
        // Binding must come after setContentView, because ButterKnife looks the views up in the
        // content that has just been set.
        ButterKnife.bind(this);
        setStateBar();
        // Must follow binding, because init leads to showBaseInfo, which writes into the bound
        // views and creates baiduMap.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume. Once the map has loaded, it redraws the markers with the
        // current flags and plans the route that matches the current status.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                QDAdapter.addSomeMarkerToMap(ZCFlowActivity.this, zcOrder, map,
                        needVisionStart, needVisionEnd, startCanShow);
                routeLine();
            }
        });

        // Read again on every resume, so a status change made while this screen was in the
        // background picks the right layout.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);

        //未去接
        expandOrCollsSubInfo(true);
        // Status 0 and 1 show layouts directly. Status 2 and 5 both go to the presenter's waiting
        // handler, status 3 to its driving handler, status -1 is the not-yet-accepted layout and
        // status 7 uses showRunOrWaitLayout. Any other value leaves the current layout as it is.
        if (dynamicOrder.subStatus == 0) {
            showToAppointBtn();
        }
        //已去接
        else if (dynamicOrder.subStatus == 1) {
            showToAppointLayout();
        }
        //等待中
        else if (dynamicOrder.subStatus == 2) {
            presenter.wait_changeUi_startTimer_calcMoney();
        }
        //行驶中
        else if (dynamicOrder.subStatus == 3) {
            presenter.drive_changeUi_startTimer_calcMoney();
        }
        //开始立即处理中等待的情况
        else if (dynamicOrder.subStatus == 5) {
            presenter.wait_changeUi_startTimer_calcMoney();
        }
        //未接单
        else if (dynamicOrder.subStatus == -1) {
            // For an order not yet accepted, the modify and call buttons are hidden, all three
            // markers are enabled, and the route runs through the pickup to the destination.
            changeEnd.setVisibility(View.GONE);
            call_client.setVisibility(View.GONE);
            routeLineToEndPassStart();
            title.setText(getString(R.string.wei_jie_dan));
            needVisionStart = true;
            needVisionEnd = true;
            startCanShow = true;
            QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        }else if(dynamicOrder.subStatus == 7) {
            showRunOrWaitLayout();
        }
    }

    private void init() {
        // Must be loaded before showBaseInfo, which dereferences zcOrder throughout.
        zcOrder = ZCOrder.findByID(orderId);

        presenter = new ZCPresenter(this, orderId);
        // Gives the presenter its model and this activity as its view; this must happen before any
        // presenter call made from onResume.
        presenter.setMV(new ZCModel(this), this);

        showBaseInfo();
    }

    @Override
    public void showBaseInfo() {
        //开启常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        appoint_time.setText(Utils.DateFormatUtils.format(zcOrder.getTime(),"yyyy-MM-dd HH:mm"));
        from_place.setText(zcOrder.fromPlace);
        to_place.setText(zcOrder.toPlace);

        // A non-zero voiceId makes the play button visible. Each tap builds a helper for the voice
        // path and order id, and its listener switches the label between pause and play. Changes
        // in the remaining time are ignored.
        if(zcOrder.voiceId != 0){
            playVoice.setVisibility(View.VISIBLE);
            playVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voicePlayUiHelper = new VoicePlayUiHelper(zcOrder.voiceHttpPath, zcOrder.orderId, ZCFlowActivity.this, new VoicePlayUiHelper.VoiceStateListener() {
                        @Override
                        public void onStart() {
                            playVoice.setText("暂停播放");
                        }

                        @Override
                        public void onStop() {
                            playVoice.setText("播放语音");
                        }

                        @Override
                        public void onLeftTimeChange(int second) {

                        }
                    });
                }
            });
        }else{
            playVoice.setVisibility(View.GONE);
        }

        // Writes the same three values again.
        appoint_time.setText(Utils.DateFormatUtils.format(zcOrder.getTime(),"yyyy-MM-dd HH:mm"));
        from_place.setText(zcOrder.fromPlace);
        to_place.setText(zcOrder.toPlace);
        // A bookStatus of 1 selects the reservation form of each service label; any other value
        // selects the plain form. A serviceType that matches none of the seven strings leaves
        // begin_type as it was.
        if (zcOrder.bookStatus == 1) {
            if(zcOrder.serviceType.equals("tangzu")){
                begin_type.setText(R.string.yuyue_use_car);
            }else if(zcOrder.serviceType.equals("rizu")){
                begin_type.setText(getString(R.string.yuyue_rizu));
            }else if(zcOrder.serviceType.equals("banrizu")){
                begin_type.setText(getString(R.string.yuyue_banrizu));
            }else if(zcOrder.serviceType.equals("jieji")){
                begin_type.setText(getString(R.string.yuyue_jieji));
            }else if(zcOrder.serviceType.equals("songji")){
                begin_type.setText(getString(R.string.yuyue_songji));
            }else if(zcOrder.serviceType.equals("jiezhan")){
                begin_type.setText(getString(R.string.yuyue_jiezhan));
            }else if(zcOrder.serviceType.equals("songzhan")){
                begin_type.setText(getString(R.string.yuyue_songzhan));
            }
        }else{
            if(zcOrder.serviceType.equals("tangzu")){
                begin_type.setText(getString(R.string.tangzu));
            }else if(zcOrder.serviceType.equals("rizu")){
                begin_type.setText(getString(R.string.rizu));
            }else if(zcOrder.serviceType.equals("banrizu")){
                begin_type.setText(getString(R.string.banrizu));
            }else if(zcOrder.serviceType.equals("jieji")){
                begin_type.setText(getString(R.string.jieji));
            }else if(zcOrder.serviceType.equals("songji")){
                begin_type.setText(getString(R.string.songji));
            }else if(zcOrder.serviceType.equals("jiezhan")){
                begin_type.setText(getString(R.string.jiezhan));
            }else if(zcOrder.serviceType.equals("songzhan")){
                begin_type.setText(getString(R.string.songzhan));
            }
        }
        // When both numbers are present, the flight number wins over the train number. For
        // example, a blank flightNo with trainNo set shows the train caption and number.
        if(StringUtils.isNotBlank(zcOrder.flightNo) || StringUtils.isNotBlank(zcOrder.trainNo)){
            f_container.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(zcOrder.flightNo)) {
                flight_txt.setText(getString(R.string.flight_no_txt));
                flight_no.setText(zcOrder.flightNo);
            }else{
                flight_txt.setText(getString(R.string.train_no_txt));
                flight_no.setText(zcOrder.trainNo);
            }
        }else{
            f_container.setVisibility(View.GONE);
        }

        order_remark.setText(zcOrder.memo);
        order_company.setText(zcOrder.companyAbbreviation);
        order_number.setText(zcOrder.orderNumber);
        orderName.setText(zcOrder.passengerName);

        // A blank destination hides the destination text and its icon. INVISIBLE keeps their
        // space, so the layout does not shift.
        if (StringUtils.isBlank(zcOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }

        // When the slider reaches its end it calls onDone, which reports arrival through the
        // presenter.
        slideView.setSlideListener(this);
        map.showZoomControls(false);
        loadTextFont();
        // Creates baiduMap. Every layout and route method depends on it, and they run later from
        // onResume or from presenter callbacks.
        initBaiduMap();
        if (StringUtils.isBlank(zcOrder.toPlace)) {
            to_place.setVisibility(View.INVISIBLE);
            endIcon.setVisibility(View.INVISIBLE);
        } else {
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
        }
        // The popup is rebuilt with the "zhuanche" key on each tap and anchored to the tapped
        // view.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = initPopupWindow("zhuanche");
                popupWindow.show(v);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops voice playback once the activity is no longer visible.
        if(voicePlayUiHelper != null)
            voicePlayUiHelper.terminatePlay();
    }

    /**
     * 伸缩下部分行程信息
     */
    @Override
    public void expandOrCollsSubInfo(final boolean order) {
        // When collapsing, the icon swap waits until the collapse animation reports progress 0.
        // When expanding, the icons swap at once and an empty listener replaces the collapse
        // listener, so a later update during expansion cannot switch the icons back.
        if(!order){
            //收缩了，需要监听（展开到收缩这段时间，不能监听）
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
            //展开了，就需要收起imageview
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
        // Accepted but not yet heading out: all markers are on, and only the go button and the
        // call button are visible. The map is cleared before the markers and the
        // pickup-then-destination route are drawn, so the old overlays do not stay.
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
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEndPassStart();
    }

    @Override
    public void showToAppointLayout() {
        // Heading to the pickup: the end marker is off and the slider is shown with the arrive
        // text. The route goes only to the pickup point.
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
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToStart();
    }

    @Override
    public void showRunOrWaitLayout() {
        // Shows notTimeLayout with all markers on. No route is planned here, and routeLine also
        // has no case for status 7.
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
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
    }

    @Override
    public void showTaxiLayout() {
        // Driving: the start marker is off and the meter layout is shown. The map is cleared and
        // redrawn, and then the route to the destination is planned.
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
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    @Override
    public void showWaitLayout() {
        // Re-read to choose the title. Status 2 means waiting for the passenger; any other status
        // gets the midway-wait title and toWhatOld(0). Both cases show the settle layout and route
        // to the destination.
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
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map, needVisionStart, needVisionEnd, startCanShow);
        routeLineToEnd();
    }

    @Override
    public void changeEndSuc() {
        // Reloads the order so the new end place and its coordinates feed the markers and the
        // route. The map is not cleared first, unlike in the layout methods. routeLine then
        // chooses the route from the current status.
        zcOrder = ZCOrder.findByID(orderId);
        to_place.setText(zcOrder.toPlace);
        QDAdapter.addSomeMarkerToMap(this, zcOrder, map,
                needVisionStart, needVisionEnd, startCanShow);
        routeLine();
    }

    @Override
    public void travelingChange() {
        // The CalcUtils instance is not kept. The values displayed are read back from storage
        // straight afterwards, and mileage is shown divided by 1000.
        new CalcUtils(orderId,orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
        go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        go_service_money.setText(String.valueOf(dynamicOrder.shouldCash));
        go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000));

        //作弊过程中
        if(cheatingLayout.getVisibility() == View.VISIBLE){
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage)/1000));
            currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
        }
    }

    @Override
    public void waitingChange() {
        // Follows the same pattern as travelingChange, for the waiting time and the waiting fee
        // only.
        new CalcUtils(orderId,orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
        wait_money.setText(String.valueOf(dynamicOrder.waitFee));
    }

    @Override
    public void initCheating() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        // After each edit, the text is normalised by rewriting it, which fires the watcher again
        // with the new text. "05" becomes "5", "1500" is clamped to "1000", and "-3" becomes "0".
        // Then the cursor moves to the end, and any failure there is logged.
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
                    //总里程上限
                    if(mileage > 1000){
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    //不能小于0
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

        // The same rules apply to the fee, with an upper limit of 10000. For example, "12000"
        // becomes "10000". A failure to place the cursor is ignored.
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
                    //不能小于0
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
        // Shows the current figures with the stored adjustment taken out, matching the panel view
        // in travelingChange.
        currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage)/1000));
        currentFee.setText(String.valueOf(dynamicOrder.shouldCash - dynamicOrder.changedFee));
    }

    @Override
    public void showMileageTop() {
        // Posted to the UI thread, so the presenter can call this from a non-UI thread. Showing
        // the prompt also collapses the details panel.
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
        // Does the same as showMileageTop, for the fee prompt.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                feeTop.setVisibility(View.VISIBLE);
                expandOrCollsSubInfo(false);
            }
        });
    }

    /**
     * Part of the view contract; this screen does nothing with it.
     */
    @Override
    public void sendWaitSec(int sec) {

    }

    /**
     * Part of the view contract; this screen does nothing with it.
     */
    @Override
    public void arriveJingSuc() {

    }

    /**
     * 滑动结束
     */
    @Override
    public void onDone() {
        // Reports arrival through the presenter. If the presenter cannot proceed, it can call
        // resetSlider so the driver can slide again.
        presenter.arriveAppoint();
    }

    /**
     * 重新启用滑动条
     */
    @Override
    public void resetSlider() {
        slideView.reset();
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        super.changeMapLocAndMeterMoney(location);
        // baiduMap is null until initBaiduMap has run. The location icon and its configuration are
        // set again on each fix. The camera follows the driver only in statuses 3 and 5.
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
        // Runs on every fix, even when the map is not ready yet, so the meter fields stay current.
        travelingChange();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match, and data is then read without a
        // null check. Coordinates default to 0. The business name is preferred over the detail
        // text; for example, a blank business name falls back to detail.
        if (resultCode == RESULT_OK && requestCode == END_CODE) {
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String business = data.getStringExtra("business");
            String detail = data.getStringExtra("detail");
            String endPlace = StringUtils.isNotBlank(business) ? business : detail;
            to_place.setVisibility(View.VISIBLE);
            endIcon.setVisibility(View.VISIBLE);
            // The order is reloaded before the presenter changes the end. On success, changeEndSuc
            // reloads it again and redraws.
            zcOrder = ZCOrder.findByID(orderId);
            presenter.changeEnd(endPlace, lat, lng);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the presenter react to the pause.
        presenter.onPause();
    }

    /**
     * 改变头部字体
     */
    private void loadTextFont() {
        // Loads the digital-style font from assets and applies it to the six meter and wait
        // fields. A missing asset makes createFromAsset throw.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
        go_run_time.setTypeface(typeface);
        go_wait_time.setTypeface(typeface);
        go_service_money.setTypeface(typeface);
        go_run_mileage.setTypeface(typeface);
        wait_time.setTypeface(typeface);
        wait_money.setTypeface(typeface);
    }

    private void initBaiduMap() {
        //初始化 map
        baiduMap = map.getMap();
        // Marker taps go to onMarkerClick, which returns false, so the map's default handling
        // still runs.
        baiduMap.setOnMarkerClickListener(this);
        //开启定位图层
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * 路线规划
     */
    private void routeLineToEndPassStart() {
        // With no last location nothing is planned. When the end is known (both coordinates
        // non-zero), the pickup becomes a pass-by point; otherwise the pickup is the destination.
        // For example, endLat 0 routes only to the pickup.
        BDLocation mLocation = DriverApp.getInstance().getmLastBDLocation();
        if (mLocation != null) {
            LatLng mLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(mLatLng));
            if (zcOrder.endLat != 0 && zcOrder.endLng != 0) {
                List<PlanNode> planNodes = new ArrayList<>();
                planNodes.add(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
                option.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                option.passBy(planNodes);
            } else {
                option.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
            }
            searchLine(option, baiduMap);
        }
    }

    private void routeLineToStart() {
        // Plans from the last location straight to the pickup; with no last location it does
        // nothing.
        BDLocation mLocation = DriverApp.getInstance().getmLastBDLocation();
        if (mLocation != null) {
            LatLng mLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(PlanNode.withLocation(mLatLng));
            option.to(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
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
            // Plans only when both end coordinates are non-zero; otherwise no route is drawn.
            if (zcOrder.endLat != 0 && zcOrder.endLng != 0) {
                option.to(PlanNode.withLocation(new LatLng(zcOrder.endLat, zcOrder.endLng)));
                List<PlanNode> planNodes = new ArrayList<>();
                planNodes.add(PlanNode.withLocation(new LatLng(zcOrder.startLat, zcOrder.startLng)));
                searchLine(option, baiduMap);
            }
        }
    }

    /**
     * 根据状态显示不同的路径规划
     */
    private void routeLine() {
        // Status is read again so the route matches the stored state. Statuses 2 and 7, and any
        // value not listed here, plan nothing.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        if (dynamicOrder.subStatus == 0) {
            routeLineToEndPassStart();
        } else if (dynamicOrder.subStatus == 1) {
            routeLineToStart();
        } else if (dynamicOrder.subStatus == 2) {
            //等待状态不做路径规划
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
        // Dials the passenger number stored on the order.
        Utils.call(this, zcOrder.passengerPhone);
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
        // The reason text is read when OK is pressed, after the dialog is dismissed. Touching
        // outside the dialog closes it without refusing the order.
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
        // Builds the settle dialog around the presenter on each tap.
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
        // Re-read so the button means "start the trip" while waiting for the passenger (status 2)
        // and "resume" after a midway wait (any other status).
        dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
        if (dynamicOrder.subStatus == 2) {
            presenter.runBeforeDrive();
        } else {
            presenter.middleStart(true);
        }

    }



    @OnClick(R.id.modify)
    void changeEnd() {
        // The picked place returns through onActivityResult under END_CODE.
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
        // Uses dynamicOrder as last loaded, without reading it again. Statuses 0, 1 and -1
        // navigate to the pickup, and 2, 3 and 7 to the destination. Status 5, or any other value,
        // leaves wayPoint null, which shows the invalid-place toast.
        if (dynamicOrder.subStatus == 1
                || dynamicOrder.subStatus  == 0
                || dynamicOrder.subStatus  == -1) {
            wayPoint = new WayPoint();
            wayPoint.address = zcOrder.fromPlace;
            wayPoint.lat = zcOrder.startLat;
            wayPoint.lng = zcOrder.startLng;
        } else if (dynamicOrder.subStatus  == 3
                || dynamicOrder.subStatus  == 7
                || dynamicOrder.subStatus  == 2) {
            wayPoint = new WayPoint();
            wayPoint.address = zcOrder.toPlace;
            wayPoint.lat = zcOrder.endLat;
            wayPoint.lng = zcOrder.endLng;
        }
        if (wayPoint != null) {
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle bundle = new Bundle();
            // The dialog gets the last location's coordinates and address plus the target point,
            // and is shown with the "snai" tag.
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

        //禁止作弊
        if(zcOrder.isMakePrice == 1){
            return false;
        }
        //非固定价格，需要作弊
        if(!zcOrder.fixPrice && SettingInfo.findOne().justPrice){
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
        // Hides the prompt and has the presenter start its mileage timer.
        mileageTop.setVisibility(View.GONE);
        presenter.mileageAddTimer();
    }

    /**
     * 提醒金额重新计算
     */
    @OnClick(R.id.fee_top)
    void feeTop(){
        feeTop.setVisibility(View.GONE);
        // Hides the prompt and has the presenter start its fee timer.
        presenter.feeAddTimer();
    }

    /**
     * 来自作弊过程
     */
    @OnClick(R.id.mileage_add)
    void mileageAdd(){
        // Steps by 1. The new text passes through the watcher's clamp, so 1000 + 1 becomes 1001
        // and is then rewritten to 1000.
        int changedNo = presenter.getChangedNo(mileageEdit);
        mileageEdit.setText(String.valueOf(changedNo + 1));
    }

    /**
     * 来自作弊过程
     */
    @OnClick(R.id.mileage_sub)
    void mileageSub(){
        int changedNo = presenter.getChangedNo(mileageEdit);
        // Steps down by 1. A result below 0 is rewritten to 0 by the watcher.
        mileageEdit.setText(String.valueOf(changedNo - 1));
    }

    /**
     * 来自作弊过程
     */
    @OnClick(R.id.fee_add)
    void feeAdd(){
        int changedNo = presenter.getChangedNo(feeEdit);
        // The fee steps by 10, and the watcher clamps the result at 10000.
        feeEdit.setText(String.valueOf(changedNo + 10));
    }

    /**
     * 来自作弊过程
     */
    @OnClick(R.id.fee_sub)
    void feeSub(){
        int changedNo = presenter.getChangedNo(feeEdit);
        // Steps down by 10, and the watcher raises any negative result to 0.
        feeEdit.setText(String.valueOf(changedNo - 10));
    }

    /**
     * 确认修改作弊数据
     */
    @OnClick(R.id.sure_change)
    void sureChange(){
        // Both values are read from the edit fields through the presenter. If either sum checked
        // below falls under zero, a toast is shown and nothing is stored.
        int changedMileage = presenter.getChangedNo(mileageEdit);
        int changedFee = presenter.getChangedNo(feeEdit);

        //不能减到小于0
        if(dynamicOrder.mileage + changedMileage < 0){
            ToastUtil.showMessage(this,getString(R.string.mileage_too_small));
            return;
        }

        if(dynamicOrder.shouldCash + changedFee < 0){
            ToastUtil.showMessage(this,getString(R.string.fee_too_small));
            return;
        }

            //里程减去上次作弊
            dynamicOrder.mileage -= dynamicOrder.changedMileage;
            //更新作弊里程
            dynamicOrder.changedMileage = changedMileage * 1000;
            //把作弊里程重新加上
            dynamicOrder.mileage += dynamicOrder.changedMileage;

            //更新作弊金额
            dynamicOrder.shouldCash -= dynamicOrder.changedFee;
            // The previous fee adjustment is replaced rather than added to. For example,
            // shouldCash 120 with an old changedFee of 20 and a new input of 50 becomes 100 and
            // then 150.
            dynamicOrder.changedFee = changedFee;
            //把作弊金额加上
            dynamicOrder.shouldCash += changedFee;
            // The mileage lines above swap the old adjustment for the new one in metres. For
            // example, mileage 15000 with an old changedMileage of 2000 and an input of 3 becomes
            // 13000 and then 16000. The adjustment, the fee and the mileage are then each saved.
            dynamicOrder.updateChangedMileageAndFee();
            dynamicOrder.updateFee();
            dynamicOrder.updateMileage();
            // Closes the panel and brings both prompts back.
            cheatingLayout.setVisibility(View.GONE);
            mileageTop.setVisibility(View.VISIBLE);
            feeTop.setVisibility(View.VISIBLE);
            // Restarts the driving display and timer through the presenter, so the meter continues
            // from the adjusted totals.
            presenter.drive_changeUi_startTimer_calcMoney();
    }

    /**
     * 取消作弊
     */
    @OnClick(R.id.cancel_change)
    void cancelChange(){
        // Closes the panel without storing anything and shows both prompts again.
        cheatingLayout.setVisibility(View.GONE);
        mileageTop.setVisibility(View.VISIBLE);
        feeTop.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Null-checked because an early return in onCreate leaves the presenter unset.
        if (presenter != null) presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map apply its default marker-click behaviour.
        return false;
    }
}
