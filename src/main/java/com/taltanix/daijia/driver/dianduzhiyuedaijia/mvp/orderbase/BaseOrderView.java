package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.BaseView;

/**
 * 订单执行界面: what every order presenter tells its screen (the flow screens and the old meter
 * screen).
 */
public interface BaseOrderView extends BaseView {

    void showBaseInfo();

    /**
     * 展开(true)或收起(false)行程信息
     */
    void expandOrCollsSubInfo(boolean expand);

    /**
     * 已接单 (0)
     */
    void showToAppointBtn();

    /**
     * 前往预约地 (1)
     */
    void showToAppointLayout();

    /**
     * 已到达 (7)
     */
    void showRunOrWaitLayout();

    /**
     * 行驶中 (3)
     */
    void showTaxiLayout();

    /**
     * 等待中 (2, 5)
     */
    void showWaitLayout();

    void travelingChange();

    void waitingChange();

    void initCheating();

    void showMileageTop();

    void showFeeTop();

    void changeEndSuc();

    /**
     * 中途等待界面每秒收到当前分钟内的等待秒数
     */
    void sendWaitSec(int sec);

    void arriveJingSuc();
}
