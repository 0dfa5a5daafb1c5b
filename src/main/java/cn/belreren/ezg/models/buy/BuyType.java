/*
 * Stores a record made of three id strings, a name, an int sort value, three extension strings, a
 * map of extra values and a filter string. Lombok supplies the accessors, and equals, hashCode and
 * toString are written by hand over all ten fields. The class implements Serializable, so writing
 * an instance with Java serialization needs the map and every value in it to be serializable too;
 * otherwise a NotSerializableException is thrown.
 */
package cn.belreren.ezg.models.buy;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BuyType implements Serializable {
    private String seqId;
    private String dictid;
    private String parentid;
    private String name;
    /**
     * This field is primitive, so an unset instance holds 0, and equality compares it with ==
     * rather than equals.
     */
    private int sort;
    private String extend1;
    private String extend2;
    private String extend3;

    /**
     * The map is compared and hashed by Map's contract, so two maps with the same entries match
     * regardless of implementation. Changing its entries after the object has been hashed changes
     * this object's hash.
     */
    private Map<String, Object> params;

    private String filterType;

    public boolean canEqual(Object o) {
        return o instanceof BuyType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BuyType)) {
            return false;
        }
        BuyType other = (BuyType) o;
        if (!other.canEqual(this)) {
            // Lets a subclass that overrides canEqual decline the match, keeping a.equals(b) and
            // b.equals(a) in agreement.
            return false;
        }
        return (getSeqId() == null ? other.getSeqId() == null : getSeqId().equals(other.getSeqId()))
                && (getDictid() == null ? other.getDictid() == null : getDictid().equals(other.getDictid()))
                && (getParentid() == null ? other.getParentid() == null : getParentid().equals(other.getParentid()))
                && (getName() == null ? other.getName() == null : getName().equals(other.getName()))
                && getSort() == other.getSort()
                && (getExtend1() == null ? other.getExtend1() == null : getExtend1().equals(other.getExtend1()))
                && (getExtend2() == null ? other.getExtend2() == null : getExtend2().equals(other.getExtend2()))
                && (getExtend3() == null ? other.getExtend3() == null : getExtend3().equals(other.getExtend3()))
                && (getParams() == null ? other.getParams() == null : getParams().equals(other.getParams()))
                && (getFilterType() == null ? other.getFilterType() == null : getFilterType().equals(other.getFilterType()));
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + (getSeqId() == null ? 0 : getSeqId().hashCode());
        result = result * 59 + (getDictid() == null ? 0 : getDictid().hashCode());
        result = result * 59 + (getParentid() == null ? 0 : getParentid().hashCode());
        result = result * 59 + (getName() == null ? 0 : getName().hashCode());
        // The int is added directly: a sort of 3 adds 3, and a sort of 0 adds the same 0 that a
        // null reference field would.
        result = result * 59 + getSort();
        result = result * 59 + (getExtend1() == null ? 0 : getExtend1().hashCode());
        result = result * 59 + (getExtend2() == null ? 0 : getExtend2().hashCode());
        result = result * 59 + (getExtend3() == null ? 0 : getExtend3().hashCode());
        result = result * 59 + (getParams() == null ? 0 : getParams().hashCode());
        result = result * 59 + (getFilterType() == null ? 0 : getFilterType().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BuyType(seqId=" + getSeqId() + ", dictid=" + getDictid() + ", parentid=" + getParentid() + ", name="
                + getName() + ", sort=" + getSort() + ", extend1=" + getExtend1() + ", extend2=" + getExtend2()
                + ", extend3=" + getExtend3() + ", params=" + getParams() + ", filterType=" + getFilterType() + ")";
    }
}
