/*
 * Connects an errand-order view to its model and to Baidu route search. Each server call is a
 * model Observable, subscribed through MySubscriber and added to the view's RxManager, with
 * results passed back to the view. One RoutePlanSearch is created with this presenter as its
 * listener, so queryRoutePlan only starts a search and onGetDrivingRouteResult later reports
 * kilometres and minutes. createPtOrder chains into getPtOrder, which stores the order locally and
 * registers a DynamicOrder before the view is told of success.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.paotui;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.TimePickerDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * Implementing the two Baidu listener interfaces lets search callbacks arrive on this presenter
 * directly.
 */
public class PaotuiPresenter implements PaotuiContract.Presenter, OnGetRoutePlanResultListener, OnGetPoiSearchResultListener{

    private Context context;
    private PaotuiContract.View view;
    private PaotuiContract.Model model;
    /**
     * Created once in the constructor and reused by every queryRoutePlan call, so all driving
     * results come back to onGetDrivingRouteResult.
     */
    private RoutePlanSearch mSearch;

    public PaotuiPresenter(Context context, PaotuiContract.View view){
        this.context = context;
        this.view = view;
        // The model is built here from the same context rather than passed in.
        this.model = new PaotuiModel(context);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * The parameter named view hides the field, so inside the OK lambda view is the TextView and
     * PaotuiPresenter.this.view is the contract view.
     */
    @Override
    public void showTimePickDialog(final TextView view) {
        final TimePickerDialog.Builder builder = new TimePickerDialog.Builder(context);
        builder.setTitle(context.getString(R.string.choice_time));
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
            String day = builder.getDayStr();
            String hour = builder.getHourStr();
            String minute = builder.getMinStr();
            view.setText(showTime(day, hour, minute));
            dialog.dismiss();
            // time stays null when the picked hour is the "now" string, so the view gets no
            // timestamp for an immediate order; otherwise Utils.getTime turns the three picked
            // strings into a value.
            Long time = null;
            if (!hour.equals(context.getString(R.string.now))){
                time = Utils.getTime(day, hour, minute);
            }
            PaotuiPresenter.this.view.getTime(time);
        });
        builder.create().show();
    }

    @Override
    public void queryPassenger(String phone) {
        view.getManager().add(model.queryPassenger(phone)
                .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<PassengerBean>() {
                    @Override
                    public void onNext(PassengerBean basBean) {
                        view.showPassenger(basBean);
                    }

                    // A failed lookup is reported as a null passenger, the same call a success
                    // uses.
                    @Override
                    public void onError(int code) {
                        view.showPassenger(null);
                    }
                })));
    }

    @Override
    public void getPaotuiPrice(double distance, int duration, Long areaId) {
        // Shows the loading state only if it is not already showing; both onNext and onError hide
        // it.
        if (!view.isCashLoading()){
            view.showCashLoading();
        }
        // The model takes duration before distance, the reverse of this method's parameter order.
        view.getManager().add(model.getPaotuiPrice(duration, distance, areaId)
                .subscribe(new MySubscriber(context, false, false, new HaveErrSubscriberListener<Double>() {
                    @Override
                    public void onNext(Double basBean) {
                        view.hideCashLoading();
                        view.showEsMoney(basBean);
                    }

                    @Override
                    public void onError(int code) {
                        view.hideCashLoading();
                    }
                })));
    }

    @Override
    public void createPtOrder(String startLocation, Double startLng, Double startLat, String endLocation, Double endLng, Double endLat, String contactName, String contactPhone, String content, Long ptTypeId) {
        // Only the new order id comes back, so the full order is fetched with getPtOrder before
        // the view hears of success; no error listener is given, so a failure never reaches
        // createSuc.
        view.getManager().add(model.createPtOrder(startLocation, startLng, startLat, endLocation, endLng, endLat, contactName, contactPhone, content, ptTypeId)
                .subscribe(new MySubscriber<>(context, true, true, orderId -> {
                    Log.e("orderId", orderId + "");
                    getPtOrder(orderId);
                })));
    }

    @Override
    public void queryRoutePlan(double startLat, double startLng, double endLat, double endLng) {
        // A zero in any coordinate counts as not yet chosen: nothing is searched and, since this
        // returns first, loading is not shown.
        if (startLat == 0 || startLng == 0 || endLat == 0 || endLng == 0)return;
        // 驾车线路规划
        PlanNode stNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode enNode = PlanNode.withLocation(new LatLng(endLat, endLng));
        mSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(stNode).to(enNode));
        // The search result arrives later in onGetDrivingRouteResult, which hides this loading
        // state.
        view.showCashLoading();
    }

    @Override
    public void getPtOrder(Long orderId) {
        view.getManager().add(model.getPtOrder(orderId)
                .subscribe(new MySubscriber<>(context, true, true, ptOrder -> {
                    // Deleting by id before saving makes the fetched order replace any stored copy
                    // with the same id.
                    PTOrder.deleteById(orderId);
                    ptOrder.saveOrder();
                    // The "errand" DynamicOrder row is added only once per order id, carrying
                    // shouldPay as shouldCash.
                    if (!DynamicOrder.isExits(ptOrder.orderId, "errand")){
                        DynamicOrder dynamicOrder = new DynamicOrder();
                        dynamicOrder.orderId = ptOrder.orderId;
                        dynamicOrder.orderType = "errand";
                        dynamicOrder.shouldCash = ptOrder.shouldPay;
                        dynamicOrder.saveOrder();
                    }
                    // The view receives the id that was requested, not ptOrder.orderId.
                    view.createSuc(orderId);
                })));
    }

    @Override
    public void queryPaotuiType() {
        view.getManager().add(model.queryPaotuiType()
                .subscribe(new MySubscriber<>(context, true, true, zcAndPTTypes -> {
                    view.showSubMenu(zcAndPTTypes);
                })));
    }

    /**
     * Returns the "now" string alone when hour equals it; otherwise day, hour and minute are
     * joined with no separator and the fen string is appended.
     */
    private String showTime(String day, String hour, String minute){
        String result = null;
        if (hour.equals(context.getString(R.string.now))){
            result = context.getString(R.string.now);
        }else {
            result = day + hour + minute + context.getString(R.string.fen);
        }
        return result;
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Hiding loading first clears it even when the result is null, an error or has no routes.
        view.hideCashLoading();
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR
                && drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() != 0) {
            // Only the first returned route line is used.
            DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
            double distance = drivingRouteLine.getDistance();
            int duration = drivingRouteLine.getDuration();
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            // Metres become kilometres rounded to one decimal, so 12345 m gives 12.3.
            double kiloMeter = Double.parseDouble(df.format(distance / 1000));
            // Integer division drops leftover seconds, so 359 s gives 5 minutes.
            int minute = duration / 60;
            view.showRoutePlan(kiloMeter, minute);
        }
    }

    /**
     * Only driving searches are started here, so the other route callbacks do nothing.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {}

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {}

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {}

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Only the first POI is passed to the view; a null result, an error or an empty list
        // produces no callback.
        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR){
            List<PoiInfo> poiInfos = poiResult.getAllPoi();
            if (poiInfos.size() != 0){
                PoiInfo poiInfo = poiInfos.get(0);
                view.showPoiSearchResult(poiInfo);
            }
        }
    }

    /**
     * Detail and indoor POI results are ignored.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
}
