/*
 * Binds BrandServiceAdapter.InfoViewHolder to its row: the constructor finds three TextViews and
 * one CardView by id and writes them into the holder, which it keeps until unbind. unbind sets all
 * four fields and the holder to null, so it may run only once; a second call throws
 * IllegalStateException.
 */
package cn.belreren.ezg.adapter.buy;

import android.support.v7.widget.CardView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BrandServiceInfoBinder<T extends BrandServiceAdapter.InfoViewHolder> implements Unbinder {

    protected T holder;

    public BrandServiceInfoBinder(T target, Finder finder, Object source) {
        this.holder = target;
        // The quoted string names the field in the error that findRequiredViewAsType raises when
        // the id is missing or the view has another type.
        target.itemBsInfoKf = finder.findRequiredViewAsType(source, R.id.item_bs_info_kf, "field 'itemBsInfoKf'", TextView.class);
        target.itemBsInfoPhone = finder.findRequiredViewAsType(source, R.id.item_bs_info_phone, "field 'itemBsInfoPhone'", TextView.class);
        target.itemBsInfoAdd = finder.findRequiredViewAsType(source, R.id.item_bs_info_add, "field 'itemBsInfoAdd'", TextView.class);
        target.itemBsInfoCv = finder.findRequiredViewAsType(source, R.id.item_bs_info_cv, "field 'itemBsInfoCv'", CardView.class);
    }

    @Override
    public void unbind() {
        T target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemBsInfoKf = null;
        target.itemBsInfoPhone = null;
        target.itemBsInfoAdd = null;
        target.itemBsInfoCv = null;

        this.holder = null;
    }
}
