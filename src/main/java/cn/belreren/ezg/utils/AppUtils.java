/*
 * Mixes static app helpers with a small per-instance screen calculator. The constructor reads
 * display metrics once, and the fields are final, so width, height and the ratio-based size
 * reflect the screen at construction and do not follow rotation. The static methods cover dp
 * conversion, package and platform details, APK installation, runtime permissions and a network
 * check. Several getters and converters with different names share one implementation.
 */
package cn.belreren.ezg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.belreren.ezg.system.LaucherApplication;

/**
 * App and screen helpers. As an object it is a screen-metrics helper: the screen size in pixels
 * and a size that is the given ratio of the screen width (e.g. 0.25f gives a quarter of the width,
 * used for item images).
 */
public class AppUtils {

    /**
     * Request code passed to ActivityCompat.requestPermissions; the activity receives it back in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    private final int screenWidth;
    private final int screenHeight;
    private final int size;

    public AppUtils(Context context, float ratio) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The cast truncates, e.g. 1080 px at 0.25f gives 270, and 1081 px also gives 270.
        size = (int) (screenWidth * ratio);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 屏幕宽度乘以比例
     */
    public int getSize() {
        return size;
    }

    /**
     * getImageSize, getItemSize, getItemWidth and getScaledWidth all return the same value as
     * getSize.
     */
    public int getImageSize() {
        return size;
    }

    public int getItemSize() {
        return size;
    }

    public int getItemWidth() {
        return size;
    }

    public int getScaledWidth() {
        return size;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values, e.g. 10 dp
        // at density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * dpToPx and dpToPixels are aliases of dp2px.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPixels(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * 统计用的页面名
     */
    public static String getPageName(Context context, Class<?> cls) {
        // The context is unused; only the class's simple name is returned.
        return cls.getSimpleName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getPlatformName() {
        return "Android";
    }

    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package gives 0 here and an empty version name in getVersionName.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package data only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 申请尚未授予的权限
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are collected; when all are granted no request is
            // made, so no dialog appears and no result callback arrives.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
        }
    }

    public static boolean isNetworkConnected() {
        // Delegates to NetworkUtils with the application context, so callers need no context of
        // their own.
        return NetworkUtils.isNetworkAvailable(LaucherApplication.getAppContext());
    }
}
