package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.BasePresenter;

/**
 * 订单执行: the steps of the order state machine (subStatus -1 not accepted, 0 accepted, 1 heading
 * to pickup, 7 arrived, 2 waiting, 3 driving, 5 midway wait), one presenter per order kind.
 */
public abstract class BaseOrderPresenter extends BasePresenter {

    /**
     * 接单 (→ 0)
     */
    public abstract void acceptOrder();

    /**
     * 拒单
     */
    public abstract void refuseOrder(String reason);

    /**
     * 前往预约地 (→ 1)
     */
    public abstract void goToAppoint();

    /**
     * 到达预约地 (→ 7)
     */
    public abstract void arriveAppoint();

    /**
     * 开始行驶 (→ 3)
     */
    public abstract void runBeforeDrive();

    /**
     * 开始等待 (→ 2)
     */
    public abstract void runBeforeWait();

    /**
     * 中途等待 (→ 5); true closes the running drive time first
     */
    public abstract void middleWait(boolean calcDrive);

    /**
     * 中途开始 (→ 3); true closes the running wait time first
     */
    public abstract void middleStart(boolean calcWait);

    public abstract void mileageAddTimer();

    public abstract void feeAddTimer();

    public abstract void toSettle();

    /**
     * 行驶状态的 ui + 计时 + 计费
     */
    public abstract void drive_changeUi_startTimer_calcMoney();

    /**
     * 等待状态的 ui + 计时 + 计费
     */
    public abstract void wait_changeUi_startTimer_calcMoney();

    protected abstract void arrivePointSuc();

    protected abstract void firstOutSuc();

    protected abstract void firstWaitSuc();

    /**
     * 从后台同步订单状态
     */
    protected abstract void syncOrderInfo(long orderId);
}
