/*
 * Holds six values of one record as plain fields, with Lombok generating a getter and setter for
 * each, while equals, hashCode and toString are written by hand to compare by value. Two instances
 * are equal when every field matches, and a null matches only null. hashCode mixes the same six
 * fields, so equal objects always hash alike. Changing a field changes the hash, so an instance
 * should not be modified while it sits in a hash-based collection.
 */
package cn.belreren.ezg.models.buy;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BuyProductIntroduce {

    private String gIntroduceId;
    private String path;
    private String goodsId;
    private String sort;
    private String updateDate;
    /**
     * Typed as Object, so equality and hashing defer to whatever runtime class is stored here.
     */
    private Object bcode;

    public boolean canEqual(Object o) {
        return o instanceof BuyProductIntroduce;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BuyProductIntroduce)) {
            return false;
        }
        BuyProductIntroduce other = (BuyProductIntroduce) o;
        // Asking the other object rather than this one keeps equals symmetric if a subclass
        // overrides canEqual to refuse matches.
        if (!other.canEqual(this)) {
            return false;
        }
        return (getGIntroduceId() == null ? other.getGIntroduceId() == null : getGIntroduceId().equals(other.getGIntroduceId()))
                && (getPath() == null ? other.getPath() == null : getPath().equals(other.getPath()))
                && (getGoodsId() == null ? other.getGoodsId() == null : getGoodsId().equals(other.getGoodsId()))
                && (getSort() == null ? other.getSort() == null : getSort().equals(other.getSort()))
                && (getUpdateDate() == null ? other.getUpdateDate() == null : getUpdateDate().equals(other.getUpdateDate()))
                && (getBcode() == null ? other.getBcode() == null : getBcode().equals(other.getBcode()));
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + (getGIntroduceId() == null ? 0 : getGIntroduceId().hashCode());
        result = result * 59 + (getPath() == null ? 0 : getPath().hashCode());
        result = result * 59 + (getGoodsId() == null ? 0 : getGoodsId().hashCode());
        result = result * 59 + (getSort() == null ? 0 : getSort().hashCode());
        result = result * 59 + (getUpdateDate() == null ? 0 : getUpdateDate().hashCode());
        result = result * 59 + (getBcode() == null ? 0 : getBcode().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BuyProductIntroduce(gIntroduceId=" + getGIntroduceId() + ", path=" + getPath() + ", goodsId="
                + getGoodsId() + ", sort=" + getSort() + ", updateDate=" + getUpdateDate() + ", bcode=" + getBcode()
                + ")";
    }
}
