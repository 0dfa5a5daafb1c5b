/*
 * Lazily builds one OkHttpClient behind a singleton and hands it out, so every caller of
 * getInstance shares its connection settings, header interceptor and retry interceptor.
 */
package cn.belreren.ezg.network;

import cn.belreren.ezg.network.interceptor.HeaderInterceptor;
import cn.belreren.ezg.network.interceptor.RetryInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpManager {

    private static OkHttpManager instance = null;

    private OkHttpClient client = null;

    private OkHttpManager() {
        // Interceptors run in the order added, so HeaderInterceptor handles each request before
        // RetryInterceptor.
        client = new OkHttpClient.Builder()
                //设置连接超时
                .connectTimeout(15, TimeUnit.SECONDS)
                //设置读取超时
                .readTimeout(10, TimeUnit.SECONDS)
                //设置写入超时
                .writeTimeout(30, TimeUnit.SECONDS)
                //添加请求头拦截助手
                .addInterceptor(new HeaderInterceptor())
                //添加请求重试拦截助手
                .addInterceptor(new RetryInterceptor())
                .build();
    }

    public static OkHttpManager getInstance() {
        // The first check avoids locking once the instance exists, and the second check inside the
        // lock stops two racing threads from each building a client.
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null)
                    instance = new OkHttpManager();
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
