/*
 * Butter Knife binder for MerInfoAdapter.MyViewHolder that looks up six TextViews by id in the
 * constructor and nulls them in unbind. The first unbind clears the target reference, so a second
 * unbind throws IllegalStateException.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MerInfoViewBinder<T extends MerInfoAdapter.MyViewHolder> implements Unbinder {
    protected T target;

    public MerInfoViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup throws if its id is absent or is not a TextView, and the string argument
        // names the field in that error.
        target.itemMerInfoName = finder.findRequiredViewAsType(source, R.id.item_mer_info_name, "field 'itemMerInfoName'", TextView.class);
        target.itemMerCphone = finder.findRequiredViewAsType(source, R.id.item_mer_cphone, "field 'itemMerCphone'", TextView.class);
        target.itemMerInfoSphone = finder.findRequiredViewAsType(source, R.id.item_mer_info_sphone, "field 'itemMerInfoSphone'", TextView.class);
        target.itemMerInfoFax = finder.findRequiredViewAsType(source, R.id.item_mer_info_fax, "field 'itemMerInfoFax'", TextView.class);
        target.itemMerInfoAdd = finder.findRequiredViewAsType(source, R.id.item_mer_info_add, "field 'itemMerInfoAdd'", TextView.class);
        target.itemMerInfoFphone = finder.findRequiredViewAsType(source, R.id.item_mer_info_fphone, "field 'itemMerInfoFphone'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is null only after an earlier unbind, so a repeat call is rejected here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemMerInfoName = null;
        target.itemMerCphone = null;
        target.itemMerInfoSphone = null;
        target.itemMerInfoFax = null;
        target.itemMerInfoAdd = null;
        target.itemMerInfoFphone = null;

        this.target = null;
    }
}
