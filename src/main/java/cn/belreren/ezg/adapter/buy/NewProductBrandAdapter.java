/*
 * BaseQuickAdapter for a RecyclerView that shows one row per brand of new products, each row
 * holding a horizontal inner RecyclerView of that brand's products. convert fills the brand logo
 * and name and builds a new NewProductItemAdapter for the inner list. A tap on an inner product
 * opens BuyProductDetailActivity with that product's seqid. The favorite button is styled by
 * whether a favorite id is present, and taps on it and on the more button go to the base adapter's
 * item-child click handling.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.NewProduct;
import cn.belreren.ezg.utils.FormatUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 新品品牌adapter
 */

public class NewProductBrandAdapter extends BaseQuickAdapter<NewProduct.DataBean> {


    public NewProductBrandAdapter(List<NewProduct.DataBean> data) {
        // Every row uses the activity_new_product_rv layout, and data is the list of brand beans.
        super(R.layout.activity_new_product_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewProduct.DataBean dataBean) {
        //新品的最外层RecycleView图片和名称
        ImageLoader.loadThumbnail(dataBean.getLogoPath(), (ImageView) helper.getView(R.id.activity_new_product_iv));
        helper.setText(R.id.activity_new_product_bname, dataBean.getBrandName());
        //中层RecycleView的内容
        NewProductItemAdapter newProductItemAdapter = new NewProductItemAdapter(dataBean.getProducts());
        ((RecyclerView) helper.getView(R.id.activity_new_product_rv)).setAdapter(newProductItemAdapter);
        // The listener reads the product list from the captured bean when it is tapped, so
        // position indexes that brand's products.
        newProductItemAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, BuyProductDetailActivity.class);
                intent.putExtra("productId", dataBean.getProducts().get(position).getSeqid());
                mContext.startActivity(intent);
            }
        });
        // A new horizontal LinearLayoutManager is created and set on every bind, replacing the one
        // a reused row had before.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ((RecyclerView) helper.getView(R.id.activity_new_product_rv)).setLayoutManager(linearLayoutManager);
        //收藏有两种状态  需要判断收藏的状态
        if (FormatUtils.isNotEmpty(dataBean.getFavoriteId())) {
            TextView textView = (TextView) helper.getView(R.id.activity_new_product_collection);
            textView.setText(mContext.getString(R.string.collectioned));
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collectioned_bg));
            textView.setTextColor(mContext.getResources().getColor(R.color.fileterprice_color));
        } else {
            TextView textView = (TextView) helper.getView(R.id.activity_new_product_collection);
            textView.setText(mContext.getString(R.string.collection));
            textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.collection_bg));
            textView.setTextColor(mContext.getResources().getColor(R.color.collection));
        }

        // Both buttons get an OnItemChildClickListener from the base adapter, so their taps are
        // not handled here but go to the base adapter's item-child click handling.
        helper.setOnClickListener(R.id.activity_new_product_collection, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.activity_new_product_more, new OnItemChildClickListener());

    }

    @Override
    public int getDefItemViewType(int position) {
        return super.getDefItemViewType(position);
    }
}
