/*
 * Binds BrandServiceAdapter.HeadViewHolder: the constructor finds the header TextView by id and
 * stores it in the holder, and unbind clears that field and the holder, so a second unbind throws.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BrandServiceHeadBinder<T extends BrandServiceAdapter.HeadViewHolder> implements Unbinder {

    protected T holder;

    public BrandServiceHeadBinder(T target, Finder finder, Object source) {
        this.holder = target;
        target.itemBsHead = finder.findRequiredViewAsType(source, R.id.item_bs_head, "field 'itemBsHead'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemBsHead = null;

        this.holder = null;
    }
}
