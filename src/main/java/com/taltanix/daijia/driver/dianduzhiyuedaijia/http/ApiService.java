package com.taltanix.daijia.driver.dianduzhiyuedaijia.http;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CheckUpdateResult;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**获取验证码**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/getCode")
    Call<NormalBody> getCode(@Field("phone") String phone);

    /**登录**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/login")
    Call<NormalBody> login(@Field("imei") String imei,
                           @Field("username") String username,
                           @Field("password") String password,
                           @Field("appType") String appType,
                           @Field("model") String model,
                           @Field("clientId") String clientId,
                           @Field("registrationId") String registrationId,
                           @Field("version") String version);

    /**验证码登录**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/loginWithVCode")
    Call<NormalBody> loginWithVCode(@Field("imei") String imei,
                                    @Field("username") String username,
                                    @Field("password") String password,
                                    @Field("appType") String appType,
                                    @Field("model") String model,
                                    @Field("clientId") String clientId,
                                    @Field("registrationId") String registrationId,
                                    @Field("version") String version,
                                    @Field("vCode") String vCode);

    /**刷新令牌**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/refresh")
    Call<NormalBody> refresh(@Field("employToken") String employToken);

    /**获取司机信息**/
    @GET("driver/api/rest/v4/getEmploy2")
    Call<NormalBody> getEmploy(@Query("employToken") String employToken);

    /**获取系统设置**/
    @GET("driver/api/rest/v4/getSettings")
    Call<NormalBody> getSettings(@Query("employToken") String employToken);

    /**检查新版本**/
    @GET("driver/api/rest/v4/checkUpdate")
    Call<CheckUpdateResult> checkUpdate(@Query("version") String version);

    /**查询就近司机**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/queryNearDrivers")
    Call<NormalBody> queryNearDrivers(@Field("employToken") String employToken,
                                      @Field("longitude") Double longitude,
                                      @Field("latitude") Double latitude);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/indexOrders")
    Call<NormalBody> indexOrders(@Field("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/indexPayments")
    Call<NormalBody> indexPayments(@Field("employToken") String employToken);

    /**分页查询语音叫车**/
    @GET("driver/api/rest/v4/queryVoices")
    Call<NormalBody> indexVoiceOrders(@Query("page") int page, @Query("rows") int rows, @Query("companyId") Long companyId);

    /**查询语音叫单订单**/
    @GET("driver/api/rest/v4/queryByDriverId")
    Call<NormalBody> queryDriverVoiceOrder(@Query("driverId") long driverId);

    /**查询语音叫车状态**/
    @GET("driver/api/rest/v4/queryVoice")
    Call<NormalBody> queryVoice(@Query("id") Long id);

    /**接语音叫车**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/acceptVoiceOrder")
    Call<NormalBody> acceptVoiceOrder(@Field("driverId") long driverId,
                                      @Field("id") Long id);

    /**通知**/
    @GET("driver/api/rest/v4/queryNotice")
    Call<NormalBody> queryNotice(@Query("employToken") String employToken,
                                 @Query("page") Integer page,
                                 @Query("limit") Integer limit);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/readNotice")
    Call<NormalBody> readNotice(@Field("employToken") String employToken,
                                @Field("noticeId") Long noticeId);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/readAllNotice")
    Call<NormalBody> readAllNotice(@Field("employToken") String employToken);

    /**公告**/
    @GET("driver/api/rest/v4/queryGongGao")
    Call<NormalBody> queryGongGao(@Query("employToken") String employToken,
                                  @Query("page") Integer page,
                                  @Query("limit") Integer limit);

    /**登录记录**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/loginRecord")
    Call<NormalBody> loginRecord(@Field("employToken") String employToken,
                                 @Field("mac") String mac,
                                 @Field("lat") Double lat,
                                 @Field("lng") Double lng);

    /**上传司机状态、位置和执行中订单未上传的轨迹点**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/uploadPosition")
    Call<NormalBody> uploadPosition(@Field("employToken") String employToken,
                                    @Field("status") Integer status,
                                    @Field("lat") Double lat,
                                    @Field("lng") Double lng,
                                    @Field("json") String json);

    /**上班车**/
    @GET("driver/api/rest/v4/queryWorkCar")
    Call<NormalBody> queryWorkCar(@Query("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/goPick")
    Call<NormalBody> goPick(@Field("employToken") String employToken, @Field("id") Long id);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/driverGetOn")
    Call<NormalBody> driverGetOn(@Field("employToken") String employToken, @Field("id") Long id);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/completePickup")
    Call<NormalBody> completePickup(@Field("employToken") String employToken, @Field("id") Long id);

    /**营业流水**/
    @GET("driver/api/rest/v4/businessProcess")
    Call<NormalBody> businessProcess(@Query("employToken") String employToken,
                                     @Query("orderType") String orderType,
                                     @Query("dateType") String dateType,
                                     @Query("page") Integer page,
                                     @Query("limit") Integer limit);

    /**报销**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/baoXiao")
    Call<NormalBody> BaoXiao(@Field("employToken") String employToken,
                             @Field("orderId") Long orderId,
                             @Field("orderType") String orderType,
                             @Field("money") Double money,
                             @Field("reason") String reason);

    /**提现**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/applyEnchashment")
    Call<NormalBody> applyEnchashment(@Field("employToken") String employToken,
                                      @Field("money") Double money,
                                      @Field("bankName") String bankName,
                                      @Field("cardNo") String cardNo,
                                      @Field("cusName") String cusName);

    /**返利**/
    @GET("driver/api/rest/v4/queryRebate")
    Call<NormalBody> queryRebate(@Query("employToken") String employToken,
                                 @Query("page") Integer page,
                                 @Query("limit") Integer limit);

    /**我的推荐人**/
    @GET("driver/api/rest/v4/queryIntroducer")
    Call<NormalBody> queryIntroducer(@Query("employToken") String employToken,
                                     @Query("page") Integer page,
                                     @Query("limit") Integer limit);

    /**同订单司机**/
    @GET("driver/api/rest/v4/sameOrderEmploys")
    Call<NormalBody> sameOrderEmploys(@Query("employToken") String employToken,
                                      @Query("orderId") Long orderId);

    /**结算（结束订单），费用为手机计价**/
    @FormUrlEncoded
    @POST("driver/api/rest/v4/completeTask")
    Call<NormalBody> completeTask(@Field("employToken") String employToken,
                                  @Field("orderId") Long orderId,
                                  @Field("orderType") String orderType,
                                  @Field("realCash") Double realCash,
                                  @Field("startPrice") Double startPrice,
                                  @Field("mileagePrice") Double mileagePrice,
                                  @Field("runTimePrice") Double runTimePrice,
                                  @Field("waitPrice") Double waitPrice,
                                  @Field("mileage") Double mileage,
                                  @Field("travelTime") Integer travelTime);

    /**计价规则**/
    @GET("driver/api/rest/v4/queryMyArea")
    Call<NormalBody> queryMyArea(@Query("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/saveMyArea")
    Call<NormalBody> saveMyArea(@Field("json") String json, @Field("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/updateMyArea")
    Call<NormalBody> updateMyArea(@Field("json") String json, @Field("employToken") String employToken);

    @FormUrlEncoded
    @POST("driver/api/rest/v4/deleteMyArea")
    Call<NormalBody> deleteMyArea(@Field("id") Long id, @Field("employToken") String employToken);

    @GET
    Call<ResponseBody> getUrl(@Url String url);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
