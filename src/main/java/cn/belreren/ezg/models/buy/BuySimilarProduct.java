/*
 * Carries seven string values for one entry, with Lombok getters and setters and hand-written
 * value equality, hashing and toString. Every field is a String, including the ones holding prices
 * and a number, so comparison is by exact text: "10" and "10.0" are unequal and give different
 * hashes. equals and hashCode walk the fields in the same order, which keeps equal objects on
 * equal hashes.
 */
package cn.belreren.ezg.models.buy;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BuySimilarProduct {

    private String seqid;
    private String imgPath;
    private String brandName;
    private String productType;
    private String productNum;
    private String dealerPurchasePrice;
    private String productPrice;

    public boolean canEqual(Object o) {
        return o instanceof BuySimilarProduct;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BuySimilarProduct)) {
            return false;
        }
        BuySimilarProduct other = (BuySimilarProduct) o;
        // This is the symmetry guard: a subclass that overrides canEqual can reject this instance
        // even though the instanceof check passed.
        if (!other.canEqual(this)) {
            return false;
        }
        return (getSeqid() == null ? other.getSeqid() == null : getSeqid().equals(other.getSeqid()))
                && (getImgPath() == null ? other.getImgPath() == null : getImgPath().equals(other.getImgPath()))
                && (getBrandName() == null ? other.getBrandName() == null : getBrandName().equals(other.getBrandName()))
                && (getProductType() == null ? other.getProductType() == null : getProductType().equals(other.getProductType()))
                && (getProductNum() == null ? other.getProductNum() == null : getProductNum().equals(other.getProductNum()))
                && (getDealerPurchasePrice() == null ? other.getDealerPurchasePrice() == null
                        : getDealerPurchasePrice().equals(other.getDealerPurchasePrice()))
                && (getProductPrice() == null ? other.getProductPrice() == null : getProductPrice().equals(other.getProductPrice()));
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The hash starts at 1, and for each field it multiplies by 59 and then adds the field's
        // hash, with null adding 0. With all seven fields null the result is 59 to the seventh
        // power after int wrap-around, the same value for every empty instance.
        result = result * 59 + (getSeqid() == null ? 0 : getSeqid().hashCode());
        result = result * 59 + (getImgPath() == null ? 0 : getImgPath().hashCode());
        result = result * 59 + (getBrandName() == null ? 0 : getBrandName().hashCode());
        result = result * 59 + (getProductType() == null ? 0 : getProductType().hashCode());
        result = result * 59 + (getProductNum() == null ? 0 : getProductNum().hashCode());
        result = result * 59 + (getDealerPurchasePrice() == null ? 0 : getDealerPurchasePrice().hashCode());
        result = result * 59 + (getProductPrice() == null ? 0 : getProductPrice().hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the text null through string concatenation rather than throwing.
        return "BuySimilarProduct(seqid=" + getSeqid() + ", imgPath=" + getImgPath() + ", brandName=" + getBrandName()
                + ", productType=" + getProductType() + ", productNum=" + getProductNum() + ", dealerPurchasePrice="
                + getDealerPurchasePrice() + ", productPrice=" + getProductPrice() + ")";
    }
}
