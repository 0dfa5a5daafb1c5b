// Stand-in for the Bugtags SDK (com.bugtags.library.Bugtags), which is not served.
// No reporting service here: start keeps the app key and options; the lifecycle and touch
// hooks do nothing.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

public class Bugtags {

    private static String appKey;
    private static BugtagsOptions options;

    public static void start(String key, Application application, int invocationEvent, BugtagsOptions opts) {
        appKey = key;
        options = opts;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
