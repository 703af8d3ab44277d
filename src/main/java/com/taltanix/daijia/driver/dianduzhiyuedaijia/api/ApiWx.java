/*
 * Declares the calls shared by apiWx and apiZc, which Api builds from this one interface against
 * two different base URLs, so each method reaches whichever server its client points at. It covers
 * the errand (api/errand), zhuanche (api/zhuanche and api/orders/v4up) and freight (api/freight)
 * flows. These include creating orders, accepting, refusing, arriving or waiting, starting,
 * changing the drop-off point, order lookups, fare estimates, car and errand types, and counting,
 * listing and bidding on reservation orders. Every method here sends an appKey, and each request
 * runs when its returned RxJava 1 Observable is subscribed.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.api;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CarTypeBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EmResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.YuyueOrderItemBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Wire keys come from the annotations, not from the Java parameter names. queryCarType's companyId
 * parameter is sent as employId, and the taskFeeorderId parameters of ptStartDrive and
 * zcStartDrive go out as orderId. Retrofit skips null wrapper arguments. Primitives are always
 * sent, such as createZhuancheOrder's inBlackList boolean and the latitude, longitude and
 * carTypeId of the two reservation queries.
 */
public interface ApiWx {

    /**跑腿司机接单*/
    @FormUrlEncoded
    @POST("api/errand/v4/jiedan")
    Observable<EmResult<Object>> ptAccept(@Field("orderId")Long orderId,
                                          @Field("employToken")String employToken,
                                          @Field("appKey")String appKey);

    /**
     * 派单时而显示车型
     */
    @GET("api/orders/v4up/queryCarType")
    Observable<EmResult<List<CarTypeBean>>> queryCarType(@Query("employId") Long companyId,
                                                         @Query("appKey") String appKey);

    /**下单政信*/
    @FormUrlEncoded
    @POST("api/orders/v4up/createmore")
    Observable<EmResult<Long>> createZhuancheOrder(@Field("passengerId") Long passengerId,
                                                 @Field("passengerName") String passengerName,
                                                 @Field("passengerPhone") String passengerPhone,
                                                 @Field("employPhoto") String employPhoto,
                                                 @Field("employNo") String employNo,
                                                 @Field("companyId") Long companyId,
                                                 @Field("companyName") String companyName,
                                                 @Field("serverTime") Long serverTime,
                                                 @Field("startAddress") String startAddress,
                                                 @Field("startLat") Double startLat,
                                                 @Field("startLng") Double startLng,
                                                 @Field("endAddress") String endAddress,
                                                 @Field("endLat") Double endLat,
                                                 @Field("endLng") Double endLng,
                                                 @Field("areaId") Long areaId,
                                                 @Field("employId") Long employId,
                                                 @Field("serviceTypeId") Long serviceTypeId,
                                                 @Field("employName") String employName,
                                                 @Field("flightNo") String flightNo,
                                                 @Field("trainNo") String trainNo,
                                                 @Field("budgetPay")Double budgetPay,
                                                 @Field("travelTime")Integer travelTime,
                                                 @Field("mileage")Double mileage,
                                                 @Field("preStartPrice")Double preStartPrice,
                                                 @Field("preMileagePrice")Double preMileagePrice,
                                                 @Field("preRunTimePrice")Double preRunTimePrice,
                                                 @Field("inBlackList")boolean inBlackList,
                                                 @Field("appKey")String appKey,
                                                 @Field("employPhone") String employPhone,
                                                 @Field("voiceId") Long voiceId,
                                                 @Field("voiceHttpPath") String voiceHttpPath,
                                                 @Field("serverUrl") String serverUrl);

    /**
     * 政信用车司机查找订单
     */
    @GET("api/orders/v4up/findByOrderIdV4up")
    Observable<EmResult<ZCOrder>> zcFindOne(@Query("orderId")Long orderId,
                                            @Query("appKey")String appKey,
                                            @Query("serverUrl")String serverUrl);

