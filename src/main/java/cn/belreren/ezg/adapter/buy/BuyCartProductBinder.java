/*
 * Connects BuyCartProductsAdapter.ViewHolder to an inflated cart product row. The constructor
 * finds the row's fourteen views by id, casts each to its holder field's type and keeps the holder
 * until unbind. unbind nulls every one of those fields and then the holder, so the holder keeps no
 * view references. Calling unbind a second time throws IllegalStateException.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BuyCartProductBinder<T extends BuyCartProductsAdapter.ViewHolder> implements Unbinder {

    protected T holder;

    public BuyCartProductBinder(T target, Finder finder, Object source) {
        this.holder = target;
        // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the
        // view has another type, so the row layout must contain all fourteen ids with matching
        // types.
        target.checkBox = finder.findRequiredViewAsType(source, R.id.checkbox_product, "field 'checkBox'", CheckBox.class);
        target.productImage = finder.findRequiredViewAsType(source, R.id.iv_buy_cart_product_image, "field 'productImage'", ImageView.class);
        target.brandName = finder.findRequiredViewAsType(source, R.id.tv_buy_cart_product_brand, "field 'brandName'", TextView.class);
        target.productParam = finder.findRequiredViewAsType(source, R.id.tv_buy_cart_product_param, "field 'productParam'", TextView.class);
        target.productRetail = finder.findRequiredViewAsType(source, R.id.tv_buy_cart_product_retail_price, "field 'productRetail'", TextView.class);
        target.productPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_cart_product_price, "field 'productPrice'", TextView.class);
        target.productStock = finder.findRequiredViewAsType(source, R.id.tv_buy_cart_product_stock, "field 'productStock'", TextView.class);
        target.minusOneByOne = finder.findRequiredViewAsType(source, R.id.tv_buy_cart_minus_one_by_one, "field 'minusOneByOne'", TextView.class);
        target.addOneByOne = finder.findRequiredViewAsType(source, R.id.tv_buy_cart_add_one_by_one, "field 'addOneByOne'", TextView.class);
        target.countProduct = finder.findRequiredViewAsType(source, R.id.edit_buy_cart_edit, "field 'countProduct'", EditText.class);
        target.productParams = finder.findRequiredViewAsType(source, R.id.ll_buy_cart_param, "field 'productParams'", LinearLayout.class);
        target.delImageView = finder.findRequiredViewAsType(source, R.id.iv_buy_cart_del, "field 'delImageView'", ImageView.class);
        target.productRemark = finder.findRequiredViewAsType(source, R.id.tv_buy_cart_product_remark, "field 'productRemark'", TextView.class);
        target.productStatus = finder.findRequiredViewAsType(source, R.id.tv_product_status, "field 'productStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.holder;
        // Checked before any field is cleared, so a repeated unbind fails loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.checkBox = null;
        target.productImage = null;
        target.brandName = null;
        target.productParam = null;
        target.productRetail = null;
        target.productPrice = null;
        target.productStock = null;
        target.minusOneByOne = null;
        target.addOneByOne = null;
        target.countProduct = null;
        target.productParams = null;
        target.delImageView = null;
        target.productRemark = null;
        target.productStatus = null;

        // Dropping the holder last is what makes the check above reject a second call.
        this.holder = null;
    }
}
