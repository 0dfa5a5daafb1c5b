/*
 * Base for the app's screens: it links the activity lifecycle to the push, bug-report and
 * analytics SDKs, and tracks RxJava subscriptions. onCreate creates the subscription list and
 * registers the activity with LaucherApplication. onResume and onPause make matching SDK
 * resume/pause and page start/end calls and call the application's markForeground/markBackground.
 * onPause also cancels and clears every collected subscription, so a subclass must add its
 * subscriptions after onCreate and cannot expect them to last past a pause.
 */
package cn.belreren.ezg.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import cn.belreren.ezg.system.LaucherApplication;
import cn.belreren.ezg.utils.AppUtils;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.bugtags.library.Bugtags;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses add their requests here. The list is created in onCreate, so adding to it before
     * super.onCreate would hit null.
     */
    protected List<Subscription> subscriptions;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new ArrayList<>();
        // 设置Session间隔时间为1秒
        StatService.setSessionTimeOut(1);
        // 关闭debug
        StatService.setDebugOn(false);
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, false);

        // The cast needs the manifest's application class to be LaucherApplication, otherwise it
        // throws ClassCastException.
        LaucherApplication application = (LaucherApplication) getApplication();
        application.pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        Bugtags.onResume(this);

        StatService.onResume(this);
        // 手动埋点页面统计数据
        StatService.onPageStart(this, AppUtils.getPageName(this, this.getClass()));
        LaucherApplication.markForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        Bugtags.onPause(this);

        StatService.onPause(this);
        // 手动埋点页面统计数据
        StatService.onPageEnd(this, AppUtils.getPageName(this, this.getClass()));
        // Cancels pending requests when the screen leaves the foreground, so their callbacks do
        // not run on a paused activity.
        unsubscribeAll();
        LaucherApplication.markBackground();
    }

    /**
     * Unsubscribes only the subscriptions still active, then empties the list so the next pause
     * does not walk old entries.
     */
    protected void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch goes to Bugtags first; the return value still comes from normal dispatch.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }
}