    /**
     * Lists errand order types for a company as ZCAndPTType items. It is the only GET in this
     * interface that sends employToken. All three values travel as query parameters, so OkHttp can
     * cache the response when its headers allow.
     */
    @GET("api/errand/v4/queryType")
    Observable<EmResult<List<ZCAndPTType>>> ptQueryType(@Query("companyId") Long companyId,
                                                         @Query("employToken") String employToken,
                                                        @Query("appKey") String appKey);
    /**新增创建订单*/
    @FormUrlEncoded
    @POST("api/errand/v4/createmore")
    Observable<EmResult<Long>> createPtOrder(@Field("employToken") String employToken,
                                             @Field("startAddress") String startAddress,
                                             @Field("startLng") Double startLng,
                                             @Field("startLat") Double startLat,
                                             @Field("deliverAddress") String deliverAddress,
                                             @Field("deliverLng") Double deliverLng,
                                             @Field("deliverLat") Double deliverLat,
                                             @Field("passengerName") String passengerName,
                                             @Field("passengerPhone") String passengerPhone,
                                             @Field("content") String content,
                                             @Field("orderTypeId") Long orderTypeId,
                                             @Field("appKey") String appKey);
    /**跑腿开始*/
    @FormUrlEncoded
    @POST("api/errand/v4/run")
    Observable<EmResult<Object>> ptStartDrive(@Field("orderId") Long taskFeeorderId,
                                              @Field("employToken") String employToken,
                                              @Field("appKey")  String appKey);
    /**跑腿拒单*/
    @FormUrlEncoded
    @POST("api/errand/v4/refuse")
    Observable<EmResult<Object>> ptRefuse(@Field("orderId") Long orderId,
                                          @Field("employToken") String employToken,
                                          @Field("cause") String cause,
                                          @Field("appKey") String appKey);

    /**政信接单*/
    @FormUrlEncoded
    @POST("api/zhuanche/v4/jiedan")
    Observable<EmResult<Object>> zcAccept(@Field("orderId") Long orderId,
                                          @Field("employToken") String employToken,
                                          @Field("appKey") String appKey);

    /**
     * Changes the errand drop-off point without sending an employToken. It sends only the order
     * id, the new place, its longitude and latitude, and the appKey. zcChangeEnd sends the same
     * field set to the zhuanche path.
     */
    @FormUrlEncoded
    @POST("api/errand/v4/updateToPlace")
    Observable<EmResult<Object>> ptChangeEnd(@Field("orderId") Long orderId,
                                              @Field("toPlace") String toPlace,
                                              @Field("longitude")Double longitude,
                                              @Field("latitude")Double latitude,
                                              @Field("appKey")String appKey);


    /**政信开始行程*/
    @FormUrlEncoded
    @POST("api/zhuanche/v4/run")
    Observable<EmResult<Object>> zcStartDrive(@Field("orderId") Long taskFeeorderId,
                                              @Field("employToken") String employToken,
                                              @Field("appKey") String appKey);

    /**政信拒单*/
    @FormUrlEncoded
    @POST("api/zhuanche/v4/refuse")
    Observable<EmResult<Object>> zcRefuse(@Field("orderId") Long orderId,
                                          @Field("employToken") String employToken,
                                          @Field("cause") String cause,
                                          @Field("appKey") String appKey);

    /**政信到达*/
    @FormUrlEncoded
    @POST("api/zhuanche/v4/wait")
    Observable<EmResult<Object>> zcArrive(@Field("orderId") Long orderId,
                                          @Field("employToken") String employToken,
                                          @Field("appKey") String appKey);

    /**政转修改终点*/
    @FormUrlEncoded
    @POST("api/zhuanche/v4/updateToPlace")
    Observable<EmResult<Object>> zcChangeEnd(@Field("orderId") Long orderId,
                                             @Field("toPlace") String toPlace,
                                             @Field("longitude")Double longitude,
                                             @Field("latitude")Double latitude,
                                             @Field("appKey")String appKey);

