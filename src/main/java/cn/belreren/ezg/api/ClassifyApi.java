/*
 * Declares Retrofit endpoints that load the category tree and count the products that match the
 * query-map filters.
 */
package cn.belreren.ezg.api;

import cn.belreren.ezg.models.filter.ClassifyNode;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface ClassifyApi {
    @GET("/v1/classify")
    Observable<List<ClassifyNode>> fetchClassifyTree();

    @GET("/v1/product/count")
    Observable<Integer> countProducts(@QueryMap Map<String, Object> query);
}
