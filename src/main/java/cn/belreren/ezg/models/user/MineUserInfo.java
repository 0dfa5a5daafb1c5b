/*
 * Wraps one BuySubData in the ezgParam field, with @Data generating its accessors.
 */
package cn.belreren.ezg.models.user;

import cn.belreren.ezg.models.buy.BuySubData;
import lombok.Data;

@Data
public class MineUserInfo {
    private BuySubData ezgParam;
}
