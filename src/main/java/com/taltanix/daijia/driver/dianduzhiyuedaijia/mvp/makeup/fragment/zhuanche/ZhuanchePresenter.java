/*
 * Drives the zhuanche make-up form: it runs the model's network calls and two map searches and
 * reports every result back through the view. Network subscriptions are added to the view's
 * RxManager. Route and POI searches go through the RoutePlanSearch and PoiSearch made in the
 * constructor and are answered in the listener callbacks at the bottom of the class. A created
 * order is fetched again by getZCOrder, stored locally together with a DynamicOrder entry, and
 * only then reported to the view with createSuc. The price spinner is shared: route planning and
 * the price call show it, and the route callback or the price result hides it.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.zhuanche;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CarTypeBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.TimePickerDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Presenter of the make-up zhuanche page; it is also the listener of its own route and POI
 * searches.
 */
public class ZhuanchePresenter implements ZhuancheContract.Presenter, OnGetRoutePlanResultListener, OnGetPoiSearchResultListener {

    private Context context;
    private ZhuancheContract.View view;
    private ZhuancheContract.Model model;
    /**
     * One route planner and one POI search per presenter, each with this presenter as its
     * listener, so their results arrive later and asynchronously.
     */
    private RoutePlanSearch mSearch;
    private PoiSearch mPoiSearch;

