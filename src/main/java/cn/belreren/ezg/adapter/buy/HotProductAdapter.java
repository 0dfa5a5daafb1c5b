/*
 * Supplies the rows of the hot product list as a plain ListAdapter over BuyHotProduct items.
 * getView reuses rows through a holder kept in the row tag. On every call it sets the background
 * from the item's colour string, squares the image to AppUtils' item size, loads the thumbnail and
 * texts, and attaches a click handler. That handler opens BuyProductDetailActivity with the
 * product's seqid under productId.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyHotProduct;
import cn.belreren.ezg.utils.AppUtils;

import java.util.List;

public class HotProductAdapter extends BaseAdapter {

    private Context context;
    private List<BuyHotProduct> hotProducts;
    /**
     * Only its getItemSize is read, for both the image width and height.
     */
    private AppUtils sizeHelper;

    public HotProductAdapter(Context context, List<BuyHotProduct> hotProducts) {
        this.context = context;
        this.hotProducts = hotProducts;
        sizeHelper = new AppUtils(context, 0.2f);
    }

    @Override
    public int getCount() {
        return hotProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return hotProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HotProductHolder hotProductHolder;
        // A holder is made only with a new row and kept as its tag, so findViewById runs once per
        // row view.
        if (convertView == null) {
            hotProductHolder = new HotProductHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.buy_fragment_item_hot_product, parent, false);
            hotProductHolder.brandName = (TextView) convertView.findViewById(R.id.tv_item_hot_product_brand_name);
            hotProductHolder.style = (TextView) convertView.findViewById(R.id.tv_item_hot_product_style);
            hotProductHolder.image = (ImageView) convertView.findViewById(R.id.iv_item_hot_product_img);
            convertView.setTag(hotProductHolder);
        } else {
            hotProductHolder = (HotProductHolder) convertView.getTag();
        }

        // The colour string must be a form Color.parseColor accepts, such as #RRGGBB; an
        // unrecognised value throws IllegalArgumentException.
        convertView.setBackgroundColor(Color.parseColor(hotProducts.get(position).getColor()));
        ViewGroup.LayoutParams layoutParams = hotProductHolder.image.getLayoutParams();
        layoutParams.width = sizeHelper.getItemSize();
        layoutParams.height = sizeHelper.getItemSize();
        hotProductHolder.image.setLayoutParams(layoutParams);
        ImageLoader.loadThumbnail(hotProducts.get(position).getProduct().getPath(), hotProductHolder.image);
        hotProductHolder.brandName.setText(hotProducts.get(position).getProduct().getBrandName());
        hotProductHolder.style.setText(hotProducts.get(position).getProduct().getStyle());
        // Replaced on every bind, so a recycled row opens the product now at its position.
        convertView.setOnClickListener(new View.OnClickListener() {
	    @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,BuyProductDetailActivity.class );
                intent.putExtra("productId",hotProducts.get(position).getProduct().getSeqid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class HotProductHolder {
        TextView brandName;
        TextView style;
        ImageView image;
    }
}
