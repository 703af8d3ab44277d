/*
 * Defines the driver registration screen's three roles: the View shows results and owns the
 * RxManager, the Presenter turns user input into requests, and the Model returns Observables for
 * the company lookup, the type list and the application upload.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.register;

import android.support.v7.app.AlertDialog;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

import java.util.List;

import okhttp3.MultipartBody;

import rx.Observable;

public interface RegisterContract{
  interface View{
    void showDialog(boolean success);
    RxManager getManager();
    void showToast(String msg);
    /**
     * Receives the type list after the presenter has rewritten each item's picture path.
     */
    void showTypeList(List<ZCAndPTType> ptCompanyInfoList);
    void Register();
    void onInitView();
    void dismiss(AlertDialog registerDialog);

    void setListener();
  }
  interface Model{
    Observable<Long> getCompany(double lat,double lng);
    Observable<List<ZCAndPTType>> loadPTType(Long companyId);
    /**
     * Each form field travels as its own multipart part; the presenter passes null for any image
     * part it does not attach.
     */
    Observable<Object> employApply(MultipartBody.Part realName, MultipartBody.Part phone, MultipartBody.Part introducer, MultipartBody.Part photoFile, MultipartBody.Part idCardPhotoFile, MultipartBody.Part licenseFile, MultipartBody.Part travelFile, MultipartBody.Part jobType, MultipartBody.Part detailedJobType, MultipartBody.Part emergency);
  }
  interface Presenter{
    void choosePic(int widthx,int heightx);
    void getCompany(double lat,double lng);
    void loadPTType(Long companyId);
    void employApply(String realName, String phone, String introducer, String photoFile, String idCardPhotoFile, String licenseFile, String travelFile, String jobType, String detailedJobType, String emergency);
  }
}
