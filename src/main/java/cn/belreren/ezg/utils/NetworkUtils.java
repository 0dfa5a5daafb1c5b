/*
 * Reports whether the device's currently active network is available; with no active network at
 * all, the result stays false.
 */
package cn.belreren.ezg.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null) {
            isAvailable = manager.getActiveNetworkInfo().isAvailable();
        }
        return isAvailable;
    }
}
