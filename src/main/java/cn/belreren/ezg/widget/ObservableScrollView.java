/*
 * A ScrollView that reports scroll position changes and overscroll events to two optional
 * listeners. Each listener is set independently and is called after the ScrollView's own handling.
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {
    /**
     * Both listeners start as null, and a null listener is simply skipped.
     */
    private ScrollViewListener scrollViewListener = null;
    private ScrolledOverListener scrolledOverListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setOnScrolledOverListener(ScrolledOverListener overListener) {
        this.scrolledOverListener = overListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first so the view's scroll state is updated before the listener sees x, y and
        // the old values.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedX and clampedY tell the listener whether the scroll hit an edge on that axis.
        if (scrolledOverListener != null) {
            scrolledOverListener.onScrolledOver(this, scrollX, scrollY, clampedX, clampedY);
        }
    }

    public interface ScrollViewListener {
        void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface ScrolledOverListener {
        void onScrolledOver(ObservableScrollView scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
