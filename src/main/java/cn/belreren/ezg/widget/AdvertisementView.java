/*
 * An image view that is hidden (GONE) from every constructor until a caller makes it visible, with
 * helpers that set its margins and its click handler.
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AdvertisementView extends ImageView {

    public AdvertisementView(Context context) {
        super(context);
        this.setVisibility(View.GONE);
    }

    public AdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setVisibility(View.GONE);
    }

    public AdvertisementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setVisibility(View.GONE);
    }

    /**
     * Replaces any existing layout params with LinearLayout params of full width and content
     * height, so the margins only take effect when the parent is a LinearLayout.
     */
    public void setLayoutMargins(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        AdvertisementView.this.setLayoutParams(params);
    }

    public void setImageOnClickListener(OnClickListener clickListener) {
        this.setOnClickListener(clickListener);
    }

}
