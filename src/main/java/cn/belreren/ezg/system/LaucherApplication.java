/*
 * Sets up process-wide services in onCreate: JPush, the GalleryFinal picker with a Glide-backed
 * loader, Bugtags and Baidu statistics. It also keeps a static application context and a static
 * foreground flag that callers set and clear. A stack of weak activity references is filled by
 * pushActivity and drained by finishAllActivities.
 */
package cn.belreren.ezg.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;

import cn.belreren.ezg.utils.UILImageLoader;
import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class LaucherApplication extends Application {

    /**
     * Null until onCreate runs; getAppContext returns it as is.
     */
    private static Context appContext;
    /**
     * Only markForeground and markBackground change it; nothing in this class sets it on its own.
     */
    private static boolean foreground = false;

    /**
     * 将Activity压入栈中
     */
    public synchronized void pushActivity(Activity activity) {
        // A weak reference lets a pushed activity be collected after it is destroyed; entries are
        // only removed by finishAllActivities.
        WeakReference<Activity> ref = new WeakReference<Activity>(activity);
        activityStack.push(ref);
    }

    private Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>();

    /**
     * 从栈中移除并逐个退出Activity
     */
    public synchronized void finishAllActivities() {

        // Pops newest first, so activities finish in reverse push order; references whose activity
        // was already collected are skipped, and the stack ends empty.
        while (!activityStack.empty()) {
            Activity activity = activityStack.pop().get();
            if (activity != null) {
                activity.finish();
            }

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        JPushInterface.setDebugMode(false); // 关闭调试日志
        JPushInterface.init(this);           // 初始化 JPush

        initGalleryFinal();


        // Every tracking switch is on, and the pattern "(.*)" matches every request URL.
        final BugtagsOptions options = new BugtagsOptions.Builder().
                trackingCrashLog(true).       //是否收集crash
                trackingConsoleLog(true).        //是否收集控制台日志
                trackingUserSteps(true).      //是否跟踪用户操作轨迹
                trackingNetworkURLFilter("(.*)").//自定义网络请求跟踪的URL(正则表达式)
                build();
        final BugtagsOptions options2 = new BugtagsOptions.Builder().
                trackingCrashLog(false).       //是否收集crash
                trackingConsoleLog(false).        //是否收集控制台日志
                trackingUserSteps(false).      //是否跟踪用户操作轨迹
                trackingNetworkURLFilter("(.*)").//自定义网络请求跟踪的URL(正则表达式)
                build();
        // Bugtags starts with the all-tracking options built above.
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0, options);
        //百度统计
        StatService.start(this);
    }

    private void initGalleryFinal() {


        ThemeConfig theme = new ThemeConfig.Builder().
                setTitleBarBgColor(Color.parseColor("#3A5899")).
                build();
         FunctionConfig functionConfig = new FunctionConfig.Builder().
                build();
        UILImageLoader uilImageLoader=new UILImageLoader();
        // Debug mode is on and picker animations are off; the picker draws images through
        // UILImageLoader with the blue title bar theme.
        CoreConfig config = new CoreConfig.Builder(this,uilImageLoader, theme).
                setDebug(true).
                setFunctionConfig(functionConfig).
                setNoAnimcation(true).
                build();

        GalleryFinal.init(config);
    }

    /**
     * 获取程序上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void markForeground() {
        foreground = true;
    }

    public static void markBackground() {
        foreground = false;
    }
}
