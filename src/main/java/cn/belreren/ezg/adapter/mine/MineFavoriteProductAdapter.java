/*
 * Shows the user's favourite products in a ListView-style adapter. Each row renders fields of the
 * item's product detail, a square thumbnail and a status label, and wires up three taps. Tapping
 * the row or its similar button opens the product detail screen with the product id, but only for
 * an on-shelf product with stock; otherwise a dialog offers a way back to the home screen. The
 * add-to-cart tap is passed to subclasses through onAddToCart, with the row position and the
 * tapped view.
 */
package cn.belreren.ezg.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.user.MineFavoriteProduct;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.widget.ExitSubmitOrderDialog;

import java.util.List;

public abstract class MineFavoriteProductAdapter extends BaseAdapter {

    private Context context;
    private List<MineFavoriteProduct> products;
    /**
     * Built with a factor of 0.25; its getSize() value is used as both the width and the height of
     * each thumbnail.
     */
    private AppUtils imageSizer;

    public MineFavoriteProductAdapter(Context context, List<MineFavoriteProduct> products) {
        this.context = context;
        this.products = products;
        imageSizer = new AppUtils(context,0.25f);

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
        // Row ids are positions, not product ids.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated only when none is offered for reuse; later calls take the holder back
        // out of the tag.
        if (view == null) {
            View productView = LayoutInflater.from(context).inflate(R.layout
                    .item_mine_favorite_product, viewGroup, false);
            holder = new ViewHolder(productView);
            productView.setTag(holder);
            view = productView;
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The thumbnail's own LayoutParams object is changed in place to a square of
        // imageSizer.getSize() on every bind.
        ViewGroup.LayoutParams layoutParams = holder.mineFavoriteProduct.getLayoutParams();
        layoutParams.width = imageSizer.getSize();
        layoutParams.height = imageSizer.getSize();
        holder.productStatus.setLayoutParams(layoutParams);
        ImageLoader.loadThumbnail(products.get(position).getProductDetail().getPath(), holder.mineFavoriteProduct);
        // Brand, style and product type are joined with no separator. Every text field reads
        // getProductDetail(), so each item needs a non-null detail.
        String brandName = products.get(position).getProductDetail().getBrandName() + products.get(position).getProductDetail().getStyle() + products.get(position).getProductDetail().getProductType();
        holder.mineFavoriteProductBrand.setText(brandName);
        holder.mineFavoriteProductParams.setText(products.get(position).getProductDetail().getProductNum());
        holder.mineFavoriteProductRetailPrice.setText(String.format(context.getString(R.string.buy_product_retail_price),
                products.get(position).getProductDetail().getProductPrice()));
        holder.mineFavoriteProductPrice.setText(String.format(context.getString(R.string.buy_product_price),
                products.get(position).getProductDetail().getDealerPurchasePrice()));
        // Width, height and length fill the buy_order_product_params format in that order.
        holder.productWHD.setText(String.format(context.getString(R.string.buy_order_product_params),
                products.get(position).getProductDetail().getSpecWidth(),
                products.get(position).getProductDetail().getSpecHeight(),
                products.get(position).getProductDetail().getSpecLength()));

        // The same rule as the purchase lists applies. Status 1 with stock of zero or less shows
        // no-stock, status 1 with stock above zero hides the label, and a null or other status
        // shows off-line. Each branch sets visibility, so a reused row loses any old label.
        if (products.get(position).getProductDetail().getEzgStatus() != null && products.get(position)
                .getProductDetail().getEzgStatus() == 1) {
            // 在架销售
            if (products.get(position).getProductDetail().getStock() <= 0) {
                // 无货
                holder.productStatus.setVisibility(View.VISIBLE);
                holder.productStatus.setText(R.string.buy_product_status_no_stock);
            } else {
                // 有货
                holder.productStatus.setVisibility(View.GONE);
            }

        } else {
            // 已下架
            holder.productStatus.setVisibility(View.VISIBLE);
            holder.productStatus.setText(R.string.buy_product_status_off_line);
        }

        holder.productDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check comes first so that the != 1 comparison never unboxes a null. For
                // example, status 1 with stock 3 opens the detail screen, while status 1 with
                // stock 0 shows the dialog.
                if (products.get(position).getProductDetail().getEzgStatus() == null
                        || products.get(position).getProductDetail().getEzgStatus() != 1
                        || products.get(position).getProductDetail().getStock() == 0) {
                    // 商品已下架
                    showOffShelfDialog();
                } else {
                    Intent intent = new Intent(context, BuyProductDetailActivity.class);
                    // The favourite's product id goes under the extra key productId.
                    intent.putExtra("productId", products.get(position).getProductId());
                    context.startActivity(intent);
                }
            }
        });
        // Uses the same gate as the row tap; when it passes, the detail screen is opened with the
        // product id plus a scrollTo extra of 1.
        holder.mineFavoriteSimilar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (products.get(position).getProductDetail().getEzgStatus() == null || products.get(position)
                        .getProductDetail().getEzgStatus() != 1 || products.get(position)
                        .getProductDetail().getStock() == 0) {
                    // 商品已下架
                    showOffShelfDialog();
                } else {
                    // 点击同款
                    Intent intent = new Intent(context, BuyProductDetailActivity.class);
                    intent.putExtra("productId", products.get(position).getProductId());
                    intent.putExtra("scrollTo",1);
                    context.startActivity(intent);
                }

            }
        });
        // This tap has no status check; the subclass decides what adding to cart means for this
        // position.
        holder.mineFavoriteAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 加入购物车
                onAddToCart(position, view);
            }
        });

        return view;
    }

    /** 显示弹出框显示该商品已下架或无货 */
    private void showOffShelfDialog() {
        // 退出下单的弹框提示
        final ExitSubmitOrderDialog dialog = new ExitSubmitOrderDialog(context, 0.8f) {
            @Override
            public void onConfirm() {

            }
        };
        // The dialog is shown first, and its message, button labels and result listener are then
        // set on the same instance.
        dialog.show();
        dialog.setDialogTexts("该商品已下架/无货", "前往首页", "确定");
        dialog.setResultListener(new ExitSubmitOrderDialog.OnExitResultListener() {
            @Override
            public void onResult(int result) {
                // Result 0 dismisses the dialog and starts HomeActivity from the adapter's
                // context, result 1 only dismisses, and any other value leaves the dialog open.
                switch (result) {
                    case 0:
                        dialog.dismiss();
                        Intent intent = new Intent(context, HomeActivity.class);
                        context.startActivity(intent);
                        break;
                    case 1:
                        dialog.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * Receives the row position and the tapped view, so the subclass can read the favourite from
     * its own list and, for example, animate from the view.
     */
    public abstract void onAddToCart(int position, View view);

    /**
     * Inner holder whose twelve view fields ButterKnife fills from the row view when it is
     * constructed.
     */
    class ViewHolder {

        @BindView(R.id.btn_mine_favorite_similar)
        Button mineFavoriteSimilar;
        @BindView(R.id.iv_mine_favorite_add_cart)
        ImageView mineFavoriteAddCart;
        @BindView(R.id.ll_mine_favorite_detail)
        LinearLayout productDetail;
        @BindView(R.id.iv_mine_favorite_product)
        ImageView mineFavoriteProduct;
        @BindView(R.id.tv_mine_favorite_product_brand)
        TextView mineFavoriteProductBrand;
        @BindView(R.id.tv_mine_favorite_product_params)
        TextView mineFavoriteProductParams;
        @BindView(R.id.tv_mine_favorite_product_retail_price)
        TextView mineFavoriteProductRetailPrice;
        @BindView(R.id.tv_mine_favorite_product_price)
        TextView mineFavoriteProductPrice;
        @BindView(R.id.tv_mine_favorite_product_stock)
        TextView mineFavoriteProductStock;
        @BindView(R.id.iv_product_item_cqk)
        ImageView productCQK;
        @BindView(R.id.tv_product_status)
        TextView productStatus;
        @BindView(R.id.tv_mine_favorite_product_whd)
        TextView productWHD;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
