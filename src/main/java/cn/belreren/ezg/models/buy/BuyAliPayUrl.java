/*
 * Lombok-generated holder for a single payment URL string with accessors and toString.
 */
package cn.belreren.ezg.models.buy;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class BuyAliPayUrl {
    private String payUrl;
}
