/*
 * Application interceptor that swaps a request's body for a ProgressRequestBody carrying the given
 * listener, so uploads can report progress. It keeps the method and the rest of the request.
 */
package cn.belreren.ezg.network.interceptor;

import java.io.IOException;

import cn.belreren.ezg.upload.ProgressRequestBody;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用于上传进度
 */

public class ProgressRequestInterceptor implements Interceptor {

    private ProgressRequestBody.ProgressListener listener;

    public ProgressRequestInterceptor(ProgressRequestBody.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        Request progressRequest = null;


        // Bodiless requests such as GET have nothing to measure and pass through untouched.
        if (originalRequest.body() == null) {

            return chain.proceed(originalRequest);
        }

        // newBuilder keeps the URL and headers, and method() reattaches the original verb with the
        // wrapped body.
        progressRequest = originalRequest.newBuilder()

                .method(originalRequest.method(), new ProgressRequestBody(originalRequest.body(), listener))

                .build();


        return chain.proceed(progressRequest);
    }
}
