/*
 * Wraps three freight-order server calls as RxJava Observables for the presenter. Each method
 * builds a request on the Api singleton, sends the raw result through HttpResultFunc with this
 * context, does the network work on the IO scheduler and delivers the result on the Android main
 * thread, so subscribers can touch views directly. Price and order-creation requests go through
 * apiDj, and fetching an order goes through apiWx.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.huoyun;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HuoyunModel implements HuoyunContract.Model {

    /**
     * Kept only to build each HttpResultFunc.
     */
    private Context context;

    public HuoyunModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<EsMoneyResult> getHuoyunPrice(double distance, int duration) {
        // The service takes duration before distance, the reverse of this method's parameters, and
        // the driver id is read from DriverApp on every call rather than cached.
        return Api.getInstance().apiDj
                .getHuoyunPrice(duration, distance, DriverApp.getInstance().getDriverId(), "YOUR_APP_KEY")
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HYOrder> getHyOrder(Long orderId) {
        return Api.getInstance().apiWx
                .getHyOrder(orderId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Long> createHyOrder(String startPlace, Double startLat, Double startLng, Long startTime, String passengerPhone, String passengerName, String memo, Boolean needMove, Boolean needReceipt, Boolean needReturnMoney, Double returnMoney, Double budgetPay, String waypoints) {
        // The employee token is read from the current driver info at call time, so the driver must
        // already be loaded in DriverApp before an order is created.
        return Api.getInstance().apiDj
                .createHuoyunOrder(DriverApp.getInstance().getDriverInfo().employToken, startPlace, startLat, startLng, startTime, passengerPhone, passengerName, "YOUR_APP_KEY", memo, needMove, needReceipt, needReturnMoney, returnMoney, budgetPay, waypoints)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
