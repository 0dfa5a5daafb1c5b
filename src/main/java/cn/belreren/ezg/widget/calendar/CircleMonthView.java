/*
 * Supplies MonthView's selection mark as a filled circle in selectPaint's colour.
 */
package cn.belreren.ezg.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 选中日期以实心圆标出的月视图。
 */
public class CircleMonthView extends MonthView {

    public CircleMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSelection(Canvas canvas, float cx, float cy, float r) {
        // Raising the circle by 0.15r and shrinking it to 0.85r, e.g. r = 40 gives a radius-34
        // circle centred 6 px above the cell centre, places it around the number drawn on the cy
        // baseline.
        canvas.drawCircle(cx, cy - r * 0.15f, r * 0.85f, selectPaint);
    }
}
