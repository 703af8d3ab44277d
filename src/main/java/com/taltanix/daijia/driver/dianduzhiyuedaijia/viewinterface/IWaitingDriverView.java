package com.taltanix.daijia.driver.dianduzhiyuedaijia.viewinterface;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WorkcarItemInfo;

import java.util.List;

/**
 * 上班车接司机: the list of drivers waiting for this work car
 */
public interface IWaitingDriverView {

    void initView();

    /**
     * msg is the text shown while loading. hideLoading closes it.
     */
    void showLoading(String msg);

    void hideLoading();

    void showRefreshing();

    void showList(List<WorkcarItemInfo> list);

    /**
     * 导航到司机的位置
     */
    void startNav(double lat, double lng);
}
