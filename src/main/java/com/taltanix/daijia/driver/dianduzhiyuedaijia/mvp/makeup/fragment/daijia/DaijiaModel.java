/*
 * Builds the network Observables behind the daijia order screen: passenger lookup, price estimate,
 * order creation and order detail. Each method takes the Api singleton's client, maps the response
 * through an HttpResultFunc built with the stored context, subscribes on the io scheduler and
 * delivers on the Android main thread. The DaijiaPresenter in this document subscribes to these
 * and keeps the subscriptions in its view's RxManager.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.daijia;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DaijiaModel implements DaijiaContract.Model {
    /**
     * Kept only so each call can build its own HttpResultFunc.
     */
    private Context context;

    public DaijiaModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<PassengerBean> queryPassenger(String phone) {
        return Api
                .getInstance()
                .apiMc
                .v4QueryPassenger(phone, "YOUR_APP_KEY")
                .map(new HttpResultFunc<PassengerBean>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<EsMoneyResult> getDaijiaPrice(double disKm, int timeMin, Long areaId, String phone) {
        return Api
                .getInstance()
                .apiDj
                .getDaijiaPrice(DriverApp.getInstance().getDriverInfo().employToken,timeMin,disKm,areaId,phone)
                .map(new HttpResultFunc<EsMoneyResult>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Long> createDjOrder(String startAddr, Double startLng, Double startLat, String passengerName, String passPhone, Long startTime, String endAddr, Double endLng, Double endLat, Boolean isDjx, Boolean isYwx, Double price, Long daijiaAreaId) {
        return Api
                .getInstance()
                .apiDj
                .createDJOrder(DriverApp.getInstance().getDriverInfo().employToken,startAddr,startLng,startLat,passengerName,passPhone,startTime,endAddr,endLng,endLat,isDjx,isYwx,price,daijiaAreaId)
                .map(new HttpResultFunc<Long>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DJOrder> getDJOrder(Long orderId) {
        return Api
                .getInstance()
                .apiDj
                .getDJOrderInfo(orderId)
                .map(new HttpResultFunc<DJOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
