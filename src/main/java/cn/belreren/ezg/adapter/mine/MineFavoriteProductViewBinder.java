/*
 * Binds the twelve views of a favorite-product row into the holder's fields by resource id: the
 * detail container, product image, brand, parameter, price, stock, size and status texts, the
 * similar button, the add-to-cart image and productCQK; unbind leaves every field in place.
 */
package cn.belreren.ezg.adapter.mine;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MineFavoriteProductViewBinder<T extends MineFavoriteProductAdapter.ViewHolder> implements Unbinder {

    protected T target;

    /**
     * Lookups run in order, and the first id missing from source, or a view of another type than
     * the one requested, throws and leaves the later fields unset.
     */
    public MineFavoriteProductViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        // The detail area must really be a LinearLayout, since findRequiredViewAsType casts to the
        // class it is given.
        target.productDetail = finder.findRequiredViewAsType(source, R.id.ll_mine_favorite_detail, "field 'productDetail'", LinearLayout.class);
        target.mineFavoriteProduct = finder.findRequiredViewAsType(source, R.id.iv_mine_favorite_product, "field 'mineFavoriteProduct'", ImageView.class);
        target.mineFavoriteProductBrand = finder.findRequiredViewAsType(source, R.id.tv_mine_favorite_product_brand, "field 'mineFavoriteProductBrand'", TextView.class);
        target.mineFavoriteProductParams = finder.findRequiredViewAsType(source, R.id.tv_mine_favorite_product_params, "field 'mineFavoriteProductParams'", TextView.class);
        target.mineFavoriteProductRetailPrice = finder.findRequiredViewAsType(source, R.id.tv_mine_favorite_product_retail_price, "field 'mineFavoriteProductRetailPrice'", TextView.class);
        target.mineFavoriteProductPrice = finder.findRequiredViewAsType(source, R.id.tv_mine_favorite_product_price, "field 'mineFavoriteProductPrice'", TextView.class);
        target.mineFavoriteProductStock = finder.findRequiredViewAsType(source, R.id.tv_mine_favorite_product_stock, "field 'mineFavoriteProductStock'", TextView.class);
        // The similar control is requested as a Button and add-to-cart as an ImageView, so
        // changing either widget type in the layout needs a matching change here.
        target.mineFavoriteSimilar = finder.findRequiredViewAsType(source, R.id.btn_mine_favorite_similar, "field 'mineFavoriteSimilar'", Button.class);
        target.mineFavoriteAddCart = finder.findRequiredViewAsType(source, R.id.iv_mine_favorite_add_cart, "field 'mineFavoriteAddCart'", ImageView.class);
        target.productWHD = finder.findRequiredViewAsType(source, R.id.tv_mine_favorite_product_whd, "field 'productWHD'", TextView.class);
        target.productCQK = finder.findRequiredViewAsType(source, R.id.iv_product_item_cqk, "field 'productCQK'", ImageView.class);
        target.productStatus = finder.findRequiredViewAsType(source, R.id.tv_product_status, "field 'productStatus'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
