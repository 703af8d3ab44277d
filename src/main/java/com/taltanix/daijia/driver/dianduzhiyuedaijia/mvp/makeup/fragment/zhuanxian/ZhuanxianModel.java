/*
 * Implements ZhuanxianContract.Model as thin wrappers around remote calls: passenger lookup and
 * creation, line price, order fetch, the driver's line, and order creation. Each method builds a
 * call on one of the Api singleton's service objects and maps the reply through HttpResultFunc
 * into the typed payload. Work is scheduled on the io scheduler, and results are delivered on the
 * Android main thread. Nothing is cached, and driver details are read from DriverApp when each
 * method is called. The only state is the context given to every HttpResultFunc.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.zhuanxian;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZhuanxianRoute;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZhuanxianModel implements ZhuanxianContract.Model {

    /**
     * Passed to every HttpResultFunc created here and held for the model's lifetime, so the
     * caller's context stays referenced as long as the model does.
     */
    private Context context;

    public ZhuanxianModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<PassengerBean> createPassenger(String phone, String name) {
        // Goes to apiMc. The company id and abbreviation come from the driver info current at call
        // time, and phone is passed as both the first and the last argument.
        return Api.getInstance().apiMc
                .createPassenger(phone, DriverApp.getInstance().getDriverInfo().companyId, DriverApp.getInstance().getDriverInfo().companyAbbreviation,
                        "YOUR_APP_KEY", name, phone)
                .map(new HttpResultFunc<PassengerBean>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PassengerBean> queryPassenger(String phone) {
        // Sends only the phone and the fixed app key literal; no driver details go with this
        // lookup.
        return Api.getInstance().apiMc
                .v4QueryPassenger(phone, "YOUR_APP_KEY")
                .map(new HttpResultFunc<PassengerBean>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZhuanxianPrice> getZhuanxianPrice(Long lineId) {
        // Goes to apiDj with just the line id, without the employ token used by the order fetch.
        return Api.getInstance().apiDj
                .zxGetPrice(lineId)
                .map(new HttpResultFunc<ZhuanxianPrice>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZXOrder> getZxOrder(Long orderId) {
        // Sends the driver's employToken along with the order id.
        return Api.getInstance().apiDj
                .zxFindOne(orderId, DriverApp.getInstance().getDriverInfo().employToken)
                .map(new HttpResultFunc<ZXOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZhuanxianRoute> findDriverLine() {
        // Takes no argument: the driver id is read from DriverApp, so the line returned is the one
        // tied to whichever driver is current at call time.
        return Api.getInstance().apiZx
                .findLineByEmploy(DriverApp.getInstance().getDriverId(), "YOUR_APP_KEY")
                .map(new HttpResultFunc<ZhuanxianRoute>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Long> createZxOrder(Integer orderType, Long passengerId, String passengerName, String passengerPhone, Long companyId, String companyName, String channelName, String startAddress, Double startLat,
                                          Double startLng, Long serverTime, String endAddress, Double endLat, Double endLng, Long employId,String employName,String employPhone,
                                          Long employCompanyId,String employNo,Integer serverDeadTime,Double budgetPay,String employPhoto,Double employScore,Long peopleNumber,String memo,String takeDeliveryName,
                                          String takeDeliveryPhone,String serviceAddress,String appKey) {

        // Forwards all 29 parameters unchanged and in the same order to apiZx. The Long payload is
        // what the presenter treats as the new order id.
        return Api.getInstance().apiZx
                .createZxOrder(orderType, passengerId, passengerName, passengerPhone, companyId, companyName, channelName, startAddress, startLat, startLng, serverTime, endAddress, endLat, endLng, employId,employName,
                        employPhone,employCompanyId,employNo,serverDeadTime,budgetPay,employPhoto,employScore,peopleNumber,memo,takeDeliveryName,takeDeliveryPhone,serviceAddress,appKey)
                .map(new HttpResultFunc<Long>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
