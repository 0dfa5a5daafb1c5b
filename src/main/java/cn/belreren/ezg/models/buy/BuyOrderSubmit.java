/*
 * Holds an order-submission response: a message, a numeric status and a list of order ids.
 * Equality and hashing compare those three fields one by one.
 */
package cn.belreren.ezg.models.buy;

import java.util.List;

import lombok.Data;

// 下单响应
@Data
public class BuyOrderSubmit {
    private String message;
    private int status;
    private List<String> orderIds;

    public boolean canEqual(Object o) {
        return o instanceof BuyOrderSubmit;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BuyOrderSubmit)) {
            return false;
        }
        BuyOrderSubmit other = (BuyOrderSubmit) o;
        // This check fails when a subclass's canEqual rejects this class, which keeps equals
        // symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        if (message == null ? other.getMessage() != null : !message.equals(other.getMessage())) {
            return false;
        }
        if (status != other.getStatus()) {
            return false;
        }
        // List equality is ordered and element-wise, so the same ids in a different order make the
        // responses unequal.
        return orderIds == null ? other.getOrderIds() == null : orderIds.equals(other.getOrderIds());
    }

    // null fields hash to 0
    @Override
    public int hashCode() {
        int result = 59 + (message == null ? 0 : message.hashCode());
        // For example, a null message and status 0 give 59*59 = 3481 before the list hash is
        // folded in.
        result = result * 59 + status;
        return result * 59 + (orderIds == null ? 0 : orderIds.hashCode());
    }
}
