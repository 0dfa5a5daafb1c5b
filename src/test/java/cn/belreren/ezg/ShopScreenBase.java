/*
 * Runs after the inherited startBackend, because JUnit calls a superclass's @Before methods first,
 * so the backend is up when logIn calls it. logIn sends the demo credentials, with the password
 * hashed by Md5Utils, to get a code. It then trades that code for an access token and stores the
 * token in the app's default-named shared preferences.
 */
package cn.belreren.ezg;

import android.content.Context;

import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.login.LoginAuthRequest;
import cn.belreren.ezg.models.login.LoginTokenRequest;
import cn.belreren.ezg.models.login.LoginTokenResponse;
import cn.belreren.ezg.utils.Md5Utils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens driven against the backend stand-in as the demo account: logs in and saves the token the
 * way the login screen does.
 */
public abstract class ShopScreenBase extends BackendTestBase {

    @Before
    public void logIn() throws Exception {
        UserApi users = service(UserApi.class);
        String code = users.authenticate(new LoginAuthRequest("13800138000", Md5Utils.md5("ezg123456"), true))
                .toBlocking().first().getCode();
        LoginTokenResponse token = users.fetchToken(new LoginTokenRequest(code)).toBlocking().first();
        // commit writes synchronously, unlike apply, so the token is on disk before a test builds
        // its first screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE)
                .edit().putString("accessToken", token.getAccessToken()).commit();
    }
}
