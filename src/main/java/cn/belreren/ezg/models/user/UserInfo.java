/*
 * Lombok @Data holder for profile fields; only status is numeric, and sex uses the string codes
 * noted below.
 */
package cn.belreren.ezg.models.user;

import lombok.Data;

@Data
public class UserInfo {
    private String trueName;
    private String telephone;
    private String headImage;
    private String userlogno;
    /**
     * "0" 男, "1" 女
     **/
    private String sex;
    private String remark;
    private String address;
    private String company;
    private int status;
}
