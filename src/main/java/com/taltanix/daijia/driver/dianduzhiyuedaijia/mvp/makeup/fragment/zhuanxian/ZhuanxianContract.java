/*
 * Declares the three roles of the zhuanxian make-up form: the Model builds the network
 * Observables, the Presenter subscribes to them and opens the dialogs, and the View takes each
 * result. The fragment starts with queryZhuanxianType. Its showLineMsg then asks getZhuanxianPrice
 * for the line's id, and showEsMoney keeps the price that comes back. A passenger lookup goes from
 * queryPassenger to showPassenger, and a created order ends in createSuc.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.zhuanxian;

import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZhuanxianRoute;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

import java.util.List;

import rx.Observable;

/**
 * Contract of the make-up zhuanxian (intercity line) page. The createZxOrder parameters are sent
 * to ApiZx.createZxOrder in this order, position by position.
 */
public interface ZhuanxianContract {

    interface Model {
        Observable<PassengerBean> createPassenger(String phone, String name);

        Observable<PassengerBean> queryPassenger(String phone);

        Observable<ZhuanxianPrice> getZhuanxianPrice(Long lineId);

        Observable<ZXOrder> getZxOrder(Long orderId);

        /**
         * 查询司机所在线路
         */
        Observable<ZhuanxianRoute> findDriverLine();

        /**
         * As the fragment fills it, orderType is the chosen kind's areaId (0 拼车, 1 包车, 2 寄货), and
         * budgetPay is the amount the form shows, or 0.0 while no price has arrived.
         */
        Observable<Long> createZxOrder(Integer orderType, Long passengerId, String passengerName, String passengerPhone, Long companyId, String companyName,
                                       String channelName, String startAddress, Double startLat, Double startLng, Long serverTime, String endAddress,
                                       Double endLat, Double endLng, Long employId, String employName, String employPhone, Long employCompanyId,
                                       String employNo, Integer serverDeadTime, Double budgetPay, String employPhoto, Double employScore,
                                       Long peopleNumber, String memo, String takeDeliveryName, String takeDeliveryPhone, String serviceAddress,
                                       String appKey);
    }

    interface View {
        /**
         * The presenter adds its subscriptions to this manager; the fragment returns the one it
         * gets from its base class.
         */
        RxManager getManager();

        /**
         * A null time means "now".
         */
        void getTime(Long time);

        /**
         * Null when no passenger has this phone.
         */
        void showPassenger(PassengerBean passengerBean);

        /**
         * The fragment creates the order right after this call, with the new passenger.
         */
        void createPassengerSuc(PassengerBean passengerBean);

        /**
         * In the fragment this is true only while the spinner animation runs.
         */
        boolean isCashLoading();

        void showCashLoading();

        void hideCashLoading();

        void showEsMoney(ZhuanxianPrice price);

        /**
         * The fragment does not use the id; it closes its activity.
         */
        void createSuc(Long orderId);

        /**
         * 显示司机所在线路
         */
        void showLineMsg(ZhuanxianRoute route);

        /**
         * 拼车、包车、寄货
         */
        void showSubMenu(List<ZCAndPTType> types);
    }

    interface Presenter {
        void showTimePickDialog(TextView v);

        void queryPassenger(String phone);

        void createPassenger(String phone, String name);

        void getZhuanxianPrice(Long lineId);

        void createZxOrder(Integer orderType, Long passengerId, String passengerName, String passengerPhone, Long companyId, String companyName,
                           String channelName, String startAddress, Double startLat, Double startLng, Long serverTime, String endAddress,
                           Double endLat, Double endLng, Long employId, String employName, String employPhone, Long employCompanyId,
                           String employNo, Integer serverDeadTime, Double budgetPay, String employPhoto, Double employScore,
                           Long peopleNumber, String memo, String takeDeliveryName, String takeDeliveryPhone, String serviceAddress,
                           String appKey);

        void getZxOrder(Long orderId);

        void queryZhuanxianType();
    }
}
