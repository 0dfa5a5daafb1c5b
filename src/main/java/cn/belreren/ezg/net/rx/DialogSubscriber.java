/*
 * Base RxJava subscriber for network calls. Subclasses supply onNext, and this class handles the
 * end of the stream: on completion or error it unsubscribes and dismisses the optional
 * ProgressDialogAction. onError checks connectivity first, then picks a toast by exception type.
 * For a Retrofit HttpException it reads the server's error body and parses it with Gson. It then
 * logs the full stack trace. A subscriber built without a dialog action skips every dismiss step.
 */
package cn.belreren.ezg.net.rx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.index.LoginActivity;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.system.LaucherApplication;
import cn.belreren.ezg.utils.NetworkUtils;
import cn.belreren.ezg.widget.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 提示网络错误并关闭加载框
 */
public abstract class DialogSubscriber<T> extends Subscriber<T> {

    /**
     * Stays null when no action is given, and every dialog call checks for that.
     */
    private ProgressDialogAction loadingAction;
    private Context context;
    private Gson gson;

    public DialogSubscriber(ProgressDialogAction loadingAction, Context context) {
        if (loadingAction != null)
            this.loadingAction = loadingAction;
        gson = new Gson();
        this.context = context;
    }

    /**
     * Use this constructor for calls that show no loading dialog.
     */
    public DialogSubscriber(Context context) {
        this.context = context;
        gson = new Gson();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
        unsubscribe();
        if (loadingAction != null) {
            loadingAction.dismissDialog();

        }


    }


    public void dismissLoading() {
        if (loadingAction != null) {
            loadingAction.dismissDialog();

        }

    }

    @Override
    public void onError(Throwable e) {
        // Connectivity is tested before the exception type, so any error raised while offline
        // shows only the network-break toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_break, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ConnectException) {
            Toast.makeText(context, R.string.network_busyness, Toast.LENGTH_SHORT).show();
        } else if (e instanceof HttpException) { // 服务器返回的错误
            HttpException response = (HttpException) e;
            try {
                // The whole error body is read as one string, and a failed read lands in the
                // IOException branch below.
                String string = response.response().errorBody().string();
                ResponseMessage message = gson.fromJson(string, ResponseMessage.class);
                // A null parse result skips the toast for this response.
                if (message != null) {
                    if (!message.getMessage().contains("") && response.code() != 401) {
                        if (message.getMessage().equals("")) {
                            dismissLoading();
                            return;
                        }
                    } else {
                        ((LaucherApplication) LaucherApplication.getAppContext()).finishAllActivities();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                    ToastUtil.showToast(context, message.getMessage(), 2000);

                }
            } catch (JsonSyntaxException | IOException ex) {
                // The multi-catch needs instanceof to tell a malformed body, which gets the parse
                // toast, from a failed read, which gets the general network toast.
                if (ex instanceof JsonSyntaxException)
                    Toast.makeText(context, R.string.network_gson_exception, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
            }
        } else if (e instanceof SocketTimeoutException) {
            Toast.makeText(context, R.string.network_connect_time_out, Toast.LENGTH_SHORT).show();
        } else if (e instanceof SocketException) {
            Toast.makeText(context, R.string.network_busyness, Toast.LENGTH_SHORT).show();
        } else if (e != null) {
            Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
        }

        // The trace is written into a string so it can be logged as one error entry under
        // exceptionTag, after the chosen toast is shown.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        String stackTrace = stringWriter.toString();
        Log.e("exceptionTag", stackTrace);

        // Like onCompleted, this stops the subscription before hiding the dialog.
        unsubscribe();
        if (loadingAction != null) {
            loadingAction.dismissDialog();

        }
    }

}
