// Stand-in for com.github.library.bubbleview.BubbleLinearLayout: a LinearLayout drawn on a
// rounded "speech bubble" background.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout {
    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            // No arrow is drawn and no bubble attributes are read, unlike the library.
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.parseColor("#FFF4E5"));
            bubble.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
            setBackground(bubble);
        }
    }
}
