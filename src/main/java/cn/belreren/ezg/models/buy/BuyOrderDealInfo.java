/*
 * Records one operation on an order: operator, order and good identifiers, action, state, remarks,
 * IP and addDate.
 */
package cn.belreren.ezg.models.buy;

import lombok.Data;

@Data
public class BuyOrderDealInfo {
    private String operatorId;
    private String orderId;
    private String goodId;
    private String operatorAction;
    private String operatorNum;
    private String operatorName;
    private String remarks;
    private String sendIP;
    private String operatorState;
    /**
     * Boxed Long, so it may be null when unset.
     */
    private Long addDate;

}
