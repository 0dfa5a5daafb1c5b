/*
 * A LinearLayout that fills itself from the layout_hostbar_bottom resource.
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.belreren.ezg.R;

public class BottomHostBar extends LinearLayout {

    /**
     * Inflates nothing, so a bar built from code alone has no children.
     */
    public BottomHostBar(Context context) {
        super(context);
    }

    public BottomHostBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_hostbar_bottom, this, true);
    }
}
