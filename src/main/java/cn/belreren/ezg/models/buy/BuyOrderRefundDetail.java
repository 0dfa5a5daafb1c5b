/*
 * Holds a refund-detail response: a message, a numeric status and one BuyOrderRefund. Equality and
 * hashing are written out by hand, comparing those three fields in order.
 */
package cn.belreren.ezg.models.buy;

import lombok.Data;

// 退货单详情响应
@Data
public class BuyOrderRefundDetail {
    private String message;
    private int status;
    private BuyOrderRefund ezgRefund;

    public boolean canEqual(Object o) {
        return o instanceof BuyOrderRefundDetail;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BuyOrderRefundDetail)) {
            return false;
        }
        BuyOrderRefundDetail other = (BuyOrderRefundDetail) o;
        // Asking the other object's canEqual keeps equals symmetric if a subclass overrides
        // canEqual to reject this type.
        if (!other.canEqual(this)) {
            return false;
        }
        if (message == null ? other.getMessage() != null : !message.equals(other.getMessage())) {
            return false;
        }
        if (status != other.getStatus()) {
            return false;
        }
        // The nested refund compares by BuyOrderRefund.equals, so its own rules decide this
        // result.
        return ezgRefund == null ? other.getEzgRefund() == null : ezgRefund.equals(other.getEzgRefund());
    }

    // null fields hash to 0
    @Override
    public int hashCode() {
        int result = 59 + (message == null ? 0 : message.hashCode());
        // With a null message and status 1, this gives 59*59+1 = 3482, which is then multiplied
        // again before the refund hash is added; int overflow wraps silently.
        result = result * 59 + status;
        return result * 59 + (ezgRefund == null ? 0 : ezgRefund.hashCode());
    }
}
