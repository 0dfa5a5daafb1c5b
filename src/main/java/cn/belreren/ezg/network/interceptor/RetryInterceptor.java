/*
 * Retries only on IOException, e.g. two failed attempts followed by a success return the third
 * response. An HTTP error response is returned at once, other exceptions propagate immediately,
 * and after three failures the last IOException is rethrown.
 */
package cn.belreren.ezg.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求重试: 连接失败(IOException)时再试, 最多共 MAX_TRIES 次
 */
public class RetryInterceptor implements Interceptor {

    private static final int MAX_TRIES = 3;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        IOException last = null;
        for (int i = 0; i < MAX_TRIES; i++) {
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }
}