    /**对预约订单进行投标*/
    @FormUrlEncoded
    @POST("api/zhuanche/v4/yuyueDriverDo")
    Observable<EmResult<Object>> yuyueDriverDo(@Field("orderId") Long orderId,
                                               @Field("employToken") String employToken,
                                               @Field("appKey") String appKey);
    /**货运到达*/
    @FormUrlEncoded
    @POST("api/freight/v4/reach")
    Observable<EmResult<Object>> hyReach(@Field("orderId") Long orderId,
                                         @Field("waypointId")Long waypointId,
                                         @Field("appKey") String appKey);
    /**货运接单*/
    @FormUrlEncoded
    @POST("api/freight/v4/jiedan")
    Observable<EmResult<Object>> hyAccept(@Field("orderId") Long orderId,
                                          @Field("employToken") String employToken,
                                          @Field("appKey") String appKey);
    /**货运拒单*/
    @FormUrlEncoded
    @POST("api/freight/v4/refuse")
    Observable<EmResult<Object>> hyRefuse(@Field("orderId") Long orderId,
                                          @Field("employToken") String employToken,
                                          @Field("cause") String cause,
                                          @Field("appKey") String appKey);
    /**货运等待*/
    @FormUrlEncoded
    @POST("api/freight/v4/wait")
    Observable<EmResult<Object>> hyWait(@Field("orderId") Long orderId,
                                        @Field("appKey") String appKey);
    /**货运开车*/
    @FormUrlEncoded
    @POST("api/freight/v4/run")
    Observable<EmResult<Object>> hyStartDrive(@Field("orderId") Long orderId,
                                              @Field("appKey") String appKey);

    /**货运查询*/
    @GET("api/freight/v4/findOne")
    Observable<EmResult<HYOrder>> hyFindOne(@Query("orderId") Long orderId,
                                            @Query("appKey") String appKey);

    /**
     * Errand order lookup. queryPtOrder below issues the identical GET with the same query keys
     * and parses the same PTOrder, so either can be used, and one cached response can satisfy both
     * when the headers allow.
     */
    @GET("api/errand/v4/findOne")
    Observable<EmResult<PTOrder>> ptFindOne(@Query("orderId") Long orderId,
                                            @Query("appKey") String appKey);


    /**
     * Hits the same endpoint with the same query keys as hyFindOne and parses the same HYOrder
     * type.
     */
    @GET("api/freight/v4/findOne")
    Observable<EmResult<HYOrder>> getHyOrder(@Query("orderId") Long orderId,
                                             @Query("appKey") String appKey);

    /**
     * Errand fare estimate. getZhuanchePrice parses an EsMoneyResult, but this call expects a bare
     * Double inside EmResult, so Gson must find a plain number in the payload. Time, mileage and
     * areaId may be null to leave them out of the query.
     */
    @GET("api/errand/v4/getPrice")
    Observable<EmResult<Double>> getPaotuiPrice(@Query("time") Integer time,
                                                @Query("mileage") Double mileage,
                                                @Query("areaId") Long areaId,
                                                @Query("appKey") String appKey);

    /**专车预估费用*/
    @GET("api/zhuanche/v4/getPrice")
    Observable<EmResult<EsMoneyResult>> getZhuanchePrice(@Query("time") Integer time,
                                                         @Query("mileage") Double mileage,
                                                         @Query("areaId") Long areaId,
                                                         @Query("phone") String phone,
                                                         @Query("serviceType") String serviceType,
                                                         @Query("carTypeId") Long carTypeId,
                                                         @Query("appKey") String appKey);

    /**
     * Sends the same GET as ptFindOne and parses the same PTOrder type.
     */
    @GET("api/errand/v4/findOne")
    Observable<EmResult<PTOrder>> queryPtOrder(@Query("orderId") Long orderId,
                                               @Query("appKey") String appKey);

    /**
     * Counts reservation orders near a point for one car type, returning the count as an Integer
     * in EmResult. Latitude, longitude and carTypeId are primitives, so each is always sent, even
     * when zero.
     */
    @GET("api/zhuanche/v4/countByParamsInBook")
    Observable<EmResult<Integer>> yuyueOrderCountQuery(@Query("latitude") double latitude,
                                                       @Query("longitude") double longitude,
                                                       @Query("carTypeId") long carTypeId,
                                                       @Query("appKey") String appKey);

    /**
     * The Connection: close request header asks that the connection be closed after this response
     * instead of being returned to OkHttp's pool for reuse. The call pages with page and rows and
     * filters by the same point, car type and appKey as yuyueOrderCountQuery. The page comes back
     * as a single YuyueOrderItemBean.
     */
    @Headers("Connection:close")
    @GET("api/zhuanche/v4/findByParamsInBook")
    Observable<EmResult<YuyueOrderItemBean>> yuyueOrderListQuery(@Query("page") int page,
                                                                   @Query("rows") int rows,
                                                                   @Query("latitude") double latitude,
                                                                   @Query("longitude") double longitude,
                                                                   @Query("carTypeId") long carTypeId,
                                                                 @Query("appKey") String appKey);
}
