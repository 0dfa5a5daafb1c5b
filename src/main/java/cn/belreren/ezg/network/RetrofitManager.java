/*
 * Builds a Retrofit instance whose OkHttp client depends on the constructor chosen: the shared
 * OkHttpManager client, a client with a disk cache, one that reports download progress to a
 * notification, or one that reports upload progress to a dialog. The three specialised clients
 * start from the same timeouts and header and retry interceptors as the shared one. initRetrofit
 * may add a host-rewriting interceptor, then wires in Gson conversion and an RxJava call adapter.
 * createService returns API proxies from that instance.
 */
package cn.belreren.ezg.network;

import android.util.Log;

import cn.belreren.ezg.network.interceptor.CacheControlInterceptor;
import cn.belreren.ezg.network.interceptor.HeaderInterceptor;
import cn.belreren.ezg.network.interceptor.ProgressInterceptor;
import cn.belreren.ezg.network.interceptor.ProgressRequestInterceptor;
import cn.belreren.ezg.network.interceptor.RetryInterceptor;
import cn.belreren.ezg.upload.ProgressRequestBody;
import cn.belreren.ezg.widget.NotificationHelper;
import cn.belreren.ezg.widget.UploadProgressDialog;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RetrofitManager {

    private Retrofit retrofit = null;

    public RetrofitManager() {

        // Reuses the singleton client, so services made through this constructor share its
        // connection pool.
        initRetrofit(OkHttpManager.getInstance().getClient());
    }

    public RetrofitManager(File file) {
        // The cache is capped at 1024 * 1024 * 10 = 10,485,760 bytes in the given directory.
        // CacheControlInterceptor is a network interceptor, so it sees only responses fetched from
        // the network, not ones served from the cache.
        initRetrofit(newClientBuilder()
                // 设置缓存
                .cache(new Cache(file, 1024 * 1024 * 10))
                // 缓存拦截器
                .addNetworkInterceptor(new CacheControlInterceptor())
                .build());
    }

    /*
    设置下拉通知  progress
     */
    public RetrofitManager(final NotificationHelper helper, final String title) {
        initRetrofit(newClientBuilder()
                .addInterceptor(new ProgressInterceptor(new ProgressInterceptor.ProgressListener() {
                    @Override
                    public void onProgress(long bytesRead, long totalLength, boolean done) {

                        // At the end of the body the notification title is set and its text
                        // cleared. Before that, both byte counts are cast to int and passed to
                        // updateProgress with the total first and the bytes read second.
                        if (done) {
                            helper.getBuilder().setContentTitle(title);
                            helper.updateText("");
                        } else {
                            helper.updateProgress(Long.valueOf(totalLength).intValue(), Long.valueOf(bytesRead).intValue(), false);
                        }
                    }
                }))
                .build());
    }

    public RetrofitManager(final UploadProgressDialog dialog) {
        initRetrofit(newClientBuilder()
                .addInterceptor(new ProgressRequestInterceptor(new ProgressRequestBody.ProgressListener() {
                    @Override
                    public void onProgress(final long bytesWritten, final long contentLength) {

                        // The percentage is set inside an Observable subscribed on the Android
                        // main thread, so dialog.setProgress runs on the UI thread even when the
                        // listener is called from a background thread.
                        Observable.create(new Observable.OnSubscribe() {
                            @Override
                            public void call(Object o) {
                                publishProgress((Subscriber) o);
                            }

                            public void publishProgress(Subscriber<? super Object> subscriber) {
                                Log.i("", (int) (Long.valueOf(bytesWritten).floatValue() / Long.valueOf(contentLength).floatValue() * 100) + "");

                                // Percent is bytesWritten / contentLength * 100 in float,
                                // truncated to int; 512 of 2048 bytes gives 0.25 * 100 = 25.
                                dialog.setProgress((int) (Long.valueOf(bytesWritten).floatValue() / Long.valueOf(contentLength).floatValue() * 100));
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Object>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }

                                    @Override
                                    public void onNext(Object o) {

                                    }
                                });
                    }
                }))
                .build());
    }

    /**
     * Shared base for the specialised constructors, with the same 15 s connect, 10 s read and 30 s
     * write timeouts and two interceptors as OkHttpManager. Each call returns a new builder, so
     * added caches or interceptors stay with one instance.
     */
    private OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder()
                //设置连接超时
                .connectTimeout(15, TimeUnit.SECONDS)
                //设置读取超时
                .readTimeout(10, TimeUnit.SECONDS)
                //设置写入超时
                .writeTimeout(30, TimeUnit.SECONDS)
                //添加Headerintercept
                .addInterceptor(new HeaderInterceptor())
                // 请求重试
                .addInterceptor(new RetryInterceptor());
    }

    private void initRetrofit(OkHttpClient client) {
        Gson gson = new Gson();
        // -Dezg.server=http://host:port sends every request (absolute URLs too) to that server, keeping path and query
        final HttpUrl server = HttpUrl.parse(System.getProperty("ezg.server", ""));
        // When parse returns null, the client is used unchanged.
        if (server != null) {
            // newBuilder copies the client and appends this interceptor after those already set,
            // so the rewrite happens after the header and retry interceptors have passed the
            // request on.
            client = client.newBuilder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder()
                            .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            }).build();
        }
        // The adapter factory subscribes calls on Schedulers.io(), so Observable-returning
        // services do their network work there unless the caller changes it. Relative endpoint
        // paths resolve against this base URL.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    public <T> T createService(Class<T> service) {

        // Each call creates a new proxy from the same Retrofit instance, so every service built by
        // this manager shares one client.
        return retrofit.create(service);
    }


}
