/*
 * Holds one record with its product ID, submitting IP, dealer and timestamps, plus the matching
 * BuyProduct. Only @Getter and @Setter are applied, so no equals, hashCode or toString is
 * generated.
 */
package cn.belreren.ezg.models.user;

import cn.belreren.ezg.models.buy.BuyProduct;
import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MyJournyeData  {
    private String recordId;
    private String brandCode;
    private String productID;
    private String submitIp;
    private String dealerId;
    private long addDate;
    /**
     * Typed Object, so its getter returns Object and callers must cast.
     */
    private Object lastDate;

    // exposed as getProduct/setProduct instead of the generated accessors
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    private BuyProduct productDetail;

    /**
     * JavaBean tools read this property as product, not productDetail.
     */
    public BuyProduct getProduct() {
        return productDetail;
    }

    public void setProduct(BuyProduct productDetail) {
        this.productDetail = productDetail;
    }
}
