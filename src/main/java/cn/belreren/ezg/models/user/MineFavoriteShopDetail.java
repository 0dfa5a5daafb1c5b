/*
 * Lombok @Data holder for a brand's fields; goodsCount is a string, not a number.
 */
package cn.belreren.ezg.models.user;

import lombok.Data;

/**
 * 收藏店铺的品牌信息
 **/
@Data
public class MineFavoriteShopDetail {
    private String seqId;
    private String brandName;
    private String brandAddress;
    private String logoPath;
    private String goodsCount;
}
