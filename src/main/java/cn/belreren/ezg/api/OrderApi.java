/*
 * Declares Retrofit endpoints for the order lifecycle: counts, paged lists, submission, the Alipay
 * payment link, cancel, delete, receipt confirmation, buying again, product-description edits and
 * refunds. Orders are identified by orderCode, which most of these calls take as a query parameter
 * and fetchOrder takes as a path segment. Refund details are looked up by refundId. Submission,
 * refund application and the two modify calls send maps as request bodies, and the converter that
 * Retrofit was built with serializes them.
 */
package cn.belreren.ezg.api;

import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BuyAliPayUrl;
import cn.belreren.ezg.models.buy.BuyOrder;
import cn.belreren.ezg.models.buy.BuyOrderCount;
import cn.belreren.ezg.models.buy.BuyOrderRefundDetail;
import cn.belreren.ezg.models.buy.BuyOrderSubmit;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderApi {

    /**
     * 订单信息
     */
    @GET("/v1/order/orderCount")
    Observable<BuyOrderCount> fetchOrderCount();
    /**
     * 支付宝支付地址
     */
    @GET("/v1/alipay/instantcredit/mobile")
    Observable<BuyAliPayUrl>fetchAlipayUrl(@Query("orderIds") String orderIds);

    /**
     * 订单列表
     */
    @GET("/v1/order/{status}")
    Observable<List<BuyOrder>>fetchOrders(@Path("status") String status,
                                    @Query("pageNumber") int pageNumber,
                                    @Query("rowsPerPage") int rowsPerPage);
    /**
     * 新增订单
     */
    @POST("/v1/order/add")
    Observable<BuyOrderSubmit>submitOrder(@Body Map<String, Object> body);

    /**
     * 订单详情
     */
    @GET("/v1/orders/{orderCode}")
    Observable<BuyOrder>fetchOrder(@Path("orderCode") String orderCode);

    /**
     * 删除订单
     */
    @GET("/v1/order/delete")
    Observable<ResponseMessage>deleteOrder(@Query("orderCode") String orderCode);

    /**
     * 再购
     */
    @GET("/v1/cart/buyAgain")
    Observable<ResponseMessage>buyAgain(@Query("orderCode") String orderCode);

    /**
     * 申请退款
     */
    @POST("/v1/refund/apply")
    Observable<ResponseMessage>applyRefund(@Body Map<String, Object> body);

    /**
     * 取消订单
     */
    @GET("/v1/order/cancel")
    Observable<ResponseMessage>cancelOrder(@Query("orderCode") String orderCode);
    /**
     * 修改退款
     */
    @POST("/v1/refund/modify")
    Observable<ResponseMessage>modifyRefund(@Body Map<String, String> body);
    /**
     * 申请退款详情
     */
    @GET("/v1/refund/modify/{refundId}")
    Observable<BuyOrderRefundDetail>fetchRefundDetail(@Path("refundId") String refundId);

    /**
     * 确认收货
     */
    @GET("/v1/order/receipt")
    Observable<ResponseMessage>confirmReceipt(@Query("orderCode") String orderCode);
    /**
     * 更改产品描述
     */
    @POST("/v1/cart/modfyProductDesc")
    Observable<ResponseMessage>modifyProductDesc(@Body Map<String, String> body);
}
