/*
 * Bundles two strings with a map of named values, with Lombok accessors plus value-based equals,
 * hashCode and toString over all three fields. The map is compared and hashed through Map's own
 * equals and hashCode, so two instances are equal when their maps hold the same entries, even if
 * the map implementations differ.
 */
package cn.belreren.ezg.models.buy;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BuySubData {

    private String scene;
    private String picUri;
    private Map<String, Object> params;

    public boolean canEqual(Object o) {
        return o instanceof BuySubData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BuySubData)) {
            return false;
        }
        BuySubData other = (BuySubData) o;
        if (!other.canEqual(this)) {
            return false;
        }
        return (getScene() == null ? other.getScene() == null : getScene().equals(other.getScene()))
                && (getPicUri() == null ? other.getPicUri() == null : getPicUri().equals(other.getPicUri()))
                && (getParams() == null ? other.getParams() == null : getParams().equals(other.getParams()));
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + (getScene() == null ? 0 : getScene().hashCode());
        result = result * 59 + (getPicUri() == null ? 0 : getPicUri().hashCode());
        // A map's hash is the sum of its entry hashes, so adding to or removing from the stored
        // map also changes this object's hash.
        result = result * 59 + (getParams() == null ? 0 : getParams().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BuySubData(scene=" + getScene() + ", picUri=" + getPicUri() + ", params=" + getParams() + ")";
    }
}
