/*
 * Each constructor fills only its own fields: the account constructor leaves mobile and smsCode
 * null, and the mobile constructor leaves account and password null and remember false. Lombok
 * supplies the accessors.
 */
package cn.belreren.ezg.models.login;

import lombok.Data;

/**
 * Body of POST /v1/oauth2/auth (account + md5 password) and POST /v1/oauth2/mobileAuth
 * (mobile + SMS code); both answer with a LoginAuthResponse carrying the code for the token call.
 */
@Data
public class LoginAuthRequest {

    private String account;
    private String password;
    private boolean remember;

    private String mobile;
    private String smsCode;

    public LoginAuthRequest(String account, String password, boolean remember) {
        this.account = account;
        this.password = password;
        this.remember = remember;
    }

    public LoginAuthRequest(String mobile, String smsCode) {
        this.mobile = mobile;
        this.smsCode = smsCode;
    }
}
