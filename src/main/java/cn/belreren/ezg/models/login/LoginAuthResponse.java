/*
 * Carries the code and state values of a login authorization reply.
 */
package cn.belreren.ezg.models.login;

import lombok.Data;

@Data
public class LoginAuthResponse {

    private String code;
    private String state;

}
