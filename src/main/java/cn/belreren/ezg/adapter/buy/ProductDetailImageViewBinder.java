/*
 * Binds the single image view of a BuyProductDetailImageAdapter.ViewHolder by id, and throws if
 * the view is missing or is not an ImageView.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

/**
 * 买商品详情ViewBinder
 */

public class ProductDetailImageViewBinder<T extends BuyProductDetailImageAdapter.ViewHolder> implements Unbinder {
    protected T target;


    public ProductDetailImageViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.imageView = finder.findRequiredViewAsType(source, R.id.buy_product_introduce_image, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {


        // Only this binder's reference to the holder is dropped, and the holder keeps its
        // imageView.
        this.target = null;
    }
}
