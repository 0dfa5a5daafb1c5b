/*
 * Declares one Retrofit endpoint that returns a product list filtered by query-map entries, each
 * sent as a query parameter.
 */
package cn.belreren.ezg.api;

import cn.belreren.ezg.models.buy.BuyProduct;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ProductListApi {
    @GET("/v1/product/list")
    Observable<List<BuyProduct>> fetchProductList(@QueryMap Map<String, Object> query);
}
