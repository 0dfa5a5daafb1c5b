/*
 * Data holder for a favorited brand shop, linking a favorite id to brand code and dealer id, with
 * brand details nested.
 */
package cn.belreren.ezg.models.user;

import lombok.Data;

@Data
public class MineFavoriteShop {
    /**
     * 收藏id
     **/
    private String favoriteId;
    /**
     * 品牌编码
     **/
    private String brandCode;
    /**
     * 经销商id
     **/
    private String dealerId;
    /**
     * 收藏状态（1，有效 0无效）
     **/
    private int favoriteState;

    /**
     * A primitive long, so an unset add time reads as 0.
     */
    private long addDate;
    /**
     * 品牌信息
     **/
    private MineFavoriteShopDetail lampBrand;
}
