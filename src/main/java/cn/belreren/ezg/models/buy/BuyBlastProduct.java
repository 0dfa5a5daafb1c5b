/*
 * Lombok @Data holder wrapping a BuyProduct detail with its ids, int status fields and dates;
 * eGoodsUpdateDate is an untyped Object.
 */
package cn.belreren.ezg.models.buy;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class BuyBlastProduct {

    private String eGoodsId;
    private String goodsId;
    private long eGoodsAddDate;
    private Object eGoodsUpdateDate;
    private int eGoodsStatus;
    private int eGoodsIsHot;
    private BuyProduct productDetail;

}
