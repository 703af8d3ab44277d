/*
 * Builds the network calls that the zhuanche make-up presenter subscribes to: passenger lookup and
 * creation, order creation, the car-type list, a price estimate and fetching one order. Each
 * method returns an Observable that sends nothing until it is subscribed. Each result passes
 * through an HttpResultFunc built from the stored context before it reaches the subscriber. The
 * driver's company id and abbreviation are read from DriverApp when a call is built, so the driver
 * info must be loaded before createPassenger or queryCarType runs.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.zhuanche;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CarTypeBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Zhuanche (政信) requests of the make-up page: passengers on apiMc, the rest on apiZc. Each runs
 * on the io scheduler and delivers on the main thread.
 */
public class ZhuancheModel implements ZhuancheContract.Model {

    /**
     * Only passed to each HttpResultFunc; the model has no other use for it.
     */
    private Context context;

    public ZhuancheModel(Context context) {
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
    public Observable<PassengerBean> createPassenger(String phone, String name) {
        // The phone number goes to createPassenger twice, as the first and the last argument, and
        // the name sits between the app key and that second phone.
        return Api.getInstance().apiMc
                .createPassenger(phone, DriverApp.getInstance().getDriverInfo().companyId, DriverApp.getInstance().getDriverInfo().companyAbbreviation,
                        "YOUR_APP_KEY", name, phone)
                .map(new HttpResultFunc<PassengerBean>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The parameters go to ApiWx.createZhuancheOrder position by position.
     */
    @Override
    public Observable<Long> createZcOrder(Long passengerId, String passengerName, String passengerPhone, String employPhoto, String employNo, Long companyId,
                                          String companyName, Long serverTime, String startAddress, Double startLat, Double startLng, String endAddress,
                                          Double endLat, Double endLng, Long areaId, Long employId, Long serviceTypeId, String employName,
                                          String flightNo, String trainNo, Double budgetPay, Integer travelTime, Double mileage, Double preStartPrice,
                                          Double preMileagePrice, Double preRunTimePrice, boolean inBlackList, String appKey, String employPhone,
                                          Long voiceId, String voiceHttpPath, String serverUrl) {
        // The model adds no values of its own to this call: every field, the app key included,
        // comes from the caller and goes out as given.
        return Api.getInstance().apiZc
                .createZhuancheOrder(passengerId, passengerName, passengerPhone, employPhoto, employNo, companyId, companyName, serverTime,
                        startAddress, startLat, startLng, endAddress, endLat, endLng, areaId, employId, serviceTypeId, employName, flightNo,
                        trainNo, budgetPay, travelTime, mileage, preStartPrice, preMileagePrice, preRunTimePrice, inBlackList, appKey,
                        employPhone, voiceId, voiceHttpPath, serverUrl)
                .map(new HttpResultFunc<Long>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<CarTypeBean>> queryCarType() {
        // The list is asked for the logged-in driver's company only.
        return Api.getInstance().apiZc
                .queryCarType(DriverApp.getInstance().getDriverInfo().companyId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<List<CarTypeBean>>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<EsMoneyResult> getZhuanchePrice(Integer time, Double mileage, Long areaId, String phone, String serviceType, Long carTypeId) {
        // time comes first and mileage second. That is the reverse of the presenter's
        // getZhuanchePrice, which takes distance first and passes minute first when it calls this
        // method, so swapping one side alone would send the duration as the distance.
        return Api.getInstance().apiZc
                .getZhuanchePrice(time, mileage, areaId, phone, serviceType, carTypeId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<EsMoneyResult>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZCOrder> getZCOrder(Long orderId) {
        // The third argument of zcFindOne is always null from this model.
        return Api.getInstance().apiZc
                .zcFindOne(orderId, "YOUR_APP_KEY", null)
                .map(new HttpResultFunc<ZCOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
