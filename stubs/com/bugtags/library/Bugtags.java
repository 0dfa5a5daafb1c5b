// Stand-in for the Bugtags SDK (com.bugtags.library.Bugtags), which is not served.
// No reporting service here: start, the lifecycle and the touch hooks do nothing.
package com.bugtags.library;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

public class Bugtags {

    public static void start(String key, Application application, int invocationEvent, BugtagsOptions opts) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
