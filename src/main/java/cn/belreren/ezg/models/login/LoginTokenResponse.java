/*
 * Holds a token reply: access token, type, lifetime and user.
 */
package cn.belreren.ezg.models.login;

import lombok.Data;

@Data
public class LoginTokenResponse {

    private String accessToken;
    private String tokenType;
    private long expiresIn;
    private User user;

}
