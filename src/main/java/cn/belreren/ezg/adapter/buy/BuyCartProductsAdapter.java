/*
 * Renders each shopping-cart line as a row with a selection checkbox, thumbnail, availability
 * badge, specs, remark, prices, stock and quantity. Every change to the cart is left to a
 * subclass. getView reuses rows through the holder stored as the view's tag, refills every field
 * from the product at that position, and re-attaches listeners that capture that position. Taps on
 * delete, plus, minus, the checkbox, the quantity field and the remark go to the abstract
 * callbacks. Taps on the image or parameter area open the product detail screen or, for an
 * off-line or out-of-stock product, a dialog offering the home screen.
 */
package cn.belreren.ezg.adapter.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyCartProduct;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.ExitSubmitOrderDialog;

import java.util.List;

/**
 * Function: 购物车商品列表的适配器
 */

public abstract class BuyCartProductsAdapter extends BaseAdapter{

    private Context context;
    /**
     * Stored as passed, not copied; after a subclass changes it, positions captured by earlier
     * binds stay in use until getView runs again for those rows.
     */
    private List<BuyCartProduct> products;
    /**
     * Supplies the pixel size used for both the width and height of the thumbnail.
     */
    private AppUtils imageSizer;

    public BuyCartProductsAdapter(Context context, List<BuyCartProduct> products) {
        this.context = context;
        this.products = products;
        imageSizer=new AppUtils(this.context, 0.25f);
    }

    @Override
    public int getCount() {
        return this.products.size();
    }

