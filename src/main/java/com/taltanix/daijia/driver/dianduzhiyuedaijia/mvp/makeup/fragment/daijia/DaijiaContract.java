/*
 * Defines how a screen, its presenter and its data source cooperate to price and create an order.
 * The Presenter takes user input and calls Model methods, each of which returns an rx Observable.
 * It pushes results back through View callbacks such as showEsMoney, showPassenger and createSuc.
 * View.getManager supplies the RxManager, and the three cash-loading methods expose the state of
 * the price request.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.daijia;

import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

import rx.Observable;

public interface DaijiaContract {

    /**
     * Each method returns a cold rx Observable, so nothing runs until the caller subscribes.
     */
    interface Model {
        /**
         * 获取代驾价格
         */
        Observable<EsMoneyResult> getDaijiaPrice(double disKm,int timeMin,Long areaId,String phone);

        /**
         * 查询乘客信息
         */
        Observable<PassengerBean> queryPassenger(String passengerPhone);

        /**
         * Loads one order by id; no View callback in this contract takes its result.
         */
        Observable<DJOrder> getDJOrder(Long orderId);

        /**
         * 代驾下单
         */
        Observable<Long> createDjOrder(String startAddr, Double startLng, Double startLat,
                                       String passengerName, String passPhone, Long startTime,
                                       String endAddr, Double endLng, Double endLat, Boolean isDjx,
                                       Boolean isYwx, Double price, Long daijiaAreaId);
    }

    interface View {

        RxManager getManager();


        /**
         * 显示乘客信息
         */
        void showPassenger(PassengerBean passengerBean);

        /**
         * 显示代驾预估费用
         */
        void showEsMoney(EsMoneyResult esMoneyResult);

        /**
         * 显示加载中
         */
        void showCashLoading();

        /**
         * 隐藏加载中
         */
        void hideCashLoading();

        /**
         * Despite its name, this is a setter: the View keeps the picked start time in epoch
         * milliseconds.
         */
        void getTime(Long time);

        /**
         * 显示路线总公里数
         */
        void showRoutePlan(Double Km,int min);

        /**
         * Lets the presenter ask whether the price spinner is still running.
         */
        boolean isCashLoading();

        /**
         * 创建代驾订单成功
         */
        void createSuc(Long orderId);

    }

    interface Presenter {

        /**
         * 获取代驾预估价格
         */
        void getDaijiaPrice(double distance,int min,Long areaId,String phone);

        void showTimePickDialog(TextView timeBtn);

        void queryPassenger(String phone);

        void getDJOrder(Long orderId);

        /**
         * Takes latitude before longitude for each point, while createDJOrder takes longitude
         * first.
         */
        void queryRoutePlan(double startLat,double startlnng,double endLat,double endlng);

        /**
         * 创建代驾订单
         */
        void createDJOrder(String startAddr, Double startLng, Double startLat,
                           String passengerName, String passPhone, Long startTime,
                           String endAddr, Double endLng, Double endLat, Boolean isDjx,
                           Boolean isYwx, Double price, Long daijiaAreaId);
    }

}
