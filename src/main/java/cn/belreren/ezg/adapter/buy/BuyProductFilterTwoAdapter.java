/*
 * Binds BuyProduct items into rows of a second quick-adapter layout, showing brand with product
 * type, product number, retail and dealer prices, a thumbnail and a status label. Unlike the first
 * filter layout, it has no size line and no cart button.
 */
package cn.belreren.ezg.adapter.buy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyProduct;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BuyProductFilterTwoAdapter extends BaseQuickAdapter<BuyProduct> {


    public BuyProductFilterTwoAdapter(List data) {
        super(R.layout.activity_buy_productfilter_rvtwo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyProduct item) {

        // Brand and product type are concatenated directly, with no separator.
        helper.setText(R.id.activity_buy_productfilter_rvtwotvname, item.getBrandName() +
                item.getProductType()).setText(R.id.activity_buy_productfilter_rvtwotvid, item.getProductNum())
                .setText(R.id.activity_buy_productfilter_rvtwotvrprice, String.format(mContext.getString(R.string.buy_product_retail_price), item.getProductPrice()))
                .setText(R.id.activity_buy_productfilter_rvtwotvwprice, String.format(mContext.getString(R.string.buy_product_price), item.getDealerPurchasePrice()));
        ImageLoader.loadThumbnail(item.getPath(), (ImageView) helper
                .getView(R.id.activity_buy_productfilter_rvtwoiv));

        TextView productStatus = (TextView) helper.getView(R.id.tv_product_status);
        // A null or non-1 status shows the off-line label. Status 1 shows the no-stock label only
        // when stock is zero or negative and otherwise hides it, which clears a label left on a
        // reused row.
        if (item.getEzgStatus() != null && item.getEzgStatus() == 1) {
            // 在架销售
            if (item.getStock() <= 0) {
                // 无货
                productStatus.setVisibility(View.VISIBLE);
                productStatus.setText(R.string.buy_product_status_no_stock);
            } else {
                // 有货
                productStatus.setVisibility(View.GONE);
            }

        } else {
            // 已下架
            productStatus.setVisibility(View.VISIBLE);
            productStatus.setText(R.string.buy_product_status_off_line);
        }

    }

}
