package cn.belreren.ezg.models.buy;

import lombok.Data;

//退换货表
@Data
public class BuyOrderRefund {
    private String refundId ;         //售后单号
    private int refundType ;          //退款类型
    private String refundReason ;     //退款原因
    private double refundMoney ;      //退款金额
    private String refundRemark ;     //退款备注
    private String refundCode ;       //退款单号
    private long modifyDate ;         //修改日期
    /**
     * Boxed, as is closeDate, so either may be null when unset; the primitive long dates read 0
     * instead.
     */
    private Long applyDate ;          //申请售后时间

    private String orderId ;          //订单ID
    private String orderDetailId ;    //订单详情ID
    private long refundTime ;         //退款时间
    private int receivingState ;      //收货状态
    private String userId ;           //用户id
    private String img1 ;             //凭证1
    private String img2 ;             //凭证2
    private String img3 ;             //凭证3
    private String productId ;        //产品id
    private String payIntAliPayCode ;  //支付流水
    private int productQty ;          //产品数量

    private Long closeDate ;          //关闭时间
    private long refuseDate ;         //驳回时间
    private int status ;              //审核状态
    private int interveneStatus ;     //售后平台介入状态
    private int dayNum ;              //退货日期倒计时

    private String brandName ;        //商户名

    /**
     * Lombok's generated equals calls this on the other object, so only a BuyOrderRefund with
     * every field equal compares as equal.
     */
    public boolean canEqual(Object o) {
        return o instanceof BuyOrderRefund;
    }
}
