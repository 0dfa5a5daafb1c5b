/*
 * Wraps a BuySubData list in field AD10, with accessors from Lombok @Data.
 */
package cn.belreren.ezg.models.user;

import cn.belreren.ezg.models.buy.BuySubData;

import java.util.List;

import lombok.Data;

@Data
public class DialogData {
    List<BuySubData> AD10;
}