    public ZhuanchePresenter(Context context, ZhuancheContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new ZhuancheModel(context);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void queryPassenger(String phone) {
        // The subscriber has an error listener, so a failed lookup also reaches the view, as
        // showPassenger(null), the same call an unknown phone gets.
        view.getManager().add(model.queryPassenger(phone)
                .subscribe(new MySubscriber<>(context, true, true, new HaveErrSubscriberListener<PassengerBean>() {
                    @Override
                    public void onNext(PassengerBean passengerBean) {
                        view.showPassenger(passengerBean);
                    }

                    @Override
                    public void onError(int code) {
                        view.showPassenger(null);
                    }
                })));
    }

    @Override
    public void showTimePickDialog(TextView textView) {
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder(context);
        builder.setTitle(context.getString(R.string.choice_time));
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        // On OK the label and the time value are both derived from the same day, hour and minute
        // strings. The label is written straight into the TextView the caller passed, and the view
        // only gets the time afterwards.
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
            String day = builder.getDayStr();
            String hour = builder.getHourStr();
            String min = builder.getMinStr();
            textView.setText(showTime(day, hour, min));
            dialog.dismiss();
            // "Now" gives a null time.
            Long time = null;
            if (!hour.equals(context.getString(R.string.now))) {
                time = Utils.getTime(day, hour, min);
            }
            view.getTime(time);
        });
        builder.create().show();
    }

    /**
     * The passenger, the driver and the voice order fill the rest of ApiWx.createZhuancheOrder.
     */
    @Override
    public void createZcOrder(PassengerBean passenger, Long serverTime, String startAddress, Double startLat, Double startLng,
                              String endAddress, Double endLat, Double endLng, Long areaId, Long serviceTypeId, String flightNo,
                              String trainNo, Double budgetPay, Integer travelTime, Double mileage, Double preStartPrice,
                              Double preMileagePrice, Double preRunTimePrice, VoiceOrder voiceOrder) {
        // The driver info fills the employ fields: photo as the photo, userName as the number, id
        // as the employ id, realName as the name, and phone. passenger must be non-null, because
        // its id, name, phone and blacklist flag are read directly.
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        view.getManager().add(model.createZcOrder(passenger.passengerId, passenger.passengerName, passenger.passengerPhone,
                driverInfo.photo, driverInfo.userName, driverInfo.companyId, driverInfo.companyAbbreviation, serverTime,
                startAddress, startLat, startLng, endAddress, endLat, endLng, areaId, driverInfo.id, serviceTypeId,
                driverInfo.realName, flightNo, trainNo, budgetPay, travelTime, mileage, preStartPrice, preMileagePrice,
                preRunTimePrice, passenger.inBlackList, "YOUR_APP_KEY", driverInfo.phone,
                voiceOrder == null ? null : voiceOrder.id, voiceOrder == null ? null : voiceOrder.httppath, null)
                .subscribe(new MySubscriber<>(context, true, true, (Long orderId) -> {
                    // Success is logged and the new order is then fetched by its id, so the view
                    // hears of success only after getZCOrder has stored the order.
                    Log.e("orderId", orderId + "");
                    getZCOrder(orderId);
                })));
    }

    @Override
    public void createPassenger(String phone, String name) {
        view.getManager().add(model.createPassenger(phone, name)
                .subscribe(new MySubscriber<>(context, true, true, (PassengerBean passengerBean) -> {
                    view.createPassengerSuc(passengerBean);
                })));
    }

    @Override
    public void queryRoutePlan(double startLat, double startLng, double endLat, double endLng) {
        // A zero coordinate is a point not chosen yet.
        if (startLat == 0 || startLng == 0 || endLat == 0 || endLng == 0) {
            return;
        }
        PlanNode stNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode enNode = PlanNode.withLocation(new LatLng(endLat, endLng));
        // The driving search is asynchronous, and onGetDrivingRouteResult hides the spinner that
        // is shown right after the request. When any coordinate is zero the method returns before
        // this point, and no spinner appears.
        mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
        view.showCashLoading();
    }

    @Override
    public void getZhuanchePrice(double distance, int minute, Long areaId, String phone, String serviceType, Long carTypeId) {
        // showCashLoading is skipped while the spinner already runs.
        if (!view.isCashLoading()) {
            view.showCashLoading();
        }
        // The model takes minute before distance, so the arguments are passed in that order. Both
        // success and error hide the spinner, but only success shows a price.
        view.getManager().add(model.getZhuanchePrice(minute, distance, areaId, phone, serviceType, carTypeId)
                .subscribe(new MySubscriber<>(context, false, false, new HaveErrSubscriberListener<EsMoneyResult>() {
                    @Override
                    public void onNext(EsMoneyResult esMoneyResult) {
                        view.hideCashLoading();
                        view.showEsMoney(esMoneyResult);
                    }

                    @Override
                    public void onError(int code) {
                        view.hideCashLoading();
                    }
                })));
    }

    @Override
    public void getZCOrder(Long orderId) {
        view.getManager().add(model.getZCOrder(orderId)
                .subscribe(new MySubscriber<>(context, true, true, (ZCOrder zcOrder) -> {
                    // Any local copy stored under the requested id is removed before the fetched
                    // order is saved.
                    ZCOrder.deleteById(orderId);
                    zcOrder.saveOrder();
                    // A work-list entry is made only when none exists for this order id with type
                    // "zhuanche", so a repeated fetch keeps the first entry and its values.
                    if (!DynamicOrder.isExits(zcOrder.orderId, "zhuanche")) {
                        DynamicOrder dynamicOrder = new DynamicOrder();
                        dynamicOrder.orderId = zcOrder.orderId;
                        dynamicOrder.orderType = "zhuanche";
                        // As for the work screen's orders: the cash of a fixed price, a made price
                        // as the start fee.
                        if (zcOrder.fixPrice) {
                            dynamicOrder.shouldCash = zcOrder.shouldCash;
                        }
                        // Example: isMakePrice 1 with makePrice 80 gives qbFee 80; with
                        // isMakePrice 0, qbFee and isMakePrice keep the new entry's defaults.
                        if (zcOrder.isMakePrice == 1) {
                            dynamicOrder.qbFee = zcOrder.makePrice;
                            dynamicOrder.isMakePrice = zcOrder.isMakePrice;
                        }
                        dynamicOrder.isCheck = 1;
                        dynamicOrder.saveOrder();
                    }
                    // createSuc is reached whether or not a new entry was made, and it gets the
                    // requested id, not zcOrder.orderId.
                    view.createSuc(orderId);
                })));
    }

    /**
     * The car types become the type menu: id is the service type, areaId its price rule.
     */
    @Override
    public void queryCarType() {
        view.getManager().add(model.queryCarType()
                .subscribe(new MySubscriber<>(context, true, true, (List<CarTypeBean> carTypeBeans) -> {
                    // One menu item is made per car type, in the order the server sent them; an
                    // empty list gives an empty menu.
                    List<ZCAndPTType> types = new ArrayList<>();
                    for (CarTypeBean bean : carTypeBeans) {
                        ZCAndPTType type = new ZCAndPTType();
                        type.id = bean.typeId;
                        type.typeName = bean.typeName;
                        type.carTypeId = bean.carTypeId;
                        type.areaId = bean.priceId;
                        types.add(type);
                    }
                    view.showSubMenu(types);
                })));
    }

    @Override
    public void queryInCity(PoiCitySearchOption poiCitySearchOption) {
        // The result does not come from this call; it arrives in onGetPoiResult.
        mPoiSearch.searchInCity(poiCitySearchOption);
    }

    /**
     * Builds the time label: the "now" string alone, or day, hour and minute joined with no
     * separator and followed by the minute-unit string.
     */
    private String showTime(String day, String hour, String min) {
        if (hour.equals(context.getString(R.string.now))) {
            return context.getString(R.string.now);
        }
        return day + hour + min + context.getString(R.string.fen);
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // The spinner is hidden first, so a failed or empty route search still stops it, but then
        // no route is shown.
        view.hideCashLoading();
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR
                && drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() != 0) {
            DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
            // Locale.US forces a dot as the decimal separator; with a locale that uses a comma,
            // parseDouble would reject the formatted text.
            DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
            // Metres to kilometres with one decimal, seconds to whole minutes.
            double kiloMeter = Double.parseDouble(df.format(drivingRouteLine.getDistance() / 1000.0));
            // Example: 12345 m and 1999 s give "12.3", parsed to 12.3 km, and 1999 / 60 = 33
            // minutes, because integer division drops the remainder.
            int minute = drivingRouteLine.getDuration() / 60;
            view.showRoutePlan(kiloMeter, minute);
        }
    }

    /**
     * Only driving searches are issued here, so the walking, transit and biking results are left
     * unhandled.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    /**
     * The first place found is the airport or station of the chosen type.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null, failed or empty result is ignored, and the view keeps whatever place it already
        // had.
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR
                && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() != 0) {
            PoiInfo poiInfo = poiResult.getAllPoi().get(0);
            view.showPoiSearchResult(poiInfo);
        }
    }

    /**
     * Only searchInCity is issued, so detail and indoor results are not handled.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    }
}
