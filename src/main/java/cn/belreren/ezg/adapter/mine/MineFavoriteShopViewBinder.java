/*
 * Binds the shop image and the shop name, space and style texts of a favorite-shop row into the
 * holder's fields, so the shop adapter can fill them without its own lookups.
 */
package cn.belreren.ezg.adapter.mine;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MineFavoriteShopViewBinder<T extends MineFavoriteShopAdapter.ViewHolder> implements Unbinder {

    protected T target;

    /**
     * Each lookup throws if the id is not in source or the view has another type; the holder
     * fields must be visible to this package because they are assigned directly.
     */
    public MineFavoriteShopViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mineFavoriteShop = finder.findRequiredViewAsType(source, R.id.iv_mine_favorite_shop, "field 'mineFavoriteShop'", ImageView.class);
        target.mineFavoriteShopName = finder.findRequiredViewAsType(source, R.id.tv_mine_favorite_shop_name, "field 'mineFavoriteShopName'", TextView.class);
        target.mineFavoriteShopSpace = finder.findRequiredViewAsType(source, R.id.tv_mine_favorite_shop_space, "field 'mineFavoriteShopSpace'", TextView.class);
        target.mineFavoriteShopStyle = finder.findRequiredViewAsType(source, R.id.tv_mine_favorite_shop_style, "field 'mineFavoriteShopStyle'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
