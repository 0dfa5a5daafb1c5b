/*
 * Shows messages through one shared Toast, so a new message replaces the text of the current one
 * instead of queuing behind it.
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * Toast展示工具类
 */
public class ToastUtil {
    /**
     * Created on first use with that call's context and reused afterwards, so later calls only
     * change the text.
     */
    private static Toast toast;

    /**
     * 复用同一个Toast显示提示信息
     *
     * @param context  上下文
     * @param msg      接受Toast提示信息
     * @param duration 未使用，始终为短时显示
     */
    public static void showToast(Context context, String msg, int duration) {
        if (toast != null) {
            toast.setText(msg);
        } else {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    /**
     * Resolves a string resource id to its text and delegates to the String overload.
     */
    public static void showToast(Context context, int msg, int duration) {
        Resources res = context.getResources();
        String text = res.getString(msg);
        showToast(context, text, duration);
    }
}
