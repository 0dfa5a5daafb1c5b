package cn.belreren.ezg.models.login;

import lombok.Data;

@Data
public class User {
    private String userMobilephone;  //手机号码
    private String userAvatarUri; //头像地址
    private String userNickname; //昵称
    private String userRegionCode; //所在地区
    private String userPassword;  //用户密码
    private String userGender ;  //用户性别
    private String userIntro ;  //个人介绍
    private String userAddress ;  //个人地址
    private String userAddTime ;  //添加时间
    private String deliverAdress;  //送货地址
    private String province;   //送货地址——省
    private String city;       // 送货地址——市
    private String town;       //送货地址——区县
    private String sysUserId; //  系统用户ID
    private String etaoStatus; //  用户状态
    /**
     * edsStatus is boxed, so it stays null when unset, unlike a primitive; etaoStatus is a
     * separate String status.
     */
    private Integer edsStatus; //  用户状态
    private String registrationCode; //  注册编号



}
