/*
 * Adds no behaviour of its own: both constructors pass straight to the library FlowLayout, which
 * does all measuring and wrapping.
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * 自动换行布局：子视图从左到右排列，一行放不下时换到下一行。
 */
public class PredicateLayout extends FlowLayout {

    public PredicateLayout(Context context) {
        super(context);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
