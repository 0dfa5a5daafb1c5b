/*
 * Fills each cell of a brand's horizontal product strip with the product thumbnail, style and
 * product type; AllBrandAdapter creates one per brand row and handles the clicks.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyProduct;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BrandPhotoAdapter extends BaseQuickAdapter<BuyProduct> {
    public BrandPhotoAdapter(List<BuyProduct> data) {
        super(R.layout.item_allbrand_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyProduct item) {
        ImageLoader.loadThumbnail(item.getPath(), (ImageView) helper.getView(R.id.allbrand_itema_iv));
        // setText returns the holder, so both text fields are set in one chain.
        helper.setText(R.id.allbrand_itema_style, item.getStyle()).setText(R.id.allbrand_itema_type, item.getProductType());
    }
}
