/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString for these order fields,
 * including the operator details object and the list of ordered products.
 */
package cn.belreren.ezg.models.buy;

import java.util.List;

import lombok.Data;

@Data
public class BuyOrder {
    private String orderId;
    private String orderCode;
    private String brandId;
    private String brandName;
    /**
     * 订单状态文字
     **/
    private String checkStatus;
    private int isCheckState;
    private int isPayType;
    /**
     * Boxed Longs (epoch ms): a date not reached yet stays null.
     */
    private Long addDate;
    private Long onlinePayDate;
    private Long deliveryDate;
    private Long completionDate;
    private Long closeDate;
    private String remarks;
    private String deliverName;
    private String deliverPhone;
    private String deliverInfo;
    private String logisticsInfo;
    private BuyOrderDealInfo ezgOrderOperator;
    private List<BuyOrderProduct> ezgOrderdetailsArr;
}
