/*
 * Presenter behind the driver's work home screen: it fetches nearby drivers, the driver profile,
 * active orders, earnings, voice orders and notices through the model and pushes each result to
 * the view. Each network call passes the employ token or ids taken from DriverApp and adds its
 * subscription to the view's RxManager. The order refresh replaces the per-type local order tables
 * with the server lists and reconciles them against the DynamicOrder records that hold per-order
 * local state. It also handles reverse geocoding of the driver's position, GPS checks, an
 * online-time clock driven by a java.util.Timer, start and stop intents for the time-keeping
 * service, and push SDK setup. State shared across calls is the nearby-query flag, the lazily
 * built GeoCoder and the timer with its seconds counter, which onStop releases.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.work;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HomeResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.push.GDetailService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.EMPushService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.TimeKeepingService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.GlideCircleTransform;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.PhoneFunc;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements WorkContract.Presenter; it keeps no UI of its own and reaches the screen only through
 * WorkContract.View callbacks.
 */
public class WorkPresenter implements WorkContract.Presenter {

    /**
     * Taken from the view, so every subscription made here is held by the view's manager rather
     * than by the presenter.
     */
    private RxManager rxManager;
    private Context context;
    private WorkContract.Model model;
    private WorkContract.View view;

    /**
     * Guards queryNearDrivers so that only one nearby-driver request is in flight at a time; it is
     * cleared only by that request's onNext or onError.
     */
    private boolean isQueryRunning = false;

    /**
     * Created on the first geo call and reused afterwards, so the result listener is attached only
     * once.
     */
    private GeoCoder geoCoder;

    public WorkPresenter(WorkContract.View view, Context context) {
        this.view = view;
        this.context = context;
        // The manager must come from the view before any query runs, since each query adds its
        // subscription to it.
        rxManager = view.getManager();
        // The model is built here from the same context, so the presenter has no way to receive a
        // different model.
        model = new WorkModel(context);
    }

    /**
     * 查询附近司机
     *
     * @param lat
     * @param lng
     */
    @Override
    public void queryNearDrivers(Double lat, Double lng) {

        // A call made while the previous request is still pending returns at once and is dropped,
        // not queued.
        if (isQueryRunning){
            return;
        }

        isQueryRunning = true;


        // The employ token is read from the cached driver info at call time, so it is always the
        // current logged-in driver's token.
        rxManager.add(model.queryNearDrivers(DriverApp.getInstance().getDriverInfo().employToken, lat, lng).subscribe(new MySubscriber<>(
                context, false, false, new HaveErrSubscriberListener<List<NearDriver>>() {
            @Override
            public void onNext(List<NearDriver> nearDrivers) {
                // The view is updated before the flag is cleared; a call made from inside
                // showNearDriver would therefore still be dropped.
                view.showNearDriver(nearDrivers);
                isQueryRunning = false;
            }

            @Override
            public void onError(int code) {
                 // Clearing the flag on failure lets the next call retry; nothing is shown to the
                 // view on error.
                 isQueryRunning = false;
            }
        }
        )));
    }

