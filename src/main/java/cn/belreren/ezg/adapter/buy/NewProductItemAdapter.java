package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyProduct;

import com.a.a.a.a.a_2;

import java.util.List;

/**
 * Items of the nested horizontal product list that each NewProductBrandAdapter row creates.
 */
public class NewProductItemAdapter extends a_2<BuyProduct> {

    public NewProductItemAdapter(List<BuyProduct> data) {

        super(R.layout.item_new_product_rv, data);
    }

    @Override
    protected void a(com.a.a.a.a.b helper, BuyProduct item) {
        ImageLoader.loadThumbnail(item.getPath(), (ImageView) helper.c(R.id.item_new_product_rvtwoiv));
        // The name text joins brand name, style and product type with no separator. The id text
        // shows productNum.
        helper.a(R.id.item_new_product_name, item.getBrandName() + item.getStyle() + item.getProductType()).a(R.id.item_new_product_id, item.getProductNum());
    }
}
