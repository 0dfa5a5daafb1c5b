/*
 * Binds one product card of a brand's product list. The card shows a name built from type and
 * number, and applicable space, style, retail price and dealer price through format strings. It
 * also shows a thumbnail and a status label that appears only for an offline or out-of-stock
 * product.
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

public class BrandProductAdapter extends BaseQuickAdapter<BuyProduct> {

    public BrandProductAdapter(List<BuyProduct> data) {
        super(R.layout.item_buy_brand_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyProduct item) {
        String productType = item.getProductType();
        // A null product type becomes an empty string, so a product with number 12 and no type
        // reads " 12" rather than "null 12".
        helper.setText(R.id.brandproduct_name, (productType == null ? "" : productType) + " " + item.getProductNum())
                .setText(R.id.brandproduct_space, String.format(mContext.getString(R.string.applicable_space), item.getApplicableRegion()))
                .setText(R.id.brandproduct_style, String.format(mContext.getString(R.string.style), item.getStyleLabel()))
                .setText(R.id.brandproduct_price, String.format(mContext.getString(R.string.buy_product_retail_price), item.getProductPrice()))
                .setText(R.id.dealerpurchase_price,String.format(mContext.getString(R.string.buy_product_price), item.getDealerPurchasePrice()));
        ImageLoader.loadThumbnail(item.getPath(), (ImageView) helper.getView(R.id.barndproduct_iv));
        TextView tv = (TextView) helper.getView(R.id.tv_product_status);
        // The label is hidden only when ezgStatus is exactly 1 and stock is above 0. A null or
        // other status shows the offline text whatever the stock; status 1 with stock 0 or less
        // shows the no-stock text. Every branch sets visibility, which recycled holders need.
        if (item.getEzgStatus() != null && item.getEzgStatus() == 1) {
            if (item.getStock() <= 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(R.string.buy_product_status_no_stock);
            } else {
                tv.setVisibility(View.GONE);
            }
        } else {
            helper.getView(R.id.tv_product_status).setVisibility(View.VISIBLE);
            tv.setText(R.string.buy_product_status_off_line);

        }
    }
}
