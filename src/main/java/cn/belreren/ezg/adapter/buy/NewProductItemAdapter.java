/*
 * BaseQuickAdapter that binds each BuyProduct of a brand's inner list to a thumbnail, a name line
 * and a product number.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyProduct;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewProductItemAdapter extends BaseQuickAdapter<BuyProduct> {

    public NewProductItemAdapter(List<BuyProduct> data) {

        super(R.layout.item_new_product_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyProduct item) {
        ImageLoader.loadThumbnail(item.getPath(), (ImageView) helper.getView(R.id.item_new_product_rvtwoiv));
        // The name line joins brand, style and type with no separator, and the product number goes
        // into its own view.
        helper.setText(R.id.item_new_product_name, item.getBrandName() + item.getStyle() + item.getProductType()).setText(R.id.item_new_product_id, item.getProductNum());
    }
}
