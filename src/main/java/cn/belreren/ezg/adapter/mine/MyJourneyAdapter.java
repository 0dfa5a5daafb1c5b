package cn.belreren.ezg.adapter.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.models.user.MyJournyeData;

import com.a.a.a.a.a_2;

import java.util.List;

public class MyJourneyAdapter extends a_2<MyJournyeData> {

    public MyJourneyAdapter(List<MyJournyeData> data) {
        super(R.layout.item_my_journey, data);
    }

    @Override
    protected void a(com.a.a.a.a.b helper, MyJournyeData item) {
        // The product is used throughout, so an entry without one throws.
        BuyProduct buyProduct = item.getProduct();
        // productlist_whd receives width, height, then length, in that order.
        helper.a(R.id.tv_buy_product_params, String.format(c.getString(R.string.productlist_whd),
                buyProduct.getSpecWidth(), buyProduct.getSpecHeight(), buyProduct.getSpecLength()));
        // Brand, style and type are joined with no separator.
        helper.a(R.id.journey_name, buyProduct.getBrandName() + buyProduct.getStyle() + buyProduct.getProductType())
                .a(R.id.journey_id, buyProduct.getProductNum())
                .a(R.id.tv_buy_product_retail_price, String.format(c.getString(R.string.buy_product_retail_price), buyProduct.getProductPrice()))
                .a(R.id.brandproduct_price, String.format(c.getString(R.string.buy_product_price), buyProduct.getDealerPurchasePrice()));

        //显示产品图片
        ImageLoader.loadThumbnail(buyProduct.getPath(), (ImageView) helper.c(R.id.item_journey_iv));
        helper.a(R.id.put_buycart, new a_2.a());

        TextView productStatus = (TextView) helper.c(R.id.tv_product_status);
        //判断是线下产品、线上产品并且库存大于0
        if (buyProduct.getEzgStatus() == null || buyProduct.getEzgStatus().intValue() != 1) {
            productStatus.setVisibility(View.VISIBLE);
            productStatus.setText(R.string.buy_product_status_off_line);
        } else if (buyProduct.getStock() <= 0) {
            productStatus.setVisibility(View.VISIBLE);
            productStatus.setText(R.string.buy_product_status_no_stock);
        } else {
            // GONE is set explicitly, so the view never keeps a label from an earlier bind.
            productStatus.setVisibility(View.GONE);
        }

    }
}
