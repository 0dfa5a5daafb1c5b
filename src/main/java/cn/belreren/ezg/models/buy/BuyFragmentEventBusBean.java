/*
 * Wraps one int flag, which the single constructor requires.
 */
package cn.belreren.ezg.models.buy;

import lombok.Data;

@Data
public class BuyFragmentEventBusBean {
    /**
     * The zero default is always overwritten, since the only constructor assigns flag.
     */
    private int flag = 0;

    public BuyFragmentEventBusBean(int flag) {
        this.flag = flag;
    }
}
