/*
 * Holds one cart line: quantity, price, discount, state, time added and the full product detail.
 * Lombok names the boolean's accessors isSelect() and setSelect().
 */
package cn.belreren.ezg.models.buy;

import lombok.Data;

@Data
public class BuyCartProduct{
    private boolean isSelect;
    private String cartId;
    private String dealerId;
    private String brandCode;
    private String productID;
    private int productQty;
    private double productPrice;
    private int productDisc;
    private String productDesc;
    private int cartState;
    private long addDate;
    private BuyProduct productDetail;
}
