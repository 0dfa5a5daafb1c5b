/*
 * An ExpandableListView that grows to the height of all its rows instead of scrolling inside
 * itself.
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NRollExpandableListView extends ExpandableListView {

    public NRollExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored. AT_MOST with Integer.MAX_VALUE >> 2 (536870911)
        // lets every row be measured, and that size still fits the MeasureSpec size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
