/*
 * Holds three strings with Lombok accessors and hand-written value equality, hashing and toString,
 * where null compares equal only to null.
 */
package cn.belreren.ezg.models.buy;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BuyTacticses {
    private String name;
    private String picUri;
    private String desc;

    public boolean canEqual(Object o) {
        return o instanceof BuyTacticses;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BuyTacticses)) {
            return false;
        }
        BuyTacticses other = (BuyTacticses) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Fields are compared in the same order in which hashCode mixes them.
        return (getName() == null ? other.getName() == null : getName().equals(other.getName()))
                && (getPicUri() == null ? other.getPicUri() == null : getPicUri().equals(other.getPicUri()))
                && (getDesc() == null ? other.getDesc() == null : getDesc().equals(other.getDesc()));
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With all three fields null the hash is 1*59*59*59 = 205379. If only the first field is
        // set to a string s, the hash is 59*59*(59 + s.hashCode()), and int overflow wraps
        // silently.
        result = result * 59 + (getName() == null ? 0 : getName().hashCode());
        result = result * 59 + (getPicUri() == null ? 0 : getPicUri().hashCode());
        result = result * 59 + (getDesc() == null ? 0 : getDesc().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BuyTacticses(name=" + getName() + ", picUri=" + getPicUri() + ", desc=" + getDesc() + ")";
    }
}
