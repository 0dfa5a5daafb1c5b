/*
 * Plain data holder for one delivery address tied to a dealer code. It holds the recipient and the
 * region split into province, city, area and street, plus a combined region text, house number and
 * contact details. Flags mark the default address and whether the entry is still valid.
 */
package cn.belreren.ezg.models.user;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString. isDefault is an Integer,
 * so it may be null, while the primitive deliverState reads 0 when unset.
 */
@Data
public class MineAddress {
    /**
     * 地址id
     **/
    private String deliverId;
    /**
     * 经销商id
     **/
    private String dealerCode;
    /**
     * 客户自己描述的地址名(公司、家)
     **/
    private String deliverNicName;
    /**
     * 收货人姓名
     **/
    private String deliverName;
    /**
     * 省份
     **/
    private String deliverProvice;
    /**
     * 市/州
     **/
    private String deliverCity;
    /**
     * 县/区
     **/
    private String deliverArea;
    /**
     * 街道/乡镇/团体
     **/
    private String deliverStreet;
    /**
     * 省，市，街道
     **/
    private String deliverPCAS;
    /**
     * 具体门牌号
     **/
    private String deliverAddress;
    /**
     * 手机号码
     **/
    private String deliverPhone;
    /**
     * 固定电话
     **/
    private String deliverTel;
    /**
     * 邮箱
     **/
    private String deliverEmail;
    private String deliverLogic;
    /**
     * 邮政编码
     **/
    private String deliverPostCode;
    /**
     * 是否默认
     * 是（1）否（0）
     **/
    private Integer isDefault;
    /**
     * 是否有效（1，0）
     **/
    private int deliverState;
    /**
     * 新增时间
     **/
    private long addDate;
}
