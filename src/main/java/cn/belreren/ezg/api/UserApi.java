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

import rx.b_2;

public interface UserApi {
    /**
     * This absolute URL replaces the base URL, so this request goes to a different host from every
     * other endpoint here.
     */
    @GET("https://app.vendor.example/app/app_android.json")
    b_2<AppVersion> fetchAppVersion();

    /**
     * authenticateMobile sends the same request type to a different path and gets the same
     * response type back.
     */
    @POST("/v1/oauth2/auth")
    b_2<LoginAuthResponse> authenticate(@Body LoginAuthRequest body);

    /**
     * This uses the same path as refreshToken, and only POST versus PUT tells the two apart.
     */
    @POST("/v1/oauth2/token")
    b_2<LoginTokenResponse> fetchToken(@Body LoginTokenRequest body);

    @POST("/v1/address/modify")
    b_2<ResponseMessage> modifyAddress(@Body MineAddress body);

    @POST("/v1/logistics/add")
    b_2<ResponseMessage> addLogistics(@Body MineLogistics body);

    /**
     * Deletion is a GET with the id in the path, and the id is URL-encoded there.
     */
    @GET("/v1/address/delete/{deliverId}")
    b_2<ResponseMessage> deleteAddress(@Path("deliverId") String deliverId);

    /**
     * This PUT goes to fetchToken's path, and the token fields travel in a plain string map.
     */
    @PUT("/v1/oauth2/token")
    b_2<LoginTokenResponse> refreshToken(@Body Map<String, String> body);

    /**
     * fetchUserProfile calls this same endpoint and returns the same UserInfo type.
     */
    @GET("/v1/user/info")
    b_2<UserInfo> fetchUserInfo();

    @POST("/v1/oauth2/mobileAuth")
    b_2<LoginAuthResponse> authenticateMobile(@Body LoginAuthRequest body);

    @POST("/v1/address/add")
    b_2<ResponseMessage> addAddress(@Body MineAddress body);

    @POST("/v1/logistics/modify")
    b_2<ResponseMessage> modifyLogistics(@Body MineLogistics body);

    /**
     * The tacitly path with an id sets the default, and without one (fetchDefaultAddress) it
     * returns the current default.
     */
    @GET("/v1/address/tacitly/{deliverId}")
    b_2<ResponseMessage> setDefaultAddress(@Path("deliverId") String deliverId);

    /**
     * modifyUser posts a string map of the same shape to a different path, so pick the path the
     * fields belong to.
     */
    @POST("/v1/user/modifyinfo")
    b_2<ResponseMessage> modifyUserInfo(@Body Map<String, String> body);

    @GET("/v1/address/tacitly")
    b_2<MineAddress> fetchDefaultAddress();

    /**
     * This follows the same id/no-id pattern as the address default, with fetchDefaultLogistics
     * reading the result.
     */
    @GET("/v1/logistics/tacitly/{logisticsId}")
    b_2<ResponseMessage> setDefaultLogistics(@Path("logisticsId") String logisticsId);

    @POST("/v1/user/modify")
    b_2<ResponseMessage> modifyUser(@Body Map<String, String> body);

    @GET("/v1/address/list")
    b_2<List<MineAddress>> fetchAddressList();

    @GET("/v1/logistics/delete/{logisticsId}")
    b_2<ResponseMessage> deleteLogistics(@Path("logisticsId") String logisticsId);
    /**
     * 获取验证码
     */
    @GET("/v2/send/sendCode")
    b_2<ResponseMessage> sendVerificationCode(@QueryMap Map<String, Object> value);
    /**
     * 个人资料
     */
    @GET("/v1/user/info")
    b_2<UserInfo>fetchUserProfile();
    /**
     * 年绩效
     */
    @GET("/v2/achievement/year/{year}")
    b_2<Annualperformance>fetchAnnualPerformance(@Path("year") String year);
    /**
     * 浏览记录
     */
    @GET("/v1/record/list")
    b_2<List<MyJournyeData>>fetchJourneyRecords(@QueryMap Map<String, Integer> data);
    /**
     * 清空记录
     */
    @GET("/v1/record/empty")
    b_2<ResponseMessage>clearRecords();

    /**
     * 月绩效
     */
    @GET("/v2/achievement/{date}")
    b_2<MonthPerformance>fetchMonthPerformance(@Path("date") String date);
    /**
     * 找回密码
     */
    @POST("/v1/user/retrieve")
    b_2<ResponseMessage>retrievePassword(@Body Map<String, String> body);
    /**
     * 物流地址列表
     */
    @GET("/v1/logistics/list")
    b_2<List<MineLogistics>>fetchLogisticsList();
    /**
     * 重置密码
     */
    @POST("/v1/user/resetting")
    b_2<ResponseMessage>resetPassword(@Body Map<String, String> body);
    /**
     * 默认物流地址
     */
    @GET("/v1/logistics/tacitly")
    b_2<MineLogistics>fetchDefaultLogistics();
    /**
     * 推送注册
     */
    @POST("/v1/device/push")
    b_2<Map<String, Object>>registerDevice(@Body Map<String, Object> body);
    /**
     * 中心页面
     */
    @GET("/v1/main")
    b_2<MineUserInfo>fetchMainUserInfo();
}
