/*
 * Implements the work screen's eight server calls, each a thin wrapper over one apiDj method: the
 * response goes through an HttpResultFunc built with the stored context, the request runs on an IO
 * thread and the result is delivered on the Android main thread.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.work;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HomeResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NoticeResult2;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PaymentResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoicePageResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WorkModel implements WorkContract.Model{
  /**
   * Handed to each HttpResultFunc; it is the model's only state.
   */
  private Context context;
  public WorkModel(Context context){
    this.context = context;
  }

  @Override
  public Observable<List<NearDriver>> queryNearDrivers(String token, Double lat, Double lng) {
    // Passes lng before lat, the reverse of this method's own parameter order, so the API receives
    // longitude first.
    return Api.getInstance().apiDj.queryNearDrivers(token,lng,lat)
      .map(new HttpResultFunc<>(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<DriverInfo> getEmploy(String token) {
    // map sits before observeOn, so HttpResultFunc does its work off the main thread and only the
    // subscriber runs on the main thread.
    return Api.getInstance().apiDj.getEmploy(token)
      .map(new HttpResultFunc<>(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<HomeResult> indexOrders(String token) {
    return Api.getInstance().apiDj.indexOrders(token)
      .map(new HttpResultFunc<>(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<PaymentResult> indexPayments(String token) {
    return Api.getInstance().apiDj.indexPayments(token)
      .map(new HttpResultFunc<>(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<VoicePageResult> indexVoiceOrderList(int page, int pageSize,Long companyId) {
    // Calls indexVoiceOrders; page, pageSize and companyId pass through unchanged and no token is
    // sent.
    return Api.getInstance().apiDj.indexVoiceOrders(page,pageSize,companyId)
      .map(new HttpResultFunc<>(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<List<VoiceOrder>> queryMyVoiceOrder(Long id) {
    // Calls queryDriverVoiceOrder with the given id and, like the voice order list, sends no
    // token.
    return Api.getInstance().apiDj.queryDriverVoiceOrder(id)
      .map(new HttpResultFunc<>(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<NoticeResult2> queryNotice(String token, int page, int pageSize) {
    // page and pageSize go straight to the server; the model does no paging of its own.
    return Api.getInstance().apiDj.queryNotice(token,page,pageSize)
      .map(new HttpResultFunc<>(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());

  }

  @Override
  public Observable<Object> loginRecord(String token, String bid, double lng, double lat) {
    // Arguments keep the lng-then-lat order of this method's signature.
    return Api.getInstance().apiDj.loginRecord(token,bid,lng,lat)
      .map(new HttpResultFunc<>(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }
}
