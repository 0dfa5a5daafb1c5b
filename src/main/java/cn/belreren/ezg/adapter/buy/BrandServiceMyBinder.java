/*
 * Binds BrandServiceAdapter.MyViewHolder to its row view. The constructor looks up five TextViews,
 * an ImageView and a CardView by id, casts each to its holder field's type and keeps the holder.
 * unbind nulls all seven fields and then the holder, which makes any further unbind throw
 * IllegalStateException.
 */
package cn.belreren.ezg.adapter.buy;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BrandServiceMyBinder<T extends BrandServiceAdapter.MyViewHolder> implements Unbinder {

    protected T holder;

    public BrandServiceMyBinder(T target, Finder finder, Object source) {
        this.holder = target;
        // Each lookup fails with an exception naming the quoted field if the row layout lacks the
        // id, so the layout must carry all seven.
        target.itemBsKf = finder.findRequiredViewAsType(source, R.id.item_bs_kf, "field 'itemBsKf'", TextView.class);
        target.itemContactPhone = finder.findRequiredViewAsType(source, R.id.item_contact_phone, "field 'itemContactPhone'", TextView.class);
        target.itemSellPhone = finder.findRequiredViewAsType(source, R.id.item_sell_phone, "field 'itemSellPhone'", TextView.class);
        target.itemQq = finder.findRequiredViewAsType(source, R.id.item_qq, "field 'itemQq'", TextView.class);
        target.itemFax = finder.findRequiredViewAsType(source, R.id.item_fax, "field 'itemFax'", TextView.class);
        target.itemBsIv = finder.findRequiredViewAsType(source, R.id.item_bs_iv, "field 'itemBsIv'", ImageView.class);
        target.itemBsCv = finder.findRequiredViewAsType(source, R.id.item_bs_cv, "field 'itemBsCv'", CardView.class);
    }

    @Override
    public void unbind() {
        // Reading the holder into a local first lets the null check catch a repeated unbind before
        // any field is touched.
        T target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemBsKf = null;
        target.itemContactPhone = null;
        target.itemSellPhone = null;
        target.itemQq = null;
        target.itemFax = null;
        target.itemBsIv = null;
        target.itemBsCv = null;

        this.holder = null;
    }
}
