/*
 * Declares the Retrofit contract behind apiDj, the portal client. It covers the chauffeur order
 * lifecycle (create, accept, arrive, start, change destination, refuse, look up), freight order
 * creation, fare estimates, the driver profile, settings, home-page data, voice-call orders,
 * notices, password change, login records and a multipart join application. Each method returns an
 * RxJava 1 Observable that sends its request only when subscribed. With the adapter from
 * RxJavaCallAdapterFactory.create(), the request runs on the subscribing thread unless the caller
 * applies a scheduler. Gson parses each response into EmResult, with the payload type given by the
 * generic argument.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.api;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EmResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HomeResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NoticeResult2;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PaymentResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoicePageResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZhuanxianPrice;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiDj {

    /**代驾下单**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/fillOrderV4")
    Observable<EmResult<Long>> createDJOrder(@Field("employToken") String employToken,
                                             @Field("fromPlace") String fromPlace,
                                             @Field("clientLongitude") Double clientLongitude,
                                             @Field("clientLatitude") Double clientLatitude,
                                             @Field("clientName") String clientName,
                                             @Field("clientPhone") String clientPhone,
                                             @Field("serverTimeStamp") Long serverTimeStamp,
                                             @Field("toPlace") String toPlace,
                                             @Field("toPlaceLongitude") Double toPlaceLongitude,
                                             @Field("toPlaceLatitude") Double toPlaceLatitude,
                                             @Field("djxNeed") Boolean djxNeed,
                                             @Field("ywxNeed") Boolean ywxNeed,
                                             @Field("budgetPay") Double budgetPay,
                                             @Field("areaId") Long areaId);

    /**货运下单**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/fillOrderFreight")
    Observable<EmResult<Long>> createHuoyunOrder(@Field("employToken") String employToken,
                                                 @Field("fromPlace") String fromPlace,
                                                 @Field("clientLatitude") Double clientLatitude,
                                                 @Field("clientLongitude") Double clientLongitude,
                                                 @Field("startTime") Long startTime,
                                                 @Field("passengerPhone") String passengerPhone,
                                                 @Field("passengerName") String passengerName,
                                                 @Field("appKey") String appKey,
                                                 @Field("memo") String memo,
                                                 @Field("flitting") Boolean isFlitting,
                                                 @Field("receipt") Boolean receipt,
                                                 @Field("receivedPay") Boolean receivedPay,
                                                 @Field("payMount") Double payMount,
                                                 @Field("budgetPay") Double budgetPay,
                                                 @Field("waypoint") String waypoint);

    /**接单**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/acceptTask")
    Observable<EmResult<Object>> djAccept(@Field("orderId") Long orderId,
                                          @Field("employToken") String employToken);

    /**司机到达**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/arrivePlace")
    Observable<EmResult<Object>> djArrive(@Field("employToken") String employToken,
                                          @Field("orderId") Long orderId);

    /**司机修改终点信息**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/changeToPlace")
    Observable<EmResult<Object>> djChangeEnd(@Field("orderId") Long orderId,
                                             @Field("employToken") String employToken,
                                             @Field("toPlace") String toPlace,
                                             @Field("latitude") Double latitude,
                                             @Field("longitude") Double longitude);


    /**
     * Posts only the order id, with no token, to getOrderInfo. getDJOrderInfo further down sends
     * the identical request and parses the same DJOrder type, so the two are interchangeable.
     * Because both are POSTs, neither is answered from the OkHttp cache.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/getOrderInfo")
    Observable<EmResult<DJOrder>> djFindOne(@Field("orderId") Long orderId);

    /**拒单**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/refuseTask")
    Observable<EmResult<Object>> djRefuse(@Field("orderId") Long orderId,
                                          @Field("employToken") String employToken,
                                          @Field("cause") String cause);

    /**开始开车**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/startDrive")
    Observable<EmResult<Object>> djStartDrive(@Field("employToken") String employToken,
                                              @Field("orderId") Long orderId,
                                              @Field("waiteTime") Integer waiteTime);


    //我的订单
    @FormUrlEncoded
    @POST("driver/api/rest/v4/getOrderInfo")
    Observable<EmResult<DJOrder>> getDJOrderInfo(@Field("orderId")Long orderId);

    /**计算代驾预估费用*/
    @GET("driver/api/rest/v4/getMyPrice")
    Observable<EmResult<EsMoneyResult>> getDaijiaPrice(@Query("employToken") String employToken,
                                                       @Query("time") Integer time,
                                                       @Query("mileage") Double mileage,
                                                       @Query("areaId") Long areaId,
                                                       @Query("phone") String phone);

    /**     * 查询就近司机     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/queryNearDrivers")
    Observable<EmResult<List<NearDriver>>> queryNearDrivers(@Field("employToken") String employToken,
                                                            @Field("longitude") Double longitude,
                                                            @Field("latitude") Double latitude);

    /**
     * Freight estimate under api/freight/v4 rather than driver/api/rest/v4. It sends driverId and
     * appKey but no token, and time and mileage may be null to omit them. Compare getDaijiaPrice,
     * which takes employToken, areaId and phone instead. Both parse an EsMoneyResult, and as GETs
     * both can be answered from the shared cache when the response headers allow.
     */
    @GET("api/freight/v4/getPrice")
    Observable<EmResult<EsMoneyResult>> getHuoyunPrice(@Query("time") Integer time,
                                                       @Query("mileage") Double mileage,
                                                       @Query("driverId") Long driverId,
                                                       @Query("appKey") String appKey);

    /**
     * 获取司机信息
     */
    @GET("driver/api/rest/v4/getEmploy2")
    Observable<EmResult<DriverInfo>> getEmploy(@Query("employToken") String employToken);

    /**
     * 获取系统设置
     */
    @GET("driver/api/rest/v4/getSettings")
    Observable<EmResult<SettingInfo>> getSettings(@Query("employToken") String employToken);

    /**
     * 司机首页 获参数
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/indexPayments")
    Observable<EmResult<PaymentResult>> indexPayments(@Field("employToken") String employToken);

    /**
     * Home-page order data. Like indexPayments, it posts a single employToken field, here to
     * indexOrders, and the payload is parsed as HomeResult. A null token is dropped by Retrofit,
     * leaving a form body with no fields.
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/indexOrders")
    Observable<EmResult<HomeResult>> indexOrders(@Field("employToken") String employToken);

    /**
     * 分页查询语音叫车
     * @param page          page
     * @param rows          limit
     */
    @GET("driver/api/rest/v4/queryVoices")
    Observable<EmResult<VoicePageResult>> indexVoiceOrders(@Query("page") int page, @Query("rows") int rows, @Query("companyId") Long companyId);

    /**申请加盟*/
    @Multipart
    @POST("driver/api/rest/v4/employApply")
    Observable<EmResult<Object>> employApply(@Part MultipartBody.Part employToken,
                                             @Part MultipartBody.Part memo,
                                             @Part MultipartBody.Part idcardNo,
                                             @Part MultipartBody.Part passNo,
                                             @Part MultipartBody.Part bankNo,
                                             @Part MultipartBody.Part accountBank,
                                             @Part MultipartBody.Part accountName,
                                             @Part MultipartBody.Part recommendCode,
                                             @Part MultipartBody.Part ycNoStr,
                                             @Part MultipartBody.Part ycStaStr);

    //修改密码
    @FormUrlEncoded
    @POST("driver/api/rest/v4/modifyPass")
    Observable<EmResult<Object>> modifyPass(@Field("employToken") String employToken,
                                            @Field("oldPass") String oldPass,
                                            @Field("newPass") String newPass);

    /**
     * 登录记录
     */
    @FormUrlEncoded
    @POST("driver/api/rest/v4/loginRecord")
    Observable<EmResult<Object>> loginRecord(@Field("employToken") String employToken,
                                             @Field("mac") String mac,
                                             @Field("lat") Double lat,
                                             @Field("lng") Double lng);

    /**查询驾协代驾公告信息*/
    @GET("driver/api/rest/v4/queryNotice")
    Observable<EmResult<NoticeResult2>> queryNotice(@Query("employToken") String employToken,
                                                    @Query("page") Integer page,
                                                    @Query("limit") Integer limit);

    /**获取公司*/
    @GET("member/api/rest/v3/getCompany")
    Observable<EmResult<Long>> getCompany(@Query("acKey") String acKey,
                                          @Query("latitude") double latitude,
                                          @Query("longitude") double longitude);

    //转线
    /**查询转线订单*/
    @GET("driver/api/rest/v4/getZhuanxianOrderInfo")
    Observable<EmResult<ZXOrder>> zxFindOne(@Query("orderId") Long orderId,
                                            @Query("employToken") String employToken);

    /**
     * Price of a line, looked up by lineId alone. Unlike the driver/api/rest/v4 calls it uses an
     * api/zhuanxian path. Like every path in this interface, it is resolved against apiDj's base
     * URL, not the apiZx client's. The price arrives as ZhuanxianPrice, and as a GET it may be
     * served from the cache.
     */
    @GET("api/zhuanxian/getPrice")
    Observable<EmResult<ZhuanxianPrice>> zxGetPrice(@Query("lineId") Long lineId);

    //查询语音叫单订单
    @GET("driver/api/rest/v4/queryByDriverId")
    Observable<EmResult<List<VoiceOrder>>> queryDriverVoiceOrder(@Query("driverId") long driverId);
}
