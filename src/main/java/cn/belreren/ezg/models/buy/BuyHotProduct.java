/*
 * Pairs a BuyProduct with a color string, with Lombok-generated accessors.
 */
package cn.belreren.ezg.models.buy;

import lombok.Data;

@Data
public class BuyHotProduct {
    private String color;
    private BuyProduct product;
}