    @Override
    public Object getItem(int position) {
        return this.products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A holder is inflated and tagged only for a fresh row; a recycled row reuses the holder
        // found in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_cart_product, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // The thumbnail's own params are resized and then set on the status badge too, so both
        // views share one square params object.
        ViewGroup.LayoutParams layoutParams=viewHolder.productImage.getLayoutParams();
        layoutParams.height=imageSizer.getImageSize();
        layoutParams.width=imageSizer.getImageSize();
        viewHolder.productStatus.setLayoutParams(layoutParams);
        // The listener of the row's earlier product goes first, or this state would reach it.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // The saved selection is restored without firing onSelectChanged, because the new listener
        // is attached only further down.
        viewHolder.checkBox.setChecked(products.get(position).isSelect());

        ImageLoader.loadThumbnail(products.get(position).getProductDetail().getPath(),viewHolder.productImage);

        viewHolder.brandName.setText(String.format(context.getString(R.string.format_string),
                products.get(position).getProductDetail().getBrandName(),
                products.get(position).getProductDetail().getStyle(),
                products.get(position).getProductDetail().getProductType(),
                products.get(position).getProductDetail().getProductNum()));

        // Status 1 with stock above 0 hides the badge, status 1 with stock 0 or less shows
        // no-stock, and a null or other status shows off-line. The null check keeps the boxed
        // status from unboxing into a NullPointerException.
        if(products.get(position).getProductDetail().getEzgStatus() != null && products.get(position).getProductDetail().getEzgStatus() == 1){
            if (products.get(position).getProductDetail().getStock() <= 0){
                viewHolder.productStatus.setVisibility(View.VISIBLE);
                viewHolder.productStatus.setText(R.string.buy_product_status_no_stock);
            }else {
                viewHolder.productStatus.setVisibility(View.GONE);
            }
        }else {
            viewHolder.productStatus.setVisibility(View.VISIBLE);
            viewHolder.productStatus.setText(R.string.buy_product_status_off_line);
        }

        // 当商品类型为物料时不显示字符串拼接的商品型号
        if(products.get(position).getProductDetail().getProductType() != null && products.get(position).getProductDetail().getProductType().equals("物料")){
            viewHolder.productParam.setVisibility(View.GONE);
        }else {
            viewHolder.productParam.setVisibility(View.VISIBLE);
            // A missing width, height or length becomes an empty string, so the format still fills
            // all three slots.
            String width = (products.get(position).getProductDetail().getSpecWidth() == null ?
                    "" : (products.get(position).getProductDetail().getSpecWidth()));
            String height = (products.get(position).getProductDetail().getSpecHeight() == null ?
                    "" : (products.get(position).getProductDetail().getSpecHeight()));
            String length = (products.get(position).getProductDetail().getSpecLength() == null ?
                    "" : (products.get(position).getProductDetail().getSpecLength()));
            String params=String.format(context.getString(R.string.buy_order_product_params),width,height,length);
            viewHolder.productParam.setText(params);
        }

        // An empty remark is cleared explicitly so a recycled row does not keep the previous
        // product's text.
        if (FormatUtils.isNotEmpty(products.get(position).getProductDesc())) {
            viewHolder.productRemark.setText(products.get(position).getProductDesc());
        } else {
            viewHolder.productRemark.setText("");
        }
        // Each price line is built by concatenation: the label, the raw value, then the currency
        // text.
        viewHolder.productRetail.setText(context.getString(R.string.product_retail_price) + products.get(position).getProductDetail().getProductPrice() + context.getString(R.string.rmb));
        viewHolder.productPrice.setText(context.getString(R.string.product_price) + products.get(position).getProductDetail().getDealerPurchasePrice() + context.getString(R.string.rmb));
        viewHolder.productStock.setText(context.getString(R.string.buy_cart_product_stock) +
                String.valueOf(products.get(position).getProductDetail().getStock() + "件"));
        viewHolder.countProduct.setText(String.valueOf(products.get(position).getProductQty()));

        // Captured for the plus, minus and touch listeners, which all act on this row's own field.
        final EditText countInput = viewHolder.countProduct;

        // Listeners are set again on every bind so that their captured position matches the
        // product now shown in the row.
        viewHolder.delImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeProduct(position);
            }
        });

        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSelectChanged(position, isChecked);
            }
        });

        viewHolder.addOneByOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(position, countInput, true);
            }
        });

        viewHolder.minusOneByOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCount(position, countInput, false);
            }
        });

        viewHolder.productParams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProduct(position);
            }
        });

        viewHolder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProduct(position);
            }
        });

        viewHolder.countProduct.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press triggers the callback. The field is then made unfocusable so it
                // does not take focus for typing, and returning false lets the rest of the touch
                // reach the field's own handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onCountTouched(position, countInput);
                    countInput.setFocusable(false);
                }
                return false;
            }
        });

        viewHolder.productRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart ID identifies the line whose remark is edited; 0 is the only remark
                // type this adapter passes.
                onRemarkClick(products.get(position).getCartId(), (TextView)v, 0);
            }
        });
        return convertView;
    }

    /** 打开商品详情 */
    private void openProduct (int position) {
        // 如果商品已下架/无货,不能进入详情
        if (this.products.get(position).getProductDetail().getEzgStatus() == null || this.products.get(position).getProductDetail().getEzgStatus() != 1 || this.products.get(position).getProductDetail().getStock() == 0) {
            // 提示框，选择是否去首页
            final ExitSubmitOrderDialog dialog = new ExitSubmitOrderDialog(context, 0.8f) {
                // onConfirm is left empty; the dialog's choices are handled through the result
                // listener set below.
                @Override
                public void onConfirm() {

                }
            };
            // Reached when the status is null or not 1, or when the stock is exactly 0; the texts
            // and the result listener are applied after show().
            dialog.show();
            dialog.setDialogTexts("该商品已下架/无货", "前往首页", "确定");
            dialog.setResultListener(new ExitSubmitOrderDialog.OnExitResultListener() {
                @Override
                public void onResult(int resultCode) {
                    // Result 0 closes the dialog and starts the home screen, 1 only closes it, and
                    // any other code is ignored.
                    switch (resultCode) {
                        // 前往首页
                        case 0:
                            dialog.dismiss();
                            Intent intent = new Intent(context, HomeActivity.class);
                            context.startActivity(intent);
                            break;
                        // 关闭
                        case 1:
                            dialog.dismiss();
                            break;
                    }
                }
            });
        } else {
            // 若商品没有下架
            Intent intent=new Intent(this.context, BuyProductDetailActivity.class);
            // The detail screen receives the product id under the key "productId"; context must be
            // an Activity for the cast below.
            intent.putExtra("productId", products.get(position).getProductID());
            ((Activity)context).startActivity(intent);
        }
    }

    /**
     * Called with the row position when the row's delete icon is tapped; this adapter removes
     * nothing itself.
     */
    public abstract void removeProduct(int position);

    /**
     * Called on the press of a row's quantity field, just before that field is made unfocusable.
     */
    public abstract void onCountTouched(int position, EditText countInput);

    /**
     * Called from the plus button (isAdd true) and the minus button (isAdd false) with the row's
     * quantity field; this adapter never changes the count itself.
     */
    public abstract void changeCount(int position, EditText countInput, boolean isAdd);

    /**
     * Called only for checkbox changes made after binding, never for the state restored in
     * getView.
     */
    public abstract void onSelectChanged(int position, boolean isChecked);

    public abstract void onRemarkClick(String cartId, TextView remarkTextView, int remarkType);

    /**
     * Row views bound from item_buy_cart_product; one holder is created per inflated row and kept
     * in the row's tag.
     */
    public class ViewHolder {
        @BindView(R.id.checkbox_product)
        CheckBox checkBox;
        @BindView(R.id.iv_buy_cart_del)
        ImageView delImageView;
        @BindView(R.id.iv_buy_cart_product_image)
        ImageView productImage;
        @BindView(R.id.tv_product_status)
        TextView productStatus;
        @BindView(R.id.tv_buy_cart_product_brand)
        TextView brandName;
        @BindView(R.id.tv_buy_cart_product_param)
        TextView productParam;
        @BindView(R.id.ll_buy_cart_param)
        LinearLayout productParams;
        @BindView(R.id.tv_buy_cart_product_remark)
        TextView productRemark;
        @BindView(R.id.tv_buy_cart_product_retail_price)
        TextView productRetail;
        @BindView(R.id.tv_buy_cart_product_price)
        TextView productPrice;
        @BindView(R.id.tv_buy_cart_product_stock)
        TextView productStock;
        @BindView(R.id.tv_buy_cart_add_one_by_one)
        TextView addOneByOne;
        @BindView(R.id.tv_buy_cart_minus_one_by_one)
        TextView minusOneByOne;
        @BindView(R.id.edit_buy_cart_edit)
        EditText countProduct;

        public ViewHolder(View itemView){
            ButterKnife.bind(this,itemView);
        }
    }
}
