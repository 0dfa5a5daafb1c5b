/*
 * Abstract RxJava Observer whose onError turns network failures into toasts and leaves onNext to
 * subclasses. It checks connectivity first, then handles connect failures, Retrofit HttpException
 * bodies parsed by Gson into ResponseMessage, and socket timeouts. Other error types show nothing.
 */
package cn.belreren.ezg.net.rx;

import android.content.Context;
import android.widget.Toast;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.utils.NetworkUtils;
import cn.belreren.ezg.widget.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

public abstract class ToastErrorSubscriber<T> implements Observer<T> {

    private ProgressDialogAction loadingAction;
    private Context context;
    private Gson gson;

    public ToastErrorSubscriber(Context context) {
        this.context = context;
        gson = new Gson();
    }

    @Override
    public void onCompleted() {
        if (loadingAction != null) {
            loadingAction.dismissDialog();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, R.string.network_break, 2000);
        } else if (e instanceof ConnectException) {
            ToastUtil.showToast(context, R.string.network_busyness, 2000);
        } else if (e instanceof HttpException) { // 服务器返回的错误
            HttpException response = (HttpException) e;
            try {
                // The server's error body is parsed, and when parsing yields an object its message
                // is shown for 2000 ms. Read and parse failures are caught and show no toast.
                String string = response.response().errorBody().string();
                ResponseMessage message = gson.fromJson(string, ResponseMessage.class);
                if (message != null) {
                    ToastUtil.showToast(context, message.getMessage(), 2000);
                }
            } catch (JsonSyntaxException | IOException e1) {

            }
        } else if (e instanceof SocketTimeoutException) {
            Toast.makeText(context, R.string.network_connect_time_out, Toast.LENGTH_SHORT).show();
        }
        if (loadingAction != null) {
            loadingAction.dismissDialog();
        }
    }

}
