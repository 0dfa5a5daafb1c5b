/*
 * Shows the cart products being submitted as an order, one row each, with a remark, thumbnail,
 * brand line, sizes, retail price, dealer purchase price and quantity. The class is abstract: a
 * subclass implements onRemarkClick, which getView attaches to each row's remark view, so the
 * caller decides how a remark is edited. Rows reuse the item_order_detail layout and keep their
 * ViewHolder in the view tag.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyCartProduct;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.FormatUtils;

import java.util.List;

public abstract class BuySubmitOrderProductAdapter extends BaseAdapter {
    private Context context;
    private List<BuyCartProduct> products;
    private AppUtils imageSizer;

    /**
     * Called on a remark tap with the row's cart id and the tapped TextView, so the subclass can
     * update that view directly.
     */
    public abstract void onRemarkClick(String cartId, TextView remarkView);

    /**
     * The raw List is stored unchecked as List<BuyCartProduct>, so an element of another type
     * fails with ClassCastException only when it is read; the thumbnail factor here is 0.2.
     */
    public BuySubmitOrderProductAdapter(Context context, List products) {
        this.context = context;
        this.products = products;
        imageSizer = new AppUtils(context, 0.2f);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The else branch clears the text, so a recycled row never shows the previous product's
        // description.
        if (FormatUtils.isNotEmpty(products.get(position).getProductDesc())) {
            holder.buyOrderProductRemark.setText(products.get(position).getProductDesc());

        }
        else holder.buyOrderProductRemark.setText("");

        // The listener looks up the cart id at tap time using the captured position.
        holder.buyOrderProductRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRemarkClick(products.get(position).getCartId(), (TextView) view);
            }
        });


        // Only the width is set from imageSizer; the height stays as the layout defines it.
        holder.buyOrderProductImage.getLayoutParams().width = imageSizer.getImageSize();
        ImageLoader.loadThumbnail(products.get(position).getProductDetail().getPath(), holder.buyOrderProductImage);

        //设置品牌信息
        String brandName = products.get(position).getProductDetail().getBrandName() + products.get(position).getProductDetail().getProductNum() + products.get(position).getProductDetail().getProductType();
        holder.buyOrderProductBrand.setText(brandName);
        String productType = products.get(position).getProductDetail().getProductType();
        // Products of type "物料" hide the size line.
        if (productType != null && productType.equals("物料")) {
            holder.buyOrderProductParams.setVisibility(View.GONE);
        } else {
            // Visibility is restored here because a recycled row may have been hidden for a "物料"
            // product.
            holder.buyOrderProductParams.setVisibility(View.VISIBLE);
            // The spec values go to the format unchanged, with no empty-string fallback.
            String productParams = String.format(context.getString(R.string.buy_order_product_params),
                    products.get(position).getProductDetail().getSpecWidth(), products.get(position).getProductDetail().getSpecHeight(), products.get(position).getProductDetail().getSpecLength());
            holder.buyOrderProductParams.setText(productParams);
        }

        //设置价格
        String retailPrice = String.format(context.getString(R.string.buy_product_retail_price), String.valueOf(products.get(position).getProductDetail().getProductPrice()));
        holder.buyOrderProductRetailPrice.setText(retailPrice);

        // The price shown is the product detail's dealer purchase price, not a cart-level price.
        String productPrice = String.format(context.getString(R.string.buy_product_price), products.get(position).getProductDetail().getDealerPurchasePrice());
        holder.buyOrderProductPrice.setText(productPrice);

        //设置Qty
        String productQty = "x" + products.get(position).getProductQty();
        // Quantity is shown with an x prefix, so 2 reads x2.
        holder.buyOrderProductQty.setText(productQty);


        return convertView;
    }


    /**
     * Its ids match those bound in BuyOrderAdapter, since both adapters inflate item_order_detail.
     */
    static class ViewHolder {
        @BindView(R.id.iv_buy_order_product_image)
        ImageView buyOrderProductImage;
        @BindView(R.id.tv_buy_order_product_brand)
        TextView buyOrderProductBrand;
        @BindView(R.id.edit_buy_order_product_remark)
        TextView buyOrderProductRemark;
        @BindView(R.id.tv_buy_order_product_params)
        TextView buyOrderProductParams;
        @BindView(R.id.tv_buy_order_product_retail_price)
        TextView buyOrderProductRetailPrice;
        @BindView(R.id.tv_buy_order_product_price)
        TextView buyOrderProductPrice;
        @BindView(R.id.tv_buy_order_product_qty)
        TextView buyOrderProductQty;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
