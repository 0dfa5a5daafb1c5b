/*
 * Butter Knife binder for BuyOrderAdapter.ViewHolder that looks up eight views by id: six product
 * views, a remark TextView and a remark LinearLayout. Each lookup throws and names its field if
 * the view is missing or of another type. unbind nulls all eight fields and then the target, so
 * calling unbind twice throws IllegalStateException.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BuyOrderProductViewBinder<T extends BuyOrderAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public BuyOrderProductViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.buyOrderProductImage = finder.findRequiredViewAsType(source, R.id.iv_buy_order_product_image, "field 'buyOrderProductImage'", ImageView.class);
        target.buyOrderProductBrand = finder.findRequiredViewAsType(source, R.id.tv_buy_order_product_brand, "field 'buyOrderProductBrand'", TextView.class);
        target.buyOrderProductParams = finder.findRequiredViewAsType(source, R.id.tv_buy_order_product_params, "field 'buyOrderProductParams'", TextView.class);
        target.buyOrderProductPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_order_product_price, "field 'buyOrderProductPrice'", TextView.class);
        target.buyOrderProductRetailPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_order_product_retail_price, "field 'buyOrderProductRetailPrice'", TextView.class);
        target.buyOrderProductQty = finder.findRequiredViewAsType(source, R.id.tv_buy_order_product_qty, "field 'buyOrderProductQty'", TextView.class);
        // The remark is typed as TextView, so an EditText or any other TextView subclass under
        // this id satisfies the lookup.
        target.productRemark = finder.findRequiredViewAsType(source, R.id.edit_buy_order_product_remark, "field 'productRemark'", TextView.class);
        // The remark container must be a LinearLayout under this id, or construction throws.
        target.mainRemark = finder.findRequiredViewAsType(source, R.id.ll_buy_order_product_remark, "field 'mainRemark'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After a first unbind the target is null, so this guard rejects a repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.buyOrderProductImage = null;
        target.buyOrderProductBrand = null;
        target.buyOrderProductParams = null;
        target.buyOrderProductPrice = null;
        target.buyOrderProductRetailPrice = null;
        target.buyOrderProductQty = null;
        target.productRemark = null;
        target.mainRemark = null;

        // Clearing the target comes after the fields, so the holder no longer refers to the row's
        // views.
        this.target = null;
    }
}
