/*
 * A GridView that grows to the height of all its rows instead of scrolling inside itself.
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NRollGridView extends GridView {

    public NRollGridView(Context context) {
        super(context);
    }

    public NRollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height is replaced by a very large AT_MOST bound (Integer.MAX_VALUE >> 2,
        // or 536870911), so the grid measures and reports every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
