/*
 * Declares Retrofit endpoints for product browsing and favorites: the home skeleton, blast, new
 * and ranked products, product detail, favorite goods and shops, and moving favorites into the
 * cart. Paged lists take rowsPerPage and pageNumber as int query parameters, so both are always
 * sent.
 */
package cn.belreren.ezg.api;

import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BuyData;
import cn.belreren.ezg.models.buy.BuyFavoriteProduct;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.models.buy.NewProduct;
import cn.belreren.ezg.models.user.MineFavoriteProduct;
import cn.belreren.ezg.models.user.MineFavoriteShop;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ProductApi {
    /**
     * max-age=1800 lets a cache answer with a skeleton up to 30 minutes old (1800 ÷ 60).
     */
    @GET("/v1/skeleton")
    @Headers("Cache-Control: max-age=1800")
    Observable<BuyData> fetchSkeleton();

    /**
     * The arguments run rowsPerPage then pageNumber, the reverse of OrderApi.fetchOrders. A call
     * with the two swapped still compiles but asks for the wrong page.
     */
    @GET("/v1/blast")
    Observable<List<BuyProduct>> fetchBlastProducts(@Query("rowsPerPage") int rowsPerPage, @Query("pageNumber") int pageNumber);

    @GET("/v1/favorite/goods/{seqId}")
    Observable<BuyFavoriteProduct> fetchFavoriteProduct(@Path("seqId") String seqId);

    /**
     * The body maps each key to a list of string ids, so several favorites go to the cart in one
     * POST.
     */
    @POST("/v1/favorite/goods/cart")
    Observable<ResponseMessage> addFavoritesToCart(@Body Map<String, List<String>> value);

    /**
     * 新品上市
     */
    @GET("/v1/product/new")
    Observable<NewProduct> fetchNewProducts();
    /**
     * 我收藏的店铺列表
     */
    @GET("/v1/favorite/shop/list")
    Observable<List<MineFavoriteShop>> fetchFavoriteShopList(@Query("rowsPerPage") int rowsPerPage,
                                                       @Query("pageNumber") int pageNumber);
    /**
     * 取消收藏商品
     */
    @GET("/v1/favorite/goods/delete/{favoriteId}")
    Observable<ResponseMessage> deleteFavoriteProduct(@Path("favoriteId") String favoriteId);

    /**
     * 排行
     */
    @GET("/v1/rank/product")
    Observable<List<BuyProduct>> fetchRankedProducts(@QueryMap Map<String, Object> query);

    /**
     * 我收藏的商品列表
     */
    @GET("/v1/favorite/goods/list")
    Observable<List<MineFavoriteProduct>> fetchFavoriteProductList(@Query("rowsPerPage") int rowsPerPage,
                                                             @Query("pageNumber") int pageNumber);

    /**
     * 商品详情
     */
    @GET("/v1/product/{seqId}")
    Observable<BuyProduct> fetchProduct(@Path("seqId") String seqId);
}
