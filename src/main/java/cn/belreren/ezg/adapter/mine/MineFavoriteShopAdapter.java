/*
 * Shows the user's favourite shops in a ListView-style adapter. Each row gets a square logo plus
 * the brand name, address and goods count from the item's lamp brand. Rows are inflated once and
 * reused through a holder kept in the view's tag, and the adapter adds no click handling.
 */
package cn.belreren.ezg.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.user.MineFavoriteShop;
import cn.belreren.ezg.utils.AppUtils;

import java.util.List;

public class MineFavoriteShopAdapter extends BaseAdapter {

    private Context context;
    private List<MineFavoriteShop> shops;
    /**
     * Built with a factor of 0.2; getSize() gives the side length of each square logo.
     */
    private AppUtils imageSizer;

    public MineFavoriteShopAdapter(Context context, List<MineFavoriteShop> shops) {
        this.context = context;
        this.shops = shops;
        imageSizer = new AppUtils(context, 0.2f);

    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int i) {
        return shops.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so they shift when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when there is none to reuse; otherwise the holder comes back out
        // of the tag.
        if (view == null) {
            View shopsView = LayoutInflater.from(context).inflate(R.layout
                    .item_mine_favorite_shop, viewGroup, false);
            holder = new ViewHolder(shopsView);
            shopsView.setTag(holder);
            view = shopsView;
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The logo's LayoutParams object is changed in place to a square of imageSizer.getSize()
        // on every bind.
        ViewGroup.LayoutParams layoutParams = holder.mineFavoriteShop.getLayoutParams();
        layoutParams.width = imageSizer.getSize();
        layoutParams.height = imageSizer.getSize();
        // Every field reads getLampBrand(), so each shop item needs a non-null brand.
        ImageLoader.loadThumbnail(shops.get(position).getLampBrand().getLogoPath(), holder.mineFavoriteShop);
        holder.mineFavoriteShopName.setText(shops.get(position).getLampBrand().getBrandName());
        // The mine_favorite_style format, filled with the brand address, goes into the space view,
        // while the mine_favorite_space format, filled with the goods count, goes into the style
        // view.
        String style = String.format(context.getString(R.string.mine_favorite_style),
                shops.get(position).getLampBrand().getBrandAddress());
        holder.mineFavoriteShopSpace.setText(style);
        String space = String.format(context.getString(R.string.mine_favorite_space),
                shops.get(position).getLampBrand().getGoodsCount());
        holder.mineFavoriteShopStyle.setText(space);
        return view;
    }

    /**
     * Static holder whose four views ButterKnife fills at construction.
     */
    static class ViewHolder {
        @BindView(R.id.tv_mine_favorite_shop_space)
        TextView mineFavoriteShopSpace;
        @BindView(R.id.tv_mine_favorite_shop_style)
        TextView mineFavoriteShopStyle;
        @BindView(R.id.tv_mine_favorite_shop_name)
        TextView mineFavoriteShopName;
        @BindView(R.id.iv_mine_favorite_shop)
        ImageView mineFavoriteShop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
