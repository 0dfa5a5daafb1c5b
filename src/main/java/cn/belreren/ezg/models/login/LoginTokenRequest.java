/*
 * Builds an authorization_code token request; the constructor stamps the time in Unix seconds and
 * derives clientSecret from that timestamp.
 */
package cn.belreren.ezg.models.login;

import cn.belreren.ezg.utils.Md5Utils;
import lombok.Data;

@Data
public class LoginTokenRequest {

    private String code;

    private String clientId="YOUR_CLIENT_ID";
    private String grantType="authorization_code";
    private String clientSecret;
    private long timestamp;

    public LoginTokenRequest(String code){
        this.code=code;

        // clientSecret is computed only here, so changing timestamp later through its setter
        // leaves the secret unchanged.
        this.timestamp=System.currentTimeMillis()/1000;
        //密码 = md5(密钥 + timestamp)
        this.clientSecret=Md5Utils.md5("YOUR_CLIENT_SECRET"+ timestamp);

    }
}
