/*
 * Declares the calls served through apiZx, whose base URL ends in a path segment. Because every
 * path here has no leading slash, Retrofit resolves each one beneath that segment rather than at
 * the host root. Together the calls cover finding a driver's route line, creating an order, and
 * accepting, refusing, arriving, starting and changing the drop-off point. Every call carries the
 * appKey.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.api;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EmResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZhuanxianRoute;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Wire names come from the annotations, not the Java names. In createZxOrder, startLong is sent as
 * startLng, serviceTime as serverTime, deadTime as serverDeadTime and peopleNum as peopleNumber,
 * and the driver-prefixed parameters go out as employ-prefixed fields.
 */
public interface ApiZx {

    /**
     * GET by employId and appKey, returning the line as a ZhuanxianRoute inside EmResult. As a GET
     * it can be answered from the shared OkHttp cache when the response headers allow.
     */
    @GET("api/order/findLineByEmploy")
    Observable<EmResult<ZhuanxianRoute>> findLineByEmploy(@Query("employId") Long employId,
                                                          @Query("appKey") String appKey);

    /**
     * Unlike the refuse calls in ApiDj and ApiWx, this one identifies the driver by employId
     * rather than employToken, and it also sends an operator string.
     */
    @FormUrlEncoded
    @POST("api/order/refuse")
    Observable<EmResult<Object>> zxRefuse(@Field("orderId") Long orderId,
                                          @Field("employId") Long employId,
                                          @Field("cause") String cause,
                                          @Field("operator") String operator,
                                          @Field("appKey") String appKey);
    /**接单*/
    @FormUrlEncoded
    @POST("api/order/jiedan")
    Observable<EmResult<Object>> zxAccept(@Field("orderId") Long orderId,
                                          @Field("appKey") String appKey);


    /**
     * 更改下车点
     */
    @FormUrlEncoded
    @POST("api/order/updateToPlace")
    Observable<EmResult<Object>> zxChangeEnd(@Field("orderId") Long orderId,
                                             @Field("toPlace") String toPlace,
                                             @Field("longitude") Double longitude,
                                             @Field("latitude") Double latitude,
                                             @Field("appKey") String appKey);

    /**
     * Marks arrival through the server's wait endpoint. Only the order id, the operator and the
     * appKey are sent, so no token or employId identifies the driver.
     */
    @FormUrlEncoded
    @POST("api/order/wait")
    Observable<EmResult<Object>> zxArrive(@Field("orderId") Long orderId,
                                          @Field("operator") String operator,
                                          @Field("appKey") String appKey);

    /**
     * Starts the ride. As with zxArrive, no token or employId is sent, only the order id, the
     * operator and the appKey; a null operator is dropped from the form.
     */
    @FormUrlEncoded
    @POST("api/order/run")
    Observable<EmResult<Object>> zxStartDrive(@Field("orderId") Long orderId,
                                              @Field("operator") String operator,
                                              @Field("appKey") String appKey);

    /**
     * 创建新的转线订单
     */

    @FormUrlEncoded
    @POST("api/order/addmore")
    Observable<EmResult<Long>> createZxOrder(@Field("orderType") Integer orderType,
                                             @Field("passengerId") Long passengerId,
                                             @Field("passengerName") String passengerName,
                                             @Field("passengerPhone") String passengerPhone,
                                             @Field("companyId") Long companyId,
                                             @Field("companyName") String companyName,
                                             @Field("channelName") String channelName,
                                             @Field("startAddress") String startAddress,
                                             @Field("startLat") Double startLat,
                                             @Field("startLng") Double startLong,
                                             @Field("serverTime") Long serviceTime,
                                             @Field("endAddress") String endAddress,
                                             @Field("endLat") Double endLat,
                                             @Field("endLng") Double endLong,
                                             @Field("employId") Long employId,
                                             @Field("employName") String driverName,
                                             @Field("employPhone") String driverPhone,
                                             @Field("employCompanyId") Long driverCompanyId,
                                             @Field("employNo") String employNo,
                                             @Field("serverDeadTime") Integer deadTime,
                                             @Field("budgetPay") Double budgetPay,
                                             @Field("employPhoto") String driverPhoto,
                                             @Field("employScore") Double driverScore,
                                             @Field("peopleNumber") Long peopleNum,
                                             @Field("memo") String memo,
                                             @Field("takeDeliveryName") String takeDeliveryName,
                                             @Field("takeDeliveryPhone") String takeDeliveryPhone,
                                             @Field("serviceAddress") String serviceAddress,
                                             @Field("appKey") String appKey);

}
