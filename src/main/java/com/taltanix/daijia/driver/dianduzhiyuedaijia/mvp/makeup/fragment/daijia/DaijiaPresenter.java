/*
 * Drives the daijia order form between its view, a DaijiaModel and a Baidu RoutePlanSearch.
 * queryRoutePlan starts an asynchronous driving search whose result comes back through
 * onGetDrivingRouteResult and is converted to kilometres and minutes for view.showRoutePlan.
 * createDJOrder chains into getDJOrder: the new id is fetched, the order is stored locally with a
 * matching DynamicOrder record, and only then does the view get createSuc. Every network
 * subscription is added to the view's RxManager. The cash-loading indicator is shown by
 * queryRoutePlan and getDaijiaPrice but hidden only in getDaijiaPrice's callbacks.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.daijia;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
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
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.TimePickerDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DaijiaPresenter implements DaijiaContract.Presenter, OnGetRoutePlanResultListener {

    private DaijiaContract.Model model;
    private DaijiaContract.View view;
    private Context context;
    /**
     * One search instance serves all route queries; its results arrive through this presenter's
     * listener callbacks.
     */
    private RoutePlanSearch mSearch;

    public DaijiaPresenter(Context context, DaijiaContract.View view) {
        this.context = context;
        this.view = view;
        model = new DaijiaModel(context);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void showTimePickDialog(TextView tv_time) {
        // On confirm, the formatted time goes into tv_time and the view receives the chosen time
        // as a Long.
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder(context);
        builder.setTitle(context.getString(R.string.choice_time));
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(context.getString(R.string.ok),
                (dialog, which) -> {//确定后显示时间
                    String day = builder.getDayStr();
                    String hour = builder.getHourStr();
                    String min = builder.getMinStr();
                    tv_time.setText(showTime(day, hour, min));
                    dialog.dismiss();
                    // The picker reports the localized "now" string as the hour for an immediate
                    // order; that case sends null instead of a timestamp.
                    Long orderTime = !hour.equals(context.getString(R.string.now)) ? Utils.getTime(day, hour, min) : null;
                    this.view.getTime(orderTime);
                }
        );
        builder.create().show();
    }

    @Override
    public void queryPassenger(String phone) {
        // On error the view receives null, so it can clear any previously shown passenger.
        view.getManager().add(model.queryPassenger(phone).subscribe(new MySubscriber<>(context, true, true, new HaveErrSubscriberListener<PassengerBean>() {
            @Override
            public void onNext(PassengerBean passengerBean) {
                view.showPassenger(passengerBean);
            }

            @Override
            public void onError(int errCode) {
                view.showPassenger(null);
            }
        })));
    }

    @Override
    public void getDaijiaPrice(double distance, int min, Long areaId, String phone) {
        // A blank phone skips pricing entirely, so no loading bar is shown and no request
        // is made.
        if (StringUtils.isBlank(phone)) {
            return;
        }
        // Skips re-showing the indicator when it is already visible, for example after
        // queryRoutePlan showed it.
        if (!view.isCashLoading()) {
            view.showCashLoading();
        }
        view.getManager().add(model.getDaijiaPrice(distance,min,areaId,phone).subscribe(new MySubscriber<>(context, false, false, new HaveErrSubscriberListener<EsMoneyResult>() {
            @Override
            public void onNext(EsMoneyResult esMoneyResult) {
                // Both success and error paths hide the indicator, so it is cleared whichever way
                // the request ends.
                view.hideCashLoading();
                view.showEsMoney(esMoneyResult);
            }

            @Override
            public void onError(int errCode) {
                view.hideCashLoading();
            }
        })));
    }

    @Override
    public void createDJOrder(String startAddr, Double startLng, Double startLat, String passengerName, String passPhone, Long startTime, String endAddr, Double endLng, Double endLat, Boolean isDjx, Boolean isYwx, Double price, Long daijiaAreaId) {
        // There is no error callback here. The view is told of success only after getDJOrder has
        // fetched and stored the order.
        view.getManager().add(model.createDjOrder(startAddr,startLng,startLat,passengerName,passPhone,startTime,endAddr,endLng,endLat,isDjx,isYwx,price,daijiaAreaId).subscribe(new MySubscriber<>(context, true, true, new NoErrSubscriberListener<Long>() {
            @Override
            public void onNext(Long orderId) {
                Log.e("orderId", orderId + "");
                getDJOrder(orderId);

            }
        })));
    }

    @Override
    public void queryRoutePlan(double startLat, double startLng, double endLat, double endLng) {
        // A zero in any coordinate counts as unset, so the search and the loading indicator are
        // both skipped.
        if (startLat == 0 || startLng == 0 || endLat == 0 || endLng == 0) {
            return;
        }
        PlanNode startNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLng));
        mSearch.drivingSearch((new DrivingRoutePlanOption()).from(startNode).to(endNode));
        // Shown after the search is dispatched; onGetDrivingRouteResult does not hide it.
        view.showCashLoading();
    }

    @Override
    public void getDJOrder(Long orderId){
        view.getManager().add(model.getDJOrder(orderId).subscribe(new MySubscriber<DJOrder>(context, true, true, new NoErrSubscriberListener<DJOrder>() {
            @Override
            public void onNext(DJOrder orderInfo) {
                // Deleting before saving replaces any local copy with the same id rather than
                // adding a second one.
                DJOrder.deleteById(orderId);
                orderInfo.saveOrder();

                // The DynamicOrder record is keyed by order id plus the type "daijia", and an
                // existing record is left untouched.
                if(!DynamicOrder.isExits(orderInfo.orderId, "daijia")){
                    DynamicOrder dynamicOrder = new DynamicOrder();
                    dynamicOrder.orderId = orderInfo.orderId;
                    dynamicOrder.orderType = "daijia";
                    // shouldCash is copied only for fixed-price orders; otherwise the field keeps
                    // its default.
                    if (orderInfo.fixPrice) {
                        dynamicOrder.shouldCash = orderInfo.shouldCash;
                    }
                    dynamicOrder.subStatus = 3;
                    // The wait and travel timestamps both start at the moment the order details
                    // arrive.
                    dynamicOrder.waitTimeStamp = System.currentTimeMillis();
                    dynamicOrder.travelTimeStamp = System.currentTimeMillis();
                    dynamicOrder.saveOrder();
                }
                // The view receives the id passed in, not orderInfo.orderId.
                view.createSuc(orderId);
            }
        })));
    }

    private String showTime(String day, String hour, String min) {
        // Any non-"now" choice is joined without separators: day "D", hour "H", minute "M" give
        // "DHM" followed by the fen string.
        if (hour.equals(context.getString(R.string.now))) {
            return context.getString(R.string.now);
        } else {
            return day + hour + min + context.getString(R.string.fen);
        }
    }

    /**
     * This presenter issues only drivingSearch, so the walking, transit and biking callbacks exist
     * to satisfy the listener interface and have nothing to handle.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // A null or failed result returns silently without updating the view.
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        if (drivingRouteResult.getRouteLines() == null || drivingRouteResult.getRouteLines().size() == 0) {
            return;
        }
        // Only the first route line is used for distance and duration.
        DrivingRouteLine drivingRouteLine = drivingRouteResult.getRouteLines().get(0);
        double distance = drivingRouteLine.getDistance();
        int duration = drivingRouteLine.getDuration();
        // Locale.US forces '.' as the decimal separator so parseDouble can read the text in any
        // device locale. For example, 12360 m becomes 12.36, which formats to "12.4" and is shown
        // as 12.4 km.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        distance = Double.parseDouble(df.format(distance / 1000.0));
        // Integer division truncates, so 539 s becomes 8 minutes.
        duration = duration / 60;
        view.showRoutePlan(distance, duration);
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }


}
