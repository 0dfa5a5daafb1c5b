/*
 * Shows hot-selling products as ranked rows with a thumbnail, availability badge, brand, retail
 * price, popularity and dealer price. getView reuses the holder stored in the row's tag and
 * refills each field from the product at that position. It sets no listeners on the row.
 */
package cn.belreren.ezg.adapter.buy;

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
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.utils.AppUtils;

import java.util.List;

/**
 * Function: 热销商品适配器
 */

public class BuyHotProductAdapter extends BaseAdapter{

    private Context context;
    private List<BuyProduct> products;
    /**
     * The size it supplies sets only the thumbnail width below.
     */
    private AppUtils imageSizer;

    public BuyHotProductAdapter(Context context, List<BuyProduct> products) {
        this.context = context;
        this.products = products;
        imageSizer=new AppUtils(context, 0.25f);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_product, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置图片大小
        ViewGroup.LayoutParams layoutParams = viewHolder.productImg.getLayoutParams();
        // Only the width is changed. The same params object is then set on the status badge, so
        // the badge and the image share it.
        layoutParams.width = imageSizer.getImageSize();
        viewHolder.productStatus.setLayoutParams(layoutParams);

        // The same badge rule as the cart applies: status 1 hides the badge unless stock is 0 or
        // less, and a null or other status shows off-line. The null check avoids unboxing null.
        if(products.get(position).getEzgStatus() != null && products.get(position).getEzgStatus() == 1){
            if (products.get(position).getStock() <= 0){
                viewHolder.productStatus.setVisibility(View.VISIBLE);
                viewHolder.productStatus.setText(R.string.buy_product_status_no_stock);
            }else {
                viewHolder.productStatus.setVisibility(View.GONE);
            }
        }else {
            viewHolder.productStatus.setVisibility(View.VISIBLE);
            viewHolder.productStatus.setText(R.string.buy_product_status_off_line);
        }
        ImageLoader.loadThumbnail(products.get(position).getPath(),viewHolder.productImg);
        viewHolder.productBrandName.setText(products.get(position).getBrandName());
        viewHolder.productRetailPrice.setText(String.format(context.getString(R.string.buy_product_retail_price),products.get(position).getProductPrice()));
        // The percent sign is passed as a format argument instead of being written in the pattern,
        // where a lone % would be read as a conversion.
        viewHolder.productHotNum.setText(String.format(context.getString(R.string.buy_hot_product_rank),products.get(position).getTemperature(),"%"));
        viewHolder.productPrice.setText(String.format(context.getString(R.string.buy_product_price),products.get(position).getDealerPurchasePrice()));
        // The rank is 1-based list order; for example, position 0 shows 1, so the displayed rank
        // is simply the order of the list.
        viewHolder.productHot.setText(String.valueOf(position + 1));
        return convertView;
    }

    /**
     * Row views bound by ButterKnife from item_hot_product; one holder is kept in each row's tag.
     */
    static class ViewHolder{
        @BindView(R.id.iv_product_img)
        ImageView productImg;
        @BindView(R.id.tv_product_status)
        TextView productStatus;
        @BindView(R.id.tv_product_hot)
        TextView productHot;
        @BindView(R.id.tv_product_brand_name)
        TextView productBrandName;
        @BindView(R.id.tv_product_hot_num)
        TextView productHotNum;
        @BindView(R.id.tv_product_retail_price)
        TextView productRetailPrice;
        @BindView(R.id.tv_product_price)
        TextView productPrice;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
