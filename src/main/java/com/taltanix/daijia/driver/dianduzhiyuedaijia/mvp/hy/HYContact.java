/*
 * Sets out the contract for hailing (HY) orders. The Model adds requests to reach the pickup,
 * start driving and fetch a single HYOrder. The View only inherits the base order view. The
 * abstract Presenter adds arriving at the pickup and changing the destination to the base
 * presenter.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

public interface HYContact{
    interface Model extends BaseOrderModel {
        /**
         * Needs both the order id and the hailing order id.
         */
        Observable<Object> requestReach(long orderId, long hailingOrderId);
        /**
         * Sends how long the driver has already waited when driving starts.
         */
        Observable<Object> requestStartDrive(long orderId, String employToken , int waitedTime);
        Observable<HYOrder> requestFindOne(long djOrderId) ;
    }

    interface View extends BaseOrderView {}

    abstract class Presenter extends BaseOrderPresenter {
        /**
         * 到达上车点 (招手)
         */
        public abstract void arriveJingPoint(long orderID);
        /**
         * 修改终点
         * @param toPlace
         * @param lat
         * @param lng
         */
        public abstract void changeEnd(final String toPlace, final double lat, final double lng);
    }
}
