/*
 * Declares Retrofit endpoints for brand pages, new brands and brand-shop favorites, each returning
 * an RxJava Observable of the decoded response. Paths begin with a slash, so Retrofit resolves
 * them from the base URL's host root.
 */
package cn.belreren.ezg.api;

import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BrandProduct;
import cn.belreren.ezg.models.buy.BuyFavoriteProduct;
import cn.belreren.ezg.models.buy.HotAllBrand;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface BrandApi {
    @GET("/v1/brand/customer/{seqId}")
    Observable<BrandProduct> fetchCustomerBrand(@Path("seqId") String seqId);

    /**
     * seqId fills the path, and each query-map entry is added as a query parameter.
     */
    @GET("/v1/brand/show/{seqId}")
    Observable<BrandProduct> fetchBrandShow(@Path("seqId") String seqId, @QueryMap Map<String, String> query);

    @GET("/v2/brand/new")
    Observable<HotAllBrand> fetchNewBrands(@QueryMap Map<String, String> query);

    /**
     * 品牌商店收藏
     */
    @GET("/v1/favorite/shop/{seqId}")
    Observable<BuyFavoriteProduct> fetchFavoriteShop(@Path("seqId") String seqId);
    /**
     * 品牌商店取消收藏
     */
    @GET("/v1/favorite/shop/delete/{favoriteId}")
    Observable<ResponseMessage> deleteFavoriteShop(@Path("favoriteId") String favoriteId);
}