    /**
     * glide 设置图片
     *
     * @param v
     */
    @Override
    public void loadPic(ImageView v, String avatar) {
        // Shows the avatar as a circle with the default driver picture as placeholder, and caches
        // images on disk under Glide's ALL strategy.
        RequestOptions options = new RequestOptions().centerCrop()
                .transform(new GlideCircleTransform())
                .placeholder(R.mipmap.driver_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Glide is bound to the presenter's context, so the request follows that context's
        // lifecycle.
        Glide.with(context)
                .load(avatar)
                .apply(options)
                .into(v);
    }

    @Override
    public void getEmploy() {
        // Refreshes the driver's own profile from the server and stores it locally before telling
        // the view to redraw the driver status.
        rxManager.add(model.getEmploy(DriverApp.getInstance().getDriverInfo().employToken).subscribe(new MySubscriber<>(
                context, false, false, (DriverInfo driverInfo) -> {
            // update time in db
            driverInfo.updateTime = System.currentTimeMillis();
            // updateTime is stamped with the current time just before the save, so the stored
            // record reflects when it was fetched.
            driverInfo.updateBasic();
            view.changeDriverStatus();
        })));
    }

    /**
     * 确认调价
     * @param order
     */
    @Override
    public void adjustConfirm(BaseOrder order) {
        // Looks up the local DynamicOrder for the same id and type; indexOrders calls this only
        // after it has made sure such a record exists.
        DynamicOrder orderToAdd = DynamicOrder.findByIDAndType(order.orderId, order.orderType);
        // Skipping orders already at 6 means a confirmed adjustment is copied into local state
        // only once, even though indexOrders calls this on every refresh.
        if (orderToAdd.subStatus != 6) {// 6 表示已确认调价
            // 更新调价信息
            if (order.treatment) {
                // Only an order whose treatment flag is set has its server-side prices copied;
                // otherwise the local record stays as it was.
                orderToAdd.subStatus = 6;
                orderToAdd.isCheck = 2;
                orderToAdd.shouldCash = order.realCash;
                orderToAdd.guoluFee = order.guoluMoney;
                orderToAdd.yuancFee = order.yuanchengMoney;
                orderToAdd.otherFee = order.otherMoney;
                // For example, a realCash of 50 with a couponMoney of 10 stores a postPaid of 40.
                orderToAdd.postPaid = order.realCash - order.couponMoney;// 实际支付费用抵扣优惠券之后的金额
                orderToAdd.memo = order.memo;
                // For example, a mileage of 3.5 is stored as 3500.
                orderToAdd.mileage = order.mileage * 1000;// 公里变成米
                orderToAdd.waitedTime = order.waitedTime;
                orderToAdd.travelTime = order.travelTime;
                orderToAdd.waitFee = order.waitPrice;
                orderToAdd.disFee = order.mileagePrice;
                orderToAdd.qbFee = order.startPrice;
                orderToAdd.travalTimeCost = order.runTimePrice;
                // All of the copied fields, along with the new subStatus and isCheck, are written
                // back in a single update.
                orderToAdd.updateConfirmAdjust();
            }
        }
    }

    /**
     * 主页订单
     */
    @Override
    public void indexOrders() {
        // Loads the driver's active orders of every type and rebuilds the local order list from
        // them.
        rxManager.add(model.indexOrders(DriverApp.getInstance().getDriverInfo().employToken)
                .subscribe(new MySubscriber<>(context, false, false, new HaveErrSubscriberListener<HomeResult>() {
                    @Override
                    public void onNext(HomeResult homeResult) {

                        // Collects the orders for the view in DynamicOrder.findAll order, not in
                        // server order.
                        List<BaseOrder> data = new ArrayList<>();

                        // The per-type order tables and both price tables are wiped so that only
                        // what the server returns now is kept; DynamicOrder is not wiped, so local
                        // progress survives the refresh.
                        DJOrder.deleteAll();
                        HYOrder.deleteAll();
                        ZCOrder.deleteAll();
                        PTOrder.deleteAll();
                        ZXOrder.deleteAll();
                        PriceInfo.deleteAll();
                        DistancePriceInfo.deleteAll();


                        // Each type block below follows the same steps: save the order, create a
                        // DynamicOrder only if none exists for that id and type, then apply any
                        // confirmed price adjustment.
                        if (homeResult.daijiaTasks != null) {
                            for (DJOrder djOrder : homeResult.daijiaTasks){
                                djOrder.saveOrder();
                                if (!DynamicOrder.isExits(djOrder.orderId, "daijia")) {
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = djOrder.orderId;
                                    dynamicOrder.orderType = "daijia";
                                    dynamicOrder.shouldCash = djOrder.shouldCash;
                                    // Orders at status 1 or lower get a subStatus of -1 on their
                                    // new DynamicOrder record; a record that already exists keeps
                                    // its subStatus.
                                    if(djOrder.status <= 1)
                                        dynamicOrder.subStatus = -1;
                                    dynamicOrder.saveOrder();
                                }
                                // Called after the DynamicOrder is created, so adjustConfirm
                                // always finds a record to update.
                                adjustConfirm(djOrder);
                            }
                        }

                        if (homeResult.zhuanTasks != null){
                            for (ZCOrder zcOrder : homeResult.zhuanTasks){

                                zcOrder.saveOrder();

                                // The existence check keys on both id and type string, so orders
                                // of different types that share an id get separate records.
                                if (!DynamicOrder.isExits(zcOrder.orderId, "zhuanche")){
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = zcOrder.orderId;
                                    dynamicOrder.orderType = "zhuanche";
                                    // The cash amount is copied only for fixed-price orders;
                                    // otherwise shouldCash stays at its default.
                                    if (zcOrder.fixPrice) {
                                        dynamicOrder.shouldCash = zcOrder.shouldCash;
                                    }
                                    // When isMakePrice is 1, the made price becomes the starting
                                    // fee (qbFee) and the flag itself is also kept.
                                    if (zcOrder.isMakePrice == 1) {
                                        dynamicOrder.qbFee = zcOrder.makePrice;
                                        dynamicOrder.isMakePrice = zcOrder.isMakePrice;
                                    }
                                    if(zcOrder.status <= 1)
                                        dynamicOrder.subStatus = -1;
                                    dynamicOrder.saveOrder();
                                }

                                adjustConfirm(zcOrder);
                            }
                        }

                        if (homeResult.errandTasks != null){
                            for (PTOrder ptOrder : homeResult.errandTasks){

                                ptOrder.saveOrder();

                                if (!DynamicOrder.isExits(ptOrder.orderId, "errand")){
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = ptOrder.orderId;
                                    dynamicOrder.orderType = "errand";
                                    // Errand orders take the amount from shouldPay rather than
                                    // shouldCash, and always copy it.
                                    dynamicOrder.shouldCash = ptOrder.shouldPay;
                                    if(ptOrder.status <= 1)
                                        dynamicOrder.subStatus = -1;
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(ptOrder);
                            }
                        }

                        if (homeResult.freightTasks != null){
                            for (HYOrder hyOrder : homeResult.freightTasks){

                                hyOrder.saveOrder();

                                if (!DynamicOrder.isExits(hyOrder.orderId, "freight")){
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = hyOrder.orderId;
                                    dynamicOrder.orderType = "freight";
                                    // As with zhuanche orders, freight orders set shouldCash only
                                    // when the price is fixed.
                                    if (hyOrder.fixPrice) {
                                        dynamicOrder.shouldCash = hyOrder.shouldCash;
                                    }
                                    if(hyOrder.status <= 1)
                                        dynamicOrder.subStatus = -1;
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(hyOrder);
                            }
                        }

                        if (homeResult.zhuanxianTasks != null){
                            for (ZXOrder zxOrder : homeResult.zhuanxianTasks){

                                zxOrder.saveOrder();

                                if (!DynamicOrder.isExits(zxOrder.orderId, "zhuanxian")){
                                    DynamicOrder dynamicOrder = new DynamicOrder();
                                    dynamicOrder.orderId = zxOrder.orderId;
                                    dynamicOrder.orderType = "zhuanxian";
                                    // As with zhuanche and freight orders, zhuanxian orders set
                                    // shouldCash only when the price is fixed.
                                    if (zxOrder.fixPrice) {
                                        dynamicOrder.shouldCash = zxOrder.shouldCash;
                                    }

                                    if (zxOrder.status <= 1)
                                        dynamicOrder.subStatus = -1;
                                    dynamicOrder.saveOrder();
                                }
                                adjustConfirm(zxOrder);
                            }
                        }

                        // Reconciliation: each DynamicOrder either finds its freshly saved order
                        // of the same type and adds it to the list, or is removed.
                        List<DynamicOrder> dos = DynamicOrder.findAll();

                        for (DynamicOrder dynamicOrder : dos){

                            if (dynamicOrder.orderType.equals("daijia")){

                                boolean tag = false;

                                // The matching is a linear scan of the type's table run once per
                                // DynamicOrder, and it stops at the first matching id.
                                for (DJOrder djOrder : DJOrder.findAll()){

                                    if (dynamicOrder.orderId == djOrder.orderId){
                                        data.add(djOrder);
                                        tag = true;
                                        break;
                                    }
                                }
                                // A DynamicOrder without a matching server order is deleted
                                // together with its related local data via OrderRelevantDelete, so
                                // finished or cancelled orders are cleaned up on the next refresh.
                                if (!tag){
                                    dynamicOrder.delete();
                                    OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            }else if (dynamicOrder.orderType.equals("zhuanche")){
                                boolean tag = false;

                                for (ZCOrder zcOrder : ZCOrder.findAll()){
                                    if (dynamicOrder.orderId == zcOrder.orderId){
                                        data.add(zcOrder);
                                        tag = true;
                                        break;
                                    }
                                }
                                if (!tag){
                                    dynamicOrder.delete();
                                    OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            }else if (dynamicOrder.orderType.equals("errand")){
                                boolean tag = false;

                                for (PTOrder ptOrder : PTOrder.findAll()){
                                    if (dynamicOrder.orderId == ptOrder.orderId){
                                        data.add(ptOrder);
                                        tag = true;
                                        break;
                                    }
                                }
                                if (!tag){
                                    dynamicOrder.delete();
                                    OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            }else if (dynamicOrder.orderType.equals("freight")){
                                boolean tag = false;

                                for (HYOrder hyOrder : HYOrder.findAll()){
                                    if (dynamicOrder.orderId == hyOrder.orderId){
                                        data.add(hyOrder);
                                        tag = true;
                                        break;
                                    }
                                }
                                if (!tag){
                                    dynamicOrder.delete();
                                    OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            }else if (dynamicOrder.orderType.equals("zhuanxian")){
                                boolean tag = false;

                                for (ZXOrder zxOrder : ZXOrder.findAll()){
                                    if (dynamicOrder.orderId == zxOrder.orderId){
                                        data.add(zxOrder);
                                        tag = true;
                                        break;
                                    }
                                }
                                if (!tag){
                                    dynamicOrder.delete();
                                    OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                                }
                            }
                        }

                        // Runs only after every type has been saved and reconciled, so the view
                        // receives the final list in one call.
                        view.showOrderList(data);

                    }

                    @Override
                    public void onError(int code) {
                        // Codes -3 and -2 are treated as an expired token and answered with a
                        // TOKEN_OUT_DATE broadcast; any other error is ignored.
                        if(code == -3 || code == -2){
                            Intent intent = new Intent();
                            intent.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.location.TOKEN_OUT_DATE");
                            context.sendBroadcast(intent);
                        }
                    }
                })));
    }

    /**
     * 主页累计
     */
    @Override
    public void indexPayments() {
        // Loads the earnings summary and passes today's records, today's total and yesterday's
        // total to the view in a single call.
        rxManager.add(model.indexPayments(DriverApp.getInstance().getDriverInfo().employToken)
                .subscribe(new MySubscriber<>(context,false, false, paymentResult -> {
                    view.showPayments(paymentResult.todayRecords, paymentResult.todayTotal, paymentResult.yesterdayTotal);
                })));
    }

    /**
     * 查询语音订单数
     */
    @Override
    public void indexVoiceOrderList() {
        // Only totalElements from the paged result is used, so the page arguments 1 and 10 do not
        // change the count shown; the query is scoped by company id rather than by employ token.
        rxManager.add(model.indexVoiceOrderList(1,10,DriverApp.getInstance().getDriverInfo().companyId)
                .subscribe(new MySubscriber<>(context, false, false, voicePageResult -> {
                    view.showVoiceCon(voicePageResult.totalElements);
                })));
    }

    /**
     * 查询语音订单
     */
    @Override
    public void queryMyVoiceOrder() {
        // Looks up voice orders tied to this driver id; when there are none, the company-wide
        // count is refreshed and the view is cleared.
        rxManager.add(model.queryMyVoiceOrder(DriverApp.getInstance().getDriverId())
                .subscribe(new MySubscriber<>(context, false, false, voiceOrders -> {
                    // A null or empty result sends the view null, so it can hide the driver's own
                    // voice order.
                    if (voiceOrders == null || voiceOrders.size() == 0) {
                        indexVoiceOrderList();
                        view.showMyVoiceCon(null);
                        return;
                    }

                    // Only the first voice order is shown; any others in the list are ignored.
                    VoiceOrder voiceOrder = voiceOrders.get(0);

                    view.showMyVoiceCon(voiceOrder);

                })));
    }

    /**
     * 查询通知条数
     */
    @Override
    public void queryNotice() {
        // Asks for notices with arguments 0 and 10; the shown unread count comes from notRead, not
        // from the size of the returned list.
        rxManager.add(model.queryNotice(DriverApp.getInstance().getDriverInfo().employToken, 0, 10)
                .subscribe(new MySubscriber<>(context, false, false, noticeResult2 -> {
                    // A null result and a zero unread count both lead to the zero state.
                    if (noticeResult2 != null && noticeResult2.notRead != 0) {
                        view.showNotice(noticeResult2.notRead, noticeResult2.notice);
                    } else {
                        view.showNoticeZero();
                    }
                })));
    }

    /**
     * 记录司机签到及登录信息
     *
     * @param lat
     * @param lng
     */
    @Override
    public void loginRecord(double lat, double lng) {

        // Sends the device id from Utils.getUDID together with the given position.
        String imei = Utils.getUDID(context);

        // The response is ignored; the subscriber's callback is empty.
        rxManager.add(model.loginRecord(DriverApp.getInstance().getDriverInfo().employToken, imei, lat, lng)
                .subscribe(new MySubscriber<>(
                        context, false, false, o -> {
                        }
                )));
    }

    /**
     * 逆地理编码
     *
     * @param lat
     * @param lon
     */
    @Override
    public void geo(double lat, double lon) {
        // The GeoCoder and its listener are set up only once; later calls go straight to the
        // reverse geocode request below.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                    // Results arrive asynchronously on this listener; a null result leaves the
                    // displayed address unchanged.
                    if (reverseGeoCodeResult != null) {

                        List<PoiInfo> poiInfos = reverseGeoCodeResult.getPoiList();

                        ReverseGeoCodeResult.AddressComponent addressComponent = reverseGeoCodeResult.getAddressDetail();

                        // Falls back to the wu_ming_lu string resource when the result has no
                        // street.
                        String addr = context.getString(R.string.wu_ming_lu);

                        String name = "";

                        // The first POI's name, when it is not blank, is appended after the street
                        // part.
                        if (poiInfos != null && poiInfos.size() != 0 && StringUtils.isNotBlank(poiInfos.get(0).name)) {
                            name = poiInfos.get(0).name;
                        }
                        if (addressComponent != null) {
                            if (addressComponent.street != null) {
                                // The street replaces the fallback; when the street is null but a
                                // street number exists, the number is appended to the fallback
                                // text.
                                addr = addressComponent.street;
                            }
                            if (addressComponent.streetNumber != null) {
                                addr = addr + addressComponent.streetNumber;
                            }
                            Log.d("addressComponent", addr);

                            // For example, street "A Road", number "12" and POI "B" give "A Road12
                            // B", with two spaces before the POI name.
                            addr = addr + "  " + name;

                            // The address is saved as lastAddr only when address details exist; a
                            // result without them shows the fallback text but saves nothing.
                            SharedPreferences.Editor editor = App.me().getSharedPreferences().edit();
                            editor.putString("lastAddr", addr);
                            editor.apply();
                        }

                        // The view is updated for every non-null result, whether or not anything
                        // was saved.
                        view.showAddress(addr);
                    }
                }
            });
        }

        // Every call sends a new request, and each result goes through the shared listener.
        LatLng latLng = new LatLng(lat, lon);
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();

        option.location(latLng);
        geoCoder.reverseGeoCode(option);
    }

    /**
     * Sends the START_JISHI action to TimeKeepingService; stopTimeService sends STOP_JISHI to the
     * same service, so the service tells the two apart only by action.
     */
    @Override
    public void startTimeService() {
        Intent startIntent = new Intent(context, TimeKeepingService.class);
        // The package is set to this app's own package, which limits the intent to this
        // application.
        startIntent.setPackage(context.getPackageName());
        startIntent.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.service.START_JISHI");
        context.startService(startIntent);
    }

    @Override
    public void stopTimeService() {
        Intent startIntent = new Intent(context, TimeKeepingService.class);
        startIntent.setPackage(context.getPackageName());
        startIntent.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.service.STOP_JISHI");
        context.startService(startIntent);
    }

    /**
     * Returns true only when location is enabled; the missing-GPS and Wi-Fi checks only show
     * toasts and do not change the result.
     */
    @Override
    public boolean checkGps() {
        if (!PhoneFunc.hasGps(context)) {
            ToastUtil.showMessage(context, context.getResources().getString(R.string.no_gps), 1);
        }
        // The Wi-Fi message is shown whenever PhoneFunc.checkWifi returns false, independent of
        // the GPS state.
        if (!PhoneFunc.checkWifi(context)) {
            ToastUtil.showMessage(context, context.getResources().getString(R.string.closed_wifi), 1);
        }
        // 判断是否开启gps
        if (!PhoneFunc.isGPSEnable(context)) {
            // When location is off, a prompt is shown and false is returned right away, without
            // waiting for the user's choice.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getResources().getString(R.string.hint));
            builder.setMessage(context.getResources().getString(R.string.please_open_gps));
            builder.setNegativeButton(context.getResources().getString(R.string.ok), (dialog, which) -> {
                // Location is checked again on tap, so a user who enabled it meanwhile just gets
                // the dialog dismissed.
                if (!PhoneFunc.isGPSEnable(context)) {
                    try {
                        // On ZTE devices only a toast is shown instead of opening the location
                        // settings screen.
                        if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                            ToastUtil.showMessage(context, context.getResources().getString(R.string.please_open_gps));
                        } else {
                            context.startActivity(new Intent(
                                    android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    } catch (Exception e) {
                        // If starting the settings activity throws, the same toast is shown
                        // instead.
                        ToastUtil.showMessage(context, context.getResources().getString(R.string.please_open_gps));
                    }
                } else {
                    dialog.dismiss();
                }
            });
            builder.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Package-private; it is created lazily by initTimer and cancelled and set to null by onStop.
     */
    Timer workTimer;
    /**
     * Seconds past the last whole minute of online time; the timer increments it, and
     * changeTimeStr resets it to 0.
     */
    private long second;

    /**
     * 开启计时器
     * @param time
     */
    @Override
    public void initTimer(long time){
        // The existing Timer is reused when present; after onStop it is null, so a new one is
        // created, since a cancelled java.util.Timer cannot take new tasks.
        if (workTimer == null){
            workTimer = new Timer();
        }
        // Starts the counter at the seconds already past the last whole minute; for example, a
        // login 125 s ago gives 5.
        second = (System.currentTimeMillis() - time) / 1000 % 60;
        // The label is drawn once right away instead of waiting for the first full minute.
        changeTimeStr(time);
        // The task runs immediately and then every 1000 ms on the Timer's own background thread.
        workTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                second++;
                // Reaching 60 means a new minute has begun, so the label is rebuilt, which also
                // resets the counter to 0.
                if (second == 60){
                    changeTimeStr(time);
                }
            }
        },0,1000);
    }

    @Override
    public void changeTimeStr(long time) {
        // Elapsed whole seconds since time, which is expected in epoch milliseconds.
        long dif = (System.currentTimeMillis() - time) / 1000 ;

        // 12 is only the starting capacity; the buffer grows if the label is longer.
        StringBuffer stringBuffer = new StringBuffer(12);
        stringBuffer.append(context.getString(R.string.onLine_time));
        // For example, 3725 elapsed seconds give hour 1, shown as "01：" with a full-width colon;
        // hours are not capped, so 100 or more prints three digits.
        long hour = ((System.currentTimeMillis() - time) / 1000) / 3600;
        if (hour < 10) {
            stringBuffer.append("0" + hour + "：");
        } else {
            stringBuffer.append(hour + "：");
        }
        // Continuing the example, (3725 - 3600) / 60 gives 2, so the label ends in "01：02";
        // seconds are never shown.
        long min = (dif - (hour * 3600)) / 60 ;

        if (min < 10) {
            stringBuffer.append("0" + min);
        } else {
            stringBuffer.append("" + min);
        }

        // When the timer calls this, it runs on the Timer thread, so the view receives this call
        // on that thread.
        view.showOnlineTime(stringBuffer.toString());
        // Resetting the counter here makes each minute boundary rebuild the label only once.
        second = 0;
    }

    @Override
    public void onStop() {
        // Cancelling stops the ticking task, and clearing the field lets a later initTimer start
        // with a fresh Timer.
        if (workTimer != null) {
            workTimer.cancel();
            workTimer = null;
        }
    }

    @Override
    public void initGeTui() {
        // Both calls use the application context, so the push registration is not bound to the
        // screen's lifecycle.
        PushManager.getInstance().initialize(context.getApplicationContext(), EMPushService.class);
        // Registers GDetailService as the intent service that the push SDK delivers to.
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), GDetailService.class);
    }

}
