/*
 * Holds one customer value, with accessors generated by Lombok.
 */
package cn.belreren.ezg.models.buy;

import lombok.Data;

@Data
public class RefundService {
    BuySubData customer;
}
