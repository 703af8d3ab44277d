/*
 * Wraps three registration server calls as Observables: each passes the response through an
 * HttpResultFunc built with the stored context, runs the request on an IO thread and delivers the
 * result on the Android main thread, so the presenter's subscribers can update the view directly.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.register;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterModel implements RegisterContract.Model{
  /**
   * Handed to every HttpResultFunc; the model keeps no other state.
   */
  private Context context;
  public RegisterModel(Context context){
    this.context = context;
  }

  @Override
  public Observable<Long> getCompany(double lat, double lng) {
    return Api.getInstance().apiDj.getCompany("",lat,lng)
      .map(new HttpResultFunc<>(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<List<ZCAndPTType>> loadPTType( Long companyId) {
    // Unlike the other two calls, this one goes through apiWx rather than apiDj, with null as its
    // second argument.
    return Api.getInstance().apiWx.ptQueryType(companyId, null,"YOUR_APP_KEY")
      .map(new HttpResultFunc<>(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }

  @Override
  public Observable<Object> employApply(MultipartBody.Part realName, MultipartBody.Part phone, MultipartBody.Part introducer, MultipartBody.Part photoFile, MultipartBody.Part idCardPhotoFile, MultipartBody.Part licenseFile, MultipartBody.Part travelFile, MultipartBody.Part jobType, MultipartBody.Part detailedJobType, MultipartBody.Part emergency) {
    // Forwards the ten parts unchanged, in the order they were received.
    return Api.getInstance().apiDj.employApply(realName,phone,introducer,photoFile,idCardPhotoFile,licenseFile,travelFile,jobType,detailedJobType,emergency)
      .map(new HttpResultFunc<>(context))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }
}
