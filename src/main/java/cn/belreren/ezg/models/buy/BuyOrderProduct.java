/*
 * Holds one buy-order line: product, quantity, original and discounted price, type, node and state
 * codes, plus the nested product detail and refund record; Lombok @Data generates accessors,
 * equals, hashCode and toString.
 */
package cn.belreren.ezg.models.buy;

import lombok.Data;

//订单详情
@Data
public class BuyOrderProduct {

    private String orderDetailId ;           //订单详情ID
    private String orderDetailCode ;         //订单详情数字编号
    private String orderID ;                 //订单ID
    private String brandCode ;               //母商户编码

    private String productID ;               //产品ID
    private String productQty ;              //产品数量
    private double productPrice ;            //产品原价（不含优惠）
    private double productDisc ;             //产品交易金额（含有优惠后的价格）
    private String remarks ;                 //备注
    private int orderDetailType ;            //订单详情类型
    private int orderDetailNode ;            //订单详情节点

    private long addDate ;                    //添加日期
    private BuyProduct productDetail ;        //产品详情
    private BuyOrderRefund ezgRefund ;        //订单退款信息
    private int orderDetailState ;            //订单状态

    /**
     * Lombok's generated equals calls canEqual on the other object, so a subclass can override
     * this to refuse equality with a plain BuyOrderProduct.
     */
    public boolean canEqual(Object o) {
        return o instanceof BuyOrderProduct;
    }
}
