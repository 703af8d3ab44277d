/*
 * Declares two passenger-account calls on the apiMc client: a form POST that registers a passenger
 * and a GET that looks one up by phone and appKey. Both return the passenger record wrapped in
 * EmResult.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.api;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EmResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Null wrapper arguments, such as a null companyId, are skipped by Retrofit rather than sent as
 * empty fields.
 */
public interface ApiMc {

    //乘客注册
    @FormUrlEncoded
    @POST("api/passengers/v4/create")
    Observable<EmResult<PassengerBean>> createPassenger(@Field("phone") String phone,
                                                        @Field("companyId") Long companyId,
                                                        @Field("companyName") String companyName,
                                                        @Field("appKey") String appKey,
                                                        @Field("name") String name,
                                                        @Field("channel_name") String channelName);


    // 查询乘客信息
    @GET("api/passengers/v4/findone")
    Observable<EmResult<PassengerBean>> v4QueryPassenger(@Query("phone") String phone,
                                                         @Query("appKey") String appKey);

}
