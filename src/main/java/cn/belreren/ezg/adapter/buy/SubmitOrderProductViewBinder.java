/*
 * Butter Knife binder that fills seven view fields of a BuySubmitOrderProductAdapter.ViewHolder
 * from a row view by id and nulls them on unbind. Construction stops at the first missing or
 * mistyped view with an error naming the field, which leaves the later fields unset. After unbind
 * the binder holds no target, so a second unbind throws IllegalStateException.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class SubmitOrderProductViewBinder<T extends BuySubmitOrderProductAdapter.ViewHolder> implements Unbinder {
    protected T target;


    public SubmitOrderProductViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.buyOrderProductImage = finder.findRequiredViewAsType(source, R.id.iv_buy_order_product_image, "field 'buyOrderProductImage'", ImageView.class);
        target.buyOrderProductBrand = finder.findRequiredViewAsType(source, R.id.tv_buy_order_product_brand, "field 'buyOrderProductBrand'", TextView.class);
        target.buyOrderProductParams = finder.findRequiredViewAsType(source, R.id.tv_buy_order_product_params, "field 'buyOrderProductParams'", TextView.class);
        target.buyOrderProductPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_order_product_price, "field 'buyOrderProductPrice'", TextView.class);
        target.buyOrderProductRetailPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_order_product_retail_price, "field 'buyOrderProductRetailPrice'", TextView.class);
        target.buyOrderProductQty = finder.findRequiredViewAsType(source, R.id.tv_buy_order_product_qty, "field 'buyOrderProductQty'", TextView.class);
        // The remark is typed as TextView, so an EditText or any other TextView subclass under
        // this id also binds.
        target.buyOrderProductRemark = finder.findRequiredViewAsType(source, R.id.edit_buy_order_product_remark, "field 'buyOrderProductRemark'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target can only come from an earlier unbind, and this guard rejects that repeat
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The fields are cleared before the target, so the holder no longer refers to the row's
        // views.
        target.buyOrderProductImage = null;
        target.buyOrderProductBrand = null;
        target.buyOrderProductParams = null;
        target.buyOrderProductPrice = null;
        target.buyOrderProductRetailPrice = null;
        target.buyOrderProductQty = null;
        target.buyOrderProductRemark = null;

        this.target = null;
    }
}
