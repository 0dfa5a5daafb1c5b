/*
 * Binds the text view and the image view of a BuySelectLogisticsAdapter.ViewHolder by id, and
 * clears both again in unbind.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class SelectLogisticsViewBinder<T extends BuySelectLogisticsAdapter.ViewHolder> implements Unbinder {
    protected T target;


    public SelectLogisticsViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each required lookup throws on a missing id or a wrong view type, and the error names
        // the field.
        target.selectLogisticsTextView = finder.findRequiredViewAsType(source, R.id.tv_cb_select_logistics, "field 'selectLogisticsTextView'", TextView.class);
        target.selectLogistics = finder.findRequiredViewAsType(source, R.id.iv_select_logistics, "field 'selectLogistics'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so a null here means unbind already ran, and
        // the repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.selectLogisticsTextView = null;
        target.selectLogistics = null;

        this.target = null;
    }
}
