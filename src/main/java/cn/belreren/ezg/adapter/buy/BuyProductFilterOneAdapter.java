/*
 * Binds BuyProduct items into rows of a quick-adapter list. Each row shows a name built from brand
 * and style, the product number, a width/height/length line, retail and dealer prices, a thumbnail
 * and a status label. The cart button in each row goes through the base adapter's child-click
 * listener, so its taps reach whatever handler the host registers for item children.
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

import rx.Subscription;

public class BuyProductFilterOneAdapter extends BaseQuickAdapter<BuyProduct> {

    List<Subscription> subscriptions;

    public BuyProductFilterOneAdapter(List data, List<Subscription> subscriptions) {
        super(R.layout.activity_buy_productfilter_rvone, data);
        this.subscriptions = subscriptions;
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyProduct item) {

        // Brand and style are joined with no separator, so brand A with style B shows as AB.
        helper.setText(R.id.activity_buy_productfilter_rronetvname, item.getBrandName() +
                item.getStyle()).setText(R.id.activity_buy_productfilter_rronetvid, item.getProductNum()
        ).setText(R.id.activity_buy_productfilter_rronetvwhd, String.format(mContext.getString(R.string
                .productlist_whd), item.getSpecWidth(), item.getSpecHeight(), item
                .getSpecLength())).setText(R.id.activity_buy_productfilter_rronetvrprice, String.format
                (mContext.getString(R.string
                .buy_product_retail_price), item.getProductPrice())).setOnClickListener(R.id
                .put_buycart, new OnItemChildClickListener()).setText(R.id
                .activity_buy_productfilter_rronetvwprice, String.format(mContext
                .getString(R.string.buy_product_price),
                        item.getDealerPurchasePrice()));

        ImageLoader.loadThumbnail(item.getPath(), (ImageView) helper
                .getView(R.id.activity_buy_productfilter_rroneiv));

        TextView productStatus = (TextView) helper.getView(R.id.tv_product_status);
        // Status 1 with stock above zero hides the label, status 1 with stock of zero or less
        // shows the no-stock text, and a null or any other status shows the off-line text. Every
        // branch sets visibility because rows are reused and may still carry the label of an
        // earlier item.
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
            helper.getView(R.id.tv_product_status).setVisibility(View.VISIBLE);
            productStatus.setText(R.string.buy_product_status_off_line);
        }
    }

}
