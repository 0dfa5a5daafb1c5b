/*
 * Lombok @Data bean holding one buy-cart product's fields, with generated getters, setters,
 * equals, hashCode and toString.
 */
package cn.belreren.ezg.models.buy;

import lombok.Data;

@Data
public class BuyCartProductDetail {
    private String seqid;
    private String style;
    private String productName;
    private String productPrice;
    private String brandCode;
    /**
     * Unlike productPrice, which is a String, this price is a primitive int, so it reads as 0
     * rather than null when unset.
     */
    private int dealerPurchasePrice;
    private String specLength;
    private String specWidth;
    private String specHeight;
    private String productNum;
    private int productStock;
    private String productSeries;
    private int virtualQty;
    private int stock;
    private String path;
    private String brandName;
    private String styleLabel;
    private String illuminantNum;
    private String productType;
    private String bodyColorLabel;
    private String applicableRegion;
    private String madeLabel;
    private String similarProduct;
    private String gintroduce;
}
