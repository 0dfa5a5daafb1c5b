/*
 * Fills each journey row from the BuyProduct inside a MyJournyeData item: size text, name, product
 * number, retail and dealer prices, thumbnail, an add-to-cart click hook and a status label for
 * offline or out-of-stock products.
 */
package cn.belreren.ezg.adapter.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.models.user.MyJournyeData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyJourneyAdapter extends BaseQuickAdapter<MyJournyeData> {

    public MyJourneyAdapter(List<MyJournyeData> data) {
        super(R.layout.item_my_journey, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyJournyeData item) {
        // item.getProduct() must not be null, because every step below reads from it.
        BuyProduct buyProduct = item.getProduct();
        helper.setText(R.id.tv_buy_product_params, String.format(mContext.getString(R.string.productlist_whd),
                buyProduct.getSpecWidth(), buyProduct.getSpecHeight(), buyProduct.getSpecLength()));
        // Brand, style and type are joined with no separator, and a null part shows as the text
        // null.
        helper.setText(R.id.journey_name, buyProduct.getBrandName() + buyProduct.getStyle() + buyProduct.getProductType())
                .setText(R.id.journey_id, buyProduct.getProductNum())
                .setText(R.id.tv_buy_product_retail_price, String.format(mContext.getString(R.string.buy_product_retail_price), buyProduct.getProductPrice()))
                .setText(R.id.brandproduct_price, String.format(mContext.getString(R.string.buy_product_price), buyProduct.getDealerPurchasePrice()));

        //显示产品图片
        ImageLoader.loadThumbnail(buyProduct.getPath(), (ImageView) helper.getView(R.id.item_journey_iv));
        helper.setOnClickListener(R.id.put_buycart, new OnItemChildClickListener());

        TextView productStatus = (TextView) helper.getView(R.id.tv_product_status);
        //判断是线下产品、线上产品并且库存大于0
        if (buyProduct.getEzgStatus() == null || buyProduct.getEzgStatus().intValue() != 1) {
            productStatus.setVisibility(View.VISIBLE);
            productStatus.setText(R.string.buy_product_status_off_line);
        } else if (buyProduct.getStock() <= 0) {
            productStatus.setVisibility(View.VISIBLE);
            productStatus.setText(R.string.buy_product_status_no_stock);
        } else {
            // Hiding is needed because rows are recycled, and a label shown for an earlier item
            // would otherwise stay visible.
            productStatus.setVisibility(View.GONE);
        }

    }
}
