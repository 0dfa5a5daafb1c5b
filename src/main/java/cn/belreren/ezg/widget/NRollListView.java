/*
 * A ListView that takes the full height of its items, so it shows all of them rather than
 * scrolling within itself.
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NRollListView extends ListView {

    public NRollListView(Context context) {
        super(context);
    }

    public NRollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NRollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever height the parent offers is discarded. An AT_MOST spec of 536870911
        // (Integer.MAX_VALUE >> 2) lets the list sum all item heights while staying within the
        // MeasureSpec size range.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
