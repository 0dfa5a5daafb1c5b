/*
 * Binder that fills seven view fields of a BuyHotProductAdapter.ViewHolder by id from a row view.
 * Each lookup uses findRequiredViewAsType, which throws and names the field when the view is
 * missing or has another type. unbind only drops this binder's reference to the holder: the
 * holder's fields keep their views, and calling it again does not throw.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

/**
 * 热门产品ViewBinder
 */

public class HotProductViewBinder<T extends BuyHotProductAdapter.ViewHolder> implements Unbinder {
    protected T target;


    public HotProductViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // Views are looked up in the order written and assigned straight onto the holder's fields.
        // If one lookup fails, the fields after it stay unset.
        target.productImg = finder.findRequiredViewAsType(source, R.id.iv_product_img, "field 'productImg'", ImageView.class);
        target.productBrandName = finder.findRequiredViewAsType(source, R.id.tv_product_brand_name, "field 'productBrandName'", TextView.class);
        target.productRetailPrice = finder.findRequiredViewAsType(source, R.id.tv_product_retail_price, "field 'productRetailPrice'", TextView.class);
        target.productHotNum = finder.findRequiredViewAsType(source, R.id.tv_product_hot_num, "field 'productHotNum'", TextView.class);
        target.productPrice = finder.findRequiredViewAsType(source, R.id.tv_product_price, "field 'productPrice'", TextView.class);
        target.productHot = finder.findRequiredViewAsType(source, R.id.tv_product_hot, "field 'productHot'", TextView.class);
        target.productStatus = finder.findRequiredViewAsType(source, R.id.tv_product_status, "field 'productStatus'", TextView.class);
    }

    @Override
    public void unbind() {


        this.target = null;
    }
}
