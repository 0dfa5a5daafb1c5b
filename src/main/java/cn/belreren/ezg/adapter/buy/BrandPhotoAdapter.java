package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyProduct;

import com.a.a.a.a.a_2;

import java.util.List;

/**
 * A product tile inside a brand's strip: thumbnail, style and product type. Taps on it are wired
 * from AllBrandAdapter.
 */
public class BrandPhotoAdapter extends a_2<BuyProduct> {
    public BrandPhotoAdapter(List<BuyProduct> data) {
        super(R.layout.item_allbrand_item, data);
    }

    @Override
    protected void a(com.a.a.a.a.b helper, BuyProduct item) {
        ImageLoader.loadThumbnail(item.getPath(), (ImageView) helper.c(R.id.allbrand_itema_iv));
        helper.a(R.id.allbrand_itema_style, item.getStyle()).a(R.id.allbrand_itema_type, item.getProductType());
    }
}
