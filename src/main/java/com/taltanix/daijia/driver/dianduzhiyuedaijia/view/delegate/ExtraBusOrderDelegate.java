/*
 * Uses the parent's list and click flow, but filters by type 1 instead of rideStatus.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate;

/**
 * 加班车订单：司机的加班车班次（type 1），点开后添加乘车人、下单支付
 */
public class ExtraBusOrderDelegate extends OrderListDelegate {

    public ExtraBusOrderDelegate() {
        super("type", "1");
    }
}
