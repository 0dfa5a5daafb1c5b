/*
 * Declares Retrofit cart endpoints that read the items and the count, add an item, and delete
 * several items in one request.
 */
package cn.belreren.ezg.api;

import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BuyCart;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface CartApi {
    @GET("/v1/cart/info")
    Observable<List<BuyCart>> fetchCartInfo();

    @POST("/v1/cart/add")
    Observable<ResponseMessage> addToCart(@Body Map<String, Object> value);

    @GET("/v1/cartQty")
    Observable<String> fetchCartQty();

    /**
     * The body maps each key to a list of string ids, so one POST can remove many items.
     */
    @POST("/v1/cart/delete/gather")
    Observable<ResponseMessage> deleteCartItems(@Body Map<String, List<String>> value);
}
