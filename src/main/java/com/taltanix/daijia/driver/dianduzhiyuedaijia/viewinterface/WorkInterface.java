/*
 * Callbacks the work presenter uses to push results onto the screen. They carry lists of nearby
 * drivers and orders, raw bytes for showHead, payment records with two totals, a count or a
 * VoiceOrder for the voice views, notices with an unread count, and a BDLocation for moving the
 * map. actHideLoading and stopRefresh end pending loading and refresh displays.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.viewinterface;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NoticeResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PayRecord;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;

import java.util.List;

/**
 * 工作界面（presenter/WorkPresenter 的视图）
 */
public interface WorkInterface {
    void showNearDriver(List<NearDriver> nearDrivers);

    void showHead(byte[] data);

    void changeDriverStatus();

    void actHideLoading();

    void stopRefresh();

    void showOrderList(List<BaseOrder> orders);

    void showPayments(List<PayRecord> payments, double todayTotal, double yesterdayTotal);

    void showVoiceCon(int count);

    void showMyVoiceCon(VoiceOrder voiceOrder);

    void showNotice(int notRead, NoticeResult notice);

    void showNoticeZero();

    void changeMapLoc(BDLocation location);
}
