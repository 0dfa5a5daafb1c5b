/*
 * Data holder for a product a user has favorited: ids, brand, dealer, price, state and add time,
 * with full product details nested as a BuyProduct.
 */
package cn.belreren.ezg.models.user;

import cn.belreren.ezg.models.buy.BuyProduct;
import lombok.Data;

/**
 * Lombok-generated equals and hashCode also compare the nested productDetail.
 */
@Data
public class MineFavoriteProduct {
    /**
     * 收藏ID
     **/
    private String favoriteId;
    /**
     * 产品id
     **/
    private String productId;
    /**
     * 品牌编码
     **/
    private String brandCode;
    /**
     * 价格
     **/
    private int productPrice;
    /**
     * 经销商id
     **/
    private String dealerId;
    /**
     * 收藏状态（1：有效）
     **/
    private int favoriteState;
    /**
     * 操作日期
     **/
    private long addDate;
    /**
     * 产品信息
     **/
    private BuyProduct productDetail;


}
