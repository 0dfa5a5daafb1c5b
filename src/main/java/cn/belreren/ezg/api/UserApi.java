/*
 * Declares Retrofit endpoints for the account: app version check, OAuth2 login and tokens, profile
 * and performance data, addresses, logistics entries, browsing records, passwords, verification
 * codes and push registration. Addresses and logistics follow one pattern: list, add, modify,
 * delete by id, set the default by id, and fetch the default.
 */
package cn.belreren.ezg.api;

import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.login.LoginAuthRequest;
import cn.belreren.ezg.models.login.LoginAuthResponse;
import cn.belreren.ezg.models.login.LoginTokenRequest;
import cn.belreren.ezg.models.login.LoginTokenResponse;
import cn.belreren.ezg.models.user.Annualperformance;
import cn.belreren.ezg.models.user.AppVersion;
import cn.belreren.ezg.models.user.MineAddress;
import cn.belreren.ezg.models.user.MineLogistics;
import cn.belreren.ezg.models.user.MineUserInfo;
import cn.belreren.ezg.models.user.MonthPerformance;
import cn.belreren.ezg.models.user.MyJournyeData;
import cn.belreren.ezg.models.user.UserInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface UserApi {
    @GET("https://app.vendor.example/app/app_android.json")
    Observable<AppVersion> fetchAppVersion();

    @POST("/v1/oauth2/auth")
    Observable<LoginAuthResponse> authenticate(@Body LoginAuthRequest body);

    /**
     * POST obtains a token, while refreshToken uses PUT on the same path, so the HTTP method alone
     * selects the operation.
     */
    @POST("/v1/oauth2/token")
    Observable<LoginTokenResponse> fetchToken(@Body LoginTokenRequest body);

    @POST("/v1/address/modify")
    Observable<ResponseMessage> modifyAddress(@Body MineAddress body);

    @POST("/v1/logistics/add")
    Observable<ResponseMessage> addLogistics(@Body MineLogistics body);

    @GET("/v1/address/delete/{deliverId}")
    Observable<ResponseMessage> deleteAddress(@Path("deliverId") String deliverId);

    /**
     * Takes a plain string map instead of LoginTokenRequest, but returns the same
     * LoginTokenResponse as fetchToken.
     */
    @PUT("/v1/oauth2/token")
    Observable<LoginTokenResponse> refreshToken(@Body Map<String, String> body);

    /**
     * Requests the same path and decodes the same type as fetchUserProfile.
     */
    @GET("/v1/user/info")
    Observable<UserInfo> fetchUserInfo();

    /**
     * Shares LoginAuthRequest and LoginAuthResponse with authenticate and differs only in path.
     */
    @POST("/v1/oauth2/mobileAuth")
    Observable<LoginAuthResponse> authenticateMobile(@Body LoginAuthRequest body);

    @POST("/v1/address/add")
    Observable<ResponseMessage> addAddress(@Body MineAddress body);

    @POST("/v1/logistics/modify")
    Observable<ResponseMessage> modifyLogistics(@Body MineLogistics body);

    /**
     * Marks one address as default by its deliverId, and fetchDefaultAddress reads the default
     * back without an id.
     */
    @GET("/v1/address/tacitly/{deliverId}")
    Observable<ResponseMessage> setDefaultAddress(@Path("deliverId") String deliverId);

    @POST("/v1/user/modifyinfo")
    Observable<ResponseMessage> modifyUserInfo(@Body Map<String, String> body);

    @GET("/v1/address/tacitly")
    Observable<MineAddress> fetchDefaultAddress();

    /**
     * Logistics mirror addresses: setting the default puts logisticsId in the path, and
     * fetchDefaultLogistics reads it back.
     */
    @GET("/v1/logistics/tacitly/{logisticsId}")
    Observable<ResponseMessage> setDefaultLogistics(@Path("logisticsId") String logisticsId);

    /**
     * Differs from modifyUserInfo only in path, and both send a string map body.
     */
    @POST("/v1/user/modify")
    Observable<ResponseMessage> modifyUser(@Body Map<String, String> body);

    @GET("/v1/address/list")
    Observable<List<MineAddress>> fetchAddressList();

    @GET("/v1/logistics/delete/{logisticsId}")
    Observable<ResponseMessage> deleteLogistics(@Path("logisticsId") String logisticsId);
    /**
     * 获取验证码
     */
    @GET("/v2/send/sendCode")
    Observable<ResponseMessage> sendVerificationCode(@QueryMap Map<String, Object> value);
    /**
     * 个人资料
     */
    @GET("/v1/user/info")
    Observable<UserInfo>fetchUserProfile();
    /**
     * 年绩效
     */
    @GET("/v2/achievement/year/{year}")
    Observable<Annualperformance>fetchAnnualPerformance(@Path("year") String year);
    /**
     * 浏览记录
     */
    @GET("/v1/record/list")
    Observable<List<MyJournyeData>>fetchJourneyRecords(@QueryMap Map<String, Integer> data);
    /**
     * 清空记录
     */
    @GET("/v1/record/empty")
    Observable<ResponseMessage>clearRecords();

    /**
     * 月绩效
     */
    @GET("/v2/achievement/{date}")
    Observable<MonthPerformance>fetchMonthPerformance(@Path("date") String date);
    /**
     * 找回密码
     */
    @POST("/v1/user/retrieve")
    Observable<ResponseMessage>retrievePassword(@Body Map<String, String> body);
    /**
     * 物流地址列表
     */
    @GET("/v1/logistics/list")
    Observable<List<MineLogistics>>fetchLogisticsList();
    /**
     * 重置密码
     */
    @POST("/v1/user/resetting")
    Observable<ResponseMessage>resetPassword(@Body Map<String, String> body);
    /**
     * 默认物流地址
     */
    @GET("/v1/logistics/tacitly")
    Observable<MineLogistics>fetchDefaultLogistics();
    /**
     * 推送注册
     */
    @POST("/v1/device/push")
    Observable<Map<String, Object>>registerDevice(@Body Map<String, Object> body);
    /**
     * 中心页面
     */
    @GET("/v1/main")
    Observable<MineUserInfo>fetchMainUserInfo();
}
