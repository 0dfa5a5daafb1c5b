/*
 * Fills one list row per BuyOrderProduct with a thumbnail, brand line, size line, retail price,
 * unit price and quantity. getView inflates item_order_detail only when no recycled row is
 * offered, and keeps each row's ViewHolder in the view tag. It rebinds the row on every call, so a
 * widget it leaves untouched keeps the previous item's content. getCount and getItem read straight
 * from the list given to the constructor, so that list must be non-null. Changes to the list
 * appear once the adapter is told its data changed.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.buy.OrderDetailActivity;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyOrderProduct;
import cn.belreren.ezg.utils.AppUtils;

import java.util.List;

public class BuyOrderAdapter extends BaseAdapter {
    private Context context;
    private List<BuyOrderProduct> products;
    /**
     * Built with factor 0.25 in the constructor; its getImageSize gives the width applied to every
     * row's thumbnail.
     */
    private AppUtils imageSizer;
    private View emptyView;
    private View footerView;
    private int mode;

    @Override
    public Object getItem(int i) {
        return getProduct(i);
    }

    public BuyOrderAdapter(Context context, List<BuyOrderProduct> products, View empty, View footer, int mode) {
        this.context = context;
        this.products = products;
        imageSizer = new AppUtils(context, 0.25f);
        this.emptyView = empty;
        this.footerView = footer;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside 0 to getCount() - 1; getItem
     * delegates here.
     */
    public BuyOrderProduct getProduct(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available; otherwise the holder stored in
        // its tag by an earlier call is reused.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The remark block is hidden on every row of this list.
        holder.mainRemark.setVisibility(View.GONE);

        // Only the width is set from imageSizer; the height stays as the layout defines it.
        holder.buyOrderProductImage.getLayoutParams().width = imageSizer.getImageSize();
        ImageLoader.loadThumbnail(products.get(position).getProductDetail().getPath(), holder.buyOrderProductImage);

        //设置品牌信息
        String brandName = products.get(position).getProductDetail().getBrandName() + products.get(position).getProductDetail().getProductNum() + products.get(position).getProductDetail().getProductType();
        // The brand text joins brand name, product number and product type with no separator; Java
        // string concatenation turns a null part into the word null.
        holder.buyOrderProductBrand.setText(brandName);
        String productType = products.get(position).getProductDetail().getProductType();
        // Products whose type is exactly "物料" get no size line; the null check keeps equals from
        // being called on a missing type.
        if (productType != null && productType.equals("物料")) {
            holder.buyOrderProductParams.setVisibility(View.GONE);
        } else {
            // All three values test getSpecWidth for null; when it is null, all three become empty
            // strings.
            String productFrontSize = products.get(position).getProductDetail().getSpecWidth() == null ? "" : products.get(position).getProductDetail().getSpecWidth();
            String productTopSize = products.get(position).getProductDetail().getSpecWidth() == null ? "" : products.get(position).getProductDetail().getSpecHeight();
            String productSideSize = products.get(position).getProductDetail().getSpecWidth() == null ? "" : products.get(position).getProductDetail().getSpecLength();
            // buy_order_product_params receives the three sizes in width, height, length order as
            // its format arguments.
            String productParams = String.format(context.getString(R.string.buy_order_product_params),
                    productFrontSize, productTopSize, productSideSize);
            holder.buyOrderProductParams.setText(productParams);
        }

        //设置价格
        String retailPrice = String.format(context.getString(R.string.buy_product_retail_price), String.valueOf(products.get(position).getProductDetail().getProductPrice()));
        // The retail price is the product detail's price, converted to a string before formatting;
        // the unit price below comes from the order product itself.
        holder.buyOrderProductRetailPrice.setText(retailPrice);

        String productPrice = String.format(context.getString(R.string.buy_product_price), products.get(position).getProductPrice());
        holder.buyOrderProductPrice.setText(productPrice);

        //设置Qty
        String productQty = "x" + products.get(position).getProductQty();
        // Quantity is shown with an x prefix, so a quantity of 3 reads x3.
        holder.buyOrderProductQty.setText(productQty);

        // setOnClickListener replaces any listener left on this recycled row by an earlier bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                // The order id comes from the first product in the list, not from this row, so
                // every row opens the same order's detail screen.
                intent.putExtra("orderId", products.get(0).getOrderID());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the row widgets that ButterKnife.bind fills from the inflated row by their ids.
     */
    class ViewHolder {
        @BindView(R.id.ll_buy_order_product_remark)
        LinearLayout mainRemark;
        @BindView(R.id.iv_buy_order_product_image)
        ImageView buyOrderProductImage;
        @BindView(R.id.edit_buy_order_product_remark)
        TextView productRemark;
        @BindView(R.id.tv_buy_order_product_brand)
        TextView buyOrderProductBrand;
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
