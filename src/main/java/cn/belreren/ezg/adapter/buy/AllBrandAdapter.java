/*
 * Binds each brand row of the full brand list: the brand logo and name, a horizontal strip of that
 * brand's products, and two click targets. The row's "more" view opens BuyBrandActivity with the
 * brand's seqId. A tap on a product in the strip opens BuyProductDetailActivity with that
 * product's seqid under the key productId. The nested BrandPhotoAdapter is built from the same
 * list that getProductArr returns, so a strip position indexes the same product in the click
 * handler.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.buy.BuyBrandActivity;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.HotAllBrand;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品全部品牌适配器
 */

public class AllBrandAdapter extends BaseQuickAdapter<HotAllBrand.DataBean> {

    /**
     * Builds the intents and starts them; the intents set no new-task flag, so this should be an
     * Activity context.
     */
    private Context context;

    public AllBrandAdapter(List<HotAllBrand.DataBean> data, Context context) {
        super(R.layout.item_buy_allbrand, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HotAllBrand.DataBean item) {
        ImageLoader.loadThumbnail(item.getLogoPath(), (ImageView) helper.getView(R.id.item_ab_iv));
        // A fresh nested adapter is made on every bind, so a recycled row shows only the products
        // of the brand it now holds.
        BrandPhotoAdapter productsAdapter = new BrandPhotoAdapter(item.getProductArr());
        helper.getView(R.id.item_ab_more).setOnClickListener(new View.OnClickListener() {
	    @Override
            public void onClick(View v) {
                String seqid= item.getSeqId();
                Intent intent = new Intent(context, BuyBrandActivity.class);
                intent.putExtra("seqId", seqid);
                context.startActivity(intent);
            }
        });
        productsAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
	    @Override
            public void onItemClick(View view, int position) {
                String seqid =item.getProductArr().get(position).getSeqid();
                Intent intent = new Intent(context, BuyProductDetailActivity.class);
                intent.putExtra("productId", seqid);
                context.startActivity(intent);
            }
        });
        helper.setText(R.id.item_ab_bname, item.getBrandName());
        ((RecyclerView) helper.getView(R.id.item_ab_rv)).setAdapter(productsAdapter);
        // A new layout manager is also made on every bind; HORIZONTAL lays the products out in one
        // scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((RecyclerView) helper.getView(R.id.item_ab_rv)).setLayoutManager(linearLayoutManager);
    }
}
