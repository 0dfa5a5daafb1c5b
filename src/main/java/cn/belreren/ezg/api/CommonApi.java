/*
 * Declares shared Retrofit endpoints for the home image, file upload and download, refund
 * intervention options and return addresses. The download takes a full URL through @Url and, being
 * @Streaming, is not buffered, so the subscriber must read and close the ResponseBody. Return
 * addresses send max-age=2592000, which lets a cache answer with data up to 30 days old (2592000 ÷
 * 86400).
 */
package cn.belreren.ezg.api;

import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.RefundService;
import cn.belreren.ezg.models.user.AreaData;
import cn.belreren.ezg.models.user.DialogData;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface CommonApi {

    @GET("/v1/homeimg")
    Observable<DialogData> fetchHomeImage();
    /**
     * 下载
     */
    @Streaming @GET
    Observable<ResponseBody> downloadUrl(@Url String url);

    /**
     * 上传
     */
    @POST("/v1/user/upload")
    Observable<ResponseMessage> uploadFile(@Body RequestBody file);
    /**
     * 申请退款服务介入选项
     */
    @GET("/v1/intervention")
    Observable<RefundService> fetchIntervention();
    /**
     * 退货地址
     */
    @GET("/v1/returnAddressList")
    @Headers("Cache-Control: max-age=2592000")
    Observable<List<AreaData>> fetchReturnAddresses();

}
