/*
 * Reads the saved token on every request, so a login or logout takes effect on the next call
 * without rebuilding the client. With no token, or before the application context exists, the
 * request goes out unchanged.
 */
package cn.belreren.ezg.network.interceptor;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belreren.ezg.system.LaucherApplication;
import cn.belreren.ezg.utils.FormatUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头拦截: 带上登录时保存的 accessToken (Authorization: Bearer &lt;token&gt;)
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = readAccessToken();
        if (FormatUtils.isEmpty(token)) {
            return chain.proceed(request);
        }
        // header() replaces any Authorization value already on the request rather than adding a
        // second one.
        return chain.proceed(request.newBuilder()
                .header("Authorization", "Bearer " + token)
                .build());
    }

    private String readAccessToken() {
        Context context = LaucherApplication.getAppContext();
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        // Returns null when no token has been stored under this key.
        return prefs.getString("accessToken", null);
    }
}
