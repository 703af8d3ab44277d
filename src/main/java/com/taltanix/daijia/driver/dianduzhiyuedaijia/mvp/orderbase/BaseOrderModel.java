package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.BaseModel;

import rx.Observable;

/**
 * 订单执行的后台请求, one implementation per order kind.
 */
public interface BaseOrderModel extends BaseModel {

    /**
     * 接单
     */
    Observable<Object> requestAcceptOrder(long orderId, String employToken);

    /**
     * 拒单
     */
    Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason);

    /**
     * 到达预约地
     */
    Observable<Object> requestArriveAppoint(long orderId, String employToken);

    /**
     * 开始行驶, with the minutes waited before it
     */
    Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime);

    /**
     * 修改终点
     */
    Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng);
}
