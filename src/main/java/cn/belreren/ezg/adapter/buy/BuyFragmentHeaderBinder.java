/*
 * Binds BuyFragmentHeaderTypeAdapter.ViewHolder to its header item: the constructor fills the type
 * image and name fields by id, and unbind clears both and the holder, throwing
 * IllegalStateException if called twice.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BuyFragmentHeaderBinder<T extends BuyFragmentHeaderTypeAdapter.ViewHolder> implements Unbinder {

    protected T holder;

    public BuyFragmentHeaderBinder(T target, Finder finder, Object source) {
        this.holder = target;
        target.typeImage = finder.findRequiredViewAsType(source, R.id.iv_header_type, "field 'typeImage'", ImageView.class);
        target.typeName = finder.findRequiredViewAsType(source, R.id.tv_header_type, "field 'typeName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.typeImage = null;
        target.typeName = null;

        this.holder = null;
    }
}
