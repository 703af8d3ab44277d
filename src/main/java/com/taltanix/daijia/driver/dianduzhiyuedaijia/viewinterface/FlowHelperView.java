package com.taltanix.daijia.driver.dianduzhiyuedaijia.viewinterface;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

/**
 * 首页订单列表: the screen whose rows run orders through presenter.FlowHelper
 */
public interface FlowHelperView {

    /**
     * 订单请求的订阅
     */
    RxManager getManager();

    /**
     * 订单状态变化后刷新列表
     */
    void refreshOrderList();
}
