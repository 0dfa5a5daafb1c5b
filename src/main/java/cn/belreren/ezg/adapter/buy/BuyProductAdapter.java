/*
 * ListView adapter that draws each BuyProduct as a row with a thumbnail, a status text, a name and
 * two prices. Rows reuse convertView together with a ViewHolder kept in the view's tag. For that
 * reason getView sets every shown value on every call, including the status visibility in each
 * branch. The image size comes from an AppUtils helper created with factor 0.4, and the same size
 * is applied to both the picture and the status text.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.FormatUtils;

import java.util.List;

/**
 * 买商品适配器
 */

public class BuyProductAdapter extends BaseAdapter {

    private Context context;
    private List<BuyProduct> products;
    /**
     * Built once with factor 0.4 and read for every row, so all rows get the same width and
     * height.
     */
    private AppUtils sizer;

    public BuyProductAdapter(Context context, List<BuyProduct> products) {
        this.context = context;
        this.products = products;
        this.sizer = new AppUtils(this.context, 0.4f);
    }

    @Override
    public int getCount() {
        // Backed directly by the list given to the constructor. Changes to that list show only
        // after notifyDataSetChanged.
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated and looked up only for a new row. A recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_product,
                    parent, false);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_product_status);
            holder.picImage = (ImageView) convertView.findViewById(R.id.iv_buy_productitem_pic);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_buy_productitem_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_buy_productitem_price);
            holder.retailPriceText = (TextView) convertView.findViewById(R.id.tv_buy_productitem_price_retail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // One LayoutParams object is given to both the image and the status text, so both take the
        // width and height from sizer.
        ViewGroup.LayoutParams layoutParams = holder.picImage.getLayoutParams();
        layoutParams.width = this.sizer.getSize();
        layoutParams.height = this.sizer.getSize();
        holder.picImage.setLayoutParams(layoutParams);
        holder.statusText.setLayoutParams(layoutParams);

        // Status choice: ezgStatus 1 with stock 0 or below shows the no-stock text, and ezgStatus
        // 1 with stock above 0 hides the text. A null or any other ezgStatus shows the off-line
        // text. The null check comes first because comparing a null Integer with 1 would unbox it
        // and throw.
        if (products.get(position).getEzgStatus() != null && products.get(position).getEzgStatus() == 1) {
            if (products.get(position).getStock() <= 0) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(R.string.buy_product_status_no_stock);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
        } else {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.buy_product_status_off_line);
        }
        // Uses path when it is not empty, and otherwise falls back to imgPath.
        if (!FormatUtils.isEmpty(products.get(position).getPath())){
            ImageLoader.loadThumbnail(products.get(position).getPath(), holder.picImage);
        }else {
            ImageLoader.loadThumbnail(products.get(position).getImgPath(), holder.picImage);
        }

        // The name joins brand, type and number with no separator between them.
        holder.nameText.setText(products.get(position).getBrandName() + products.get(position).getProductType() + products.get(position).getProductNum());
        // The purchase price is placed between the price label and the currency string as it
        // arrives, with no formatting.
        holder.priceText.setText(context.getString(R.string.product_price)+products.get(position).getDealerPurchasePrice() +context.getString(R.string.rmb));
        holder.retailPriceText.setText(String.format(context.getString(R.string.buy_product_retail_price),products.get(position).getProductPrice()));

        return convertView;
    }

    private class ViewHolder {
        public TextView statusText;//商品状态
        public ImageView picImage;//商品图片
        public TextView nameText;//商品名称
        public TextView priceText;//商品价格
        public TextView retailPriceText;//商品零售价格
    }
}
