/*
 * Wraps the server calls used by the errand order screen, each returned as an Observable. Every
 * method builds its request from the Api singleton and maps the response through HttpResultFunc to
 * its payload type. Each call runs on the io scheduler and delivers on the Android main thread, so
 * presenter subscribers can update views directly. No state is kept besides the context.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.paotui;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PaotuiModel implements PaotuiContract.Model {

    /**
     * Handed to each HttpResultFunc when a response is mapped.
     */
    private Context context;

    public PaotuiModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<PassengerBean> queryPassenger(String phone) {
        return Api.getInstance().apiMc
                .v4QueryPassenger(phone, "YOUR_APP_KEY")
                .map(new HttpResultFunc<PassengerBean>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Double> getPaotuiPrice(Integer timeMinutes, Double distanceKM, Long areaId) {
        return Api.getInstance().apiWx
                .getPaotuiPrice(timeMinutes, distanceKM, areaId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Double>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PTOrder> getPtOrder(Long orderId) {
        return Api.getInstance().apiWx
                .queryPtOrder(orderId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<PTOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<ZCAndPTType>> queryPaotuiType() {
        // Reads the driver's company id and employ token from DriverApp at call time, so the
        // current driver info is used on every query.
        return Api.getInstance().apiWx
                .ptQueryType(DriverApp.getInstance().getDriverInfo().companyId,DriverApp.getInstance().getDriverInfo().employToken ,"YOUR_APP_KEY")
                .map(new HttpResultFunc<List<ZCAndPTType>>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Long> createPtOrder(String sAddress, Double sLng, Double sLat, String eAddress, Double eLng, Double eLat, String contractName, String contractPhone, String info, Long srvTypeId) {
        // The employ token goes first, followed by the order fields in the same order as this
        // method's parameters.
        return Api.getInstance().apiWx
                .createPtOrder(DriverApp.getInstance().getDriverInfo().employToken, sAddress, sLng, sLat, eAddress, eLng, eLat, contractName, contractPhone, info, srvTypeId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Long>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
