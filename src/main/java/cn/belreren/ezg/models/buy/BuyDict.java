/*
 * Holds four BuyType lists, with accessors, equals and toString generated by Lombok.
 */
package cn.belreren.ezg.models.buy;

import java.util.List;

import lombok.Data;

@Data
public class BuyDict {
    private List<BuyType> types;
    private List<BuyType> spaces;
    private List<BuyType> styles;
    private List<BuyType> hot;
}
