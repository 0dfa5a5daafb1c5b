/*
 * Manages a draggable PopupWindow built from an inflated floating layout. The constructor inflates
 * the views, creates a popup sized to its content, and installs a touch listener that drives
 * dragging, clicking and long-press hiding from one gesture. A press schedules a hide one second
 * later. Any move repositions the popup, cancels the hide and cancels the click. A release cancels
 * the hide and performs a click only if nothing moved. dismissIfShowing hides the popup and is
 * used by the long-press path.
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.belreren.ezg.R;
import cn.belreren.ezg.utils.AppUtils;

/**
 * 悬浮球
 */

public class FloatingView {
    private PopupWindow popupWindow;
    private View floatingView;
    private ImageView advImage;
    private Context context;
    private View fragmentView;
    private AppUtils screenAdapter;

    public FloatingView(Context context) {
        this.context = context;
        screenAdapter = new AppUtils(context, 0.9f);
        initView();
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        floatingView = inflater.inflate(R.layout.layout_floating_view, null);
        fragmentView = inflater.inflate(R.layout.fragment_buy, null);
        advImage = (ImageView) floatingView.findViewById(R.id.adv_9);

        // Both dimensions wrap the floating layout, so the popup is only as large as its content.
        popupWindow = new PopupWindow(floatingView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state that lives in the listener, reset by each ACTION_DOWN.
            private int downX;
            private int downY;
            private int moveX;
            private int moveY;
            private boolean clicked;
            // new Handler() binds to the looper of the thread that runs initView, so the delayed
            // hide runs on that thread.
            Handler handler = new Handler();
            // 长按一秒后隐藏悬浮窗
            Runnable longPressRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissIfShowing();
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();// 获取手指初次接触屏幕时的x坐标
                        downY = (int) event.getY();// 获取手指初次接触屏幕时的y坐标
                        clicked = true;
                        // If the finger stays down without moving for 1000 ms, the popup is
                        // hidden. An earlier move or release removes the callback first.
                        handler.postDelayed(longPressRunnable, 1000);
                        break;
                    case MotionEvent.ACTION_MOVE: // 移动
                        // getX is relative to the view while getRawX is relative to the screen, so
                        // their difference is the popup's new left edge. For example, a touch at
                        // x=30 inside the view with the finger at raw 500 gives 470, which keeps
                        // the finger on the same spot of the view.
                        moveX = (int) event.getRawX() - downX;
                        moveY = (int) event.getRawY() - downY;
                        // -1 keeps the current width and height. true forces the update even if
                        // the popup's state would not otherwise change.
                        popupWindow.update(moveX, moveY, -1, -1, true);//相对于屏幕左上角偏移
                        // Even a one-pixel move counts as a drag, so the release that follows will
                        // not click.
                        clicked = false;
                        handler.removeCallbacks(longPressRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.removeCallbacks(longPressRunnable);
                        if (clicked) {
                            // The listener consumes every event, so the view's normal click
                            // detection never runs, and the click is triggered by hand.
                            floatingView.performClick();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The isShowing check makes this a no-op when the popup is already hidden, such as a long
     * press after a dismiss.
     */
    public void dismissIfShowing() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
