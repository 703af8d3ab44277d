/*
 * Declares the main work screen's contract: the View renders orders, payments, notices, voice
 * orders, nearby drivers, the map position and the driver's status; the Presenter exposes the
 * actions that fetch or refresh them, plus timer control, a GPS check and initGeTui; and the Model
 * returns one Observable per server call.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.work;

import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HomeResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NoticeResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NoticeResult2;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PayRecord;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PaymentResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoicePageResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

import java.util.List;

import rx.Observable;

public interface WorkContract {
  interface  View{
    void onInitView();
    void showNoInternet();
    void showInternetReconned();
    void showNoticeZero();
    void showGuide();
    void initRecyclerView();
    void showMyVoiceCon(VoiceOrder myVoice);
    void showVoiceCon(int count);
    void showNoInComeOrNoOrder();

    /**
     * Returns the RxManager that holds the screen's Rx subscriptions.
     */
    RxManager getManager();

    /**
     * notRead is passed along with the notice result to the view.
     */
    void showNotice(int notRead, NoticeResult result);
    void showAddress(String address);
    void showOrderList(List<BaseOrder> list);
    /**
     * Receives the payment records, with today's and yesterday's totals passed as separate values.
     */
    void showPayments(List<PayRecord> payments,double todayTotal,double yesterdayTotal);
    void changeMapLoc(BDLocation location);
    void showOnlineTime(String onlineTime);
    void changeUiAboutDriverInfo(DriverInfo info);
    void refreshOrderList();
    void showNearDriver(List<NearDriver> nearDrivers);
    void changeDriverStatus();
    /**
     * Takes a platform View and two ints; the fully qualified type is needed because this
     * interface's own nested View would otherwise shadow android.view.View.
     */
    void rotateView(android.view.View view, int start, int end);

  }
  interface Presenter{
    void geo(double latitude, double longitude);
    void queryNearDrivers(Double latitude, Double longitude);
    void loadPic(ImageView imageView, String stringExtra);
    void startTimeService();
    void initTimer(long timeSpan);
    void changeTimeStr(long timeSpan);
    void stopTimeService();
    void getEmploy();
    void queryMyVoiceOrder();
    void indexVoiceOrderList();
    void queryNotice();
    boolean checkGps();
    void loginRecord(double latitude, double longitude);
    void indexOrders();
    void initGeTui();
    void adjustConfirm(BaseOrder item);
    void indexPayments();
    void onStop();
  }
  interface Model{
    /**
     * Takes latitude then longitude as boxed Doubles, while loginRecord takes longitude first as
     * primitives, so callers must match each order.
     */
    Observable<List<NearDriver>> queryNearDrivers(String  token, Double lat, Double lng);
    Observable<DriverInfo> getEmploy(String token);
    Observable <HomeResult> indexOrders(String token);
    Observable<PaymentResult> indexPayments(String token);
    /**
     * Paged like queryNotice, but keyed by companyId instead of a token.
     */
    Observable<VoicePageResult> indexVoiceOrderList(int page, int pageSize,Long companyId);
    Observable<List<VoiceOrder>> queryMyVoiceOrder(Long id);
    /**
     * The model yields NoticeResult2, a different type from the NoticeResult that View.showNotice
     * accepts.
     */
    Observable<NoticeResult2> queryNotice(String token,int page,int pageSize);
    Observable<Object> loginRecord( String token ,String bid,double lng,double lat);
  }
}
