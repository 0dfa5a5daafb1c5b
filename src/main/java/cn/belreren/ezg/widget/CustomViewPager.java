/*
 * A ViewPager that catches IllegalArgumentException from its touch handling instead of letting it
 * propagate.
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // After the exception, the event counts as not consumed.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // If the exception is thrown, this returns false, so the pager does not intercept and
            // the event goes on to its children.
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
        }
        return false;
    }

}
