/*
 * Holds three int counts, each zero until a setter assigns it.
 */
package cn.belreren.ezg.models.buy;

import lombok.Data;

@Data
public class BuyOrderCount {
    private int stayPayment;
    private int staydeliverGoods;
    private int stayTakeDelivery;
}
