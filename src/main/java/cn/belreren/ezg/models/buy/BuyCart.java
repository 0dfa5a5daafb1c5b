/*
 * Holds one brand's group of cart products and its selection flag, with Lombok generating the
 * accessors.
 */
package cn.belreren.ezg.models.buy;

import java.util.List;

import lombok.Data;

@Data
public class BuyCart {
    private boolean isSelect;
    private String brandName;
    private String brandId;
    private List<BuyCartProduct> products;
}
