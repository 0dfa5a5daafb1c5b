/*
 * Butter Knife binder that fills the eight view fields of a BuyOrderDetailAdapter.ViewHolder from
 * a row view and clears them again on unbind. The constructor looks each view up by id with
 * findRequiredViewAsType, passing the field name for the error it throws when a view is missing or
 * has the wrong type. unbind nulls every field and then its own target reference, so a second
 * unbind call throws IllegalStateException.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BuyOrderDetailViewBinder<T extends BuyOrderDetailAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public BuyOrderDetailViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Lookups run in this order. The first one that fails stops construction, which leaves the
        // later fields unset.
        target.buyProductImage = finder.findRequiredViewAsType(source, R.id.iv_buy_order_detail_product_image, "field 'buyProductImage'", ImageView.class);
        target.buyProductName = finder.findRequiredViewAsType(source, R.id.tv_buy_order_detail_product_name, "field 'buyProductName'", TextView.class);
        target.buyProductParams = finder.findRequiredViewAsType(source, R.id.tv_buy_order_detail_product_params, "field 'buyProductParams'", TextView.class);
        target.buyProductPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_order_detail_product_price, "field 'buyProductPrice'", TextView.class);
        target.buyProductRetailPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_order_detail_product_retail_price, "field 'buyProductRetailPrice'", TextView.class);
        target.buyProductQty = finder.findRequiredViewAsType(source, R.id.tv_buy_order_detail_product_qty, "field 'buyProductQty'", TextView.class);
        target.buyRefund = finder.findRequiredViewAsType(source, R.id.tv_buy_order_detail_refund, "field 'buyRefund'", TextView.class);
        target.buyProductRemark = finder.findRequiredViewAsType(source, R.id.tv_buy_order_detail_product_remark, "field 'buyProductRemark'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails at once instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.buyProductImage = null;
        target.buyProductName = null;
        target.buyProductParams = null;
        target.buyProductPrice = null;
        target.buyProductRetailPrice = null;
        target.buyProductQty = null;
        target.buyRefund = null;
        target.buyProductRemark = null;

        // The target is dropped last, and this is what makes the check above fire on a second
        // call.
        this.target = null;
    }
}
