/*
 * Mutable record of one dealer's delivery address, with @Data generating accessors, equals,
 * hashCode and toString.
 */
package cn.belreren.ezg.models.user;

import lombok.Data;

@Data
public class MineLogistics {
    private String logisticsId;
    private String logisticsName;
    private String logisticsPhone;
    private String logisticsProvince;
    private String logisticsCity;
    private String logisticsArea;
    private String logisticsStreet;
    private String logisticsPCAS;
    private String logisticsAddress;
    private String logisticsDesc;
    private String dealerId;
    private int logisticsState;
    private int isDefault;
    private long addDate;
    /**
     * For a primitive boolean named with an is prefix, Lombok generates isSelect() and
     * setSelect().
     */
    private boolean isSelect;
}
