/*
 * Lists the products of one order, each with a remark, square thumbnail, name, sizes, prices,
 * quantity and an after-sales button. Every row's text fields are filled the same way. The
 * button's visibility, label and click target depend on the mode, the order status, the order's
 * cut-off time, and whether the product already has a refund record. Click handlers look the
 * product up again by position when tapped, then open one of the refund screens with data
 * serialized to JSON by Gson. showRefundStatus turns a refund record's status code into the button
 * label.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.buy.OrderRefundActivity;
import cn.belreren.ezg.activity.buy.OrderRefundDetailActivity;
import cn.belreren.ezg.activity.buy.OrderRefundDetailCloseActivity;
import cn.belreren.ezg.activity.buy.OrderRefundTipActivity;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyOrderProduct;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.FormatUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyOrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<BuyOrderProduct> products;
    private AppUtils imageSizer;
    /**
     * Order status code that selects the refund branch in getView: 1, 2 and 5 follow one path, 3
     * and 4 another, and any other value hides the button.
     */
    private int orderStatus;
    /**
     * A mode of 1 hides the after-sales button on every row, whatever the order status.
     */
    private int mode;
    /**
     * Compared with a fixed timestamp in getView; if it is null or not later than that timestamp,
     * statuses 1, 2 and 5 hide the button.
     */
    private Long cutOffTime;

    public BuyOrderDetailAdapter(Context context, List<BuyOrderProduct> products, int orderStatus, int mode, Long cutOffTime) {
        this.context = context;
        this.products = products;
        imageSizer = new AppUtils(context, 0.25f);
        this.orderStatus = orderStatus;
        this.mode = mode;
        this.cutOffTime = cutOffTime;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_product, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The remark is written on every bind, so a recycled row never keeps an earlier product's
        // remark.
        holder.buyProductRemark.setText(products.get(position).getRemarks());

        // Width and height both get getImageSize, which makes the thumbnail square.
        ViewGroup.LayoutParams layoutParams = holder.buyProductImage.getLayoutParams();
        layoutParams.width = imageSizer.getImageSize();
        layoutParams.height = imageSizer.getImageSize();
        ImageLoader.loadThumbnail(products.get(position).getProductDetail().getPath(),holder.buyProductImage);
        // The name text joins brand, style and product type with no separator.
        String productName = products.get(position).getProductDetail().getBrandName() + products.get(position).getProductDetail().getStyle() + products.get(position).getProductDetail().getProductType();
        holder.buyProductName.setText(productName);

        // All three sizes test getSpecWidth for null and fall back to empty strings only in that
        // case.
        String productFrontSize = products.get(position).getProductDetail().getSpecWidth() == null ? "" : products.get(position).getProductDetail().getSpecWidth();
        String productTopSize = products.get(position).getProductDetail().getSpecWidth() == null ? "" : products.get(position).getProductDetail().getSpecHeight();
        String productSideSize = products.get(position).getProductDetail().getSpecWidth() == null ? "" : products.get(position).getProductDetail().getSpecLength();
        String productParams = String.format(context.getString(R.string.buy_order_product_params),
                productFrontSize, productTopSize, productSideSize);
        holder.buyProductParams.setText(productParams);

        // These price labels are resource text with the value appended, not format strings.
        String productPriceText = context.getString(R.string.product_price) + products.get(position).getProductPrice();
        holder.buyProductPrice.setText(productPriceText);
        String productRetailPriceText = context.getString(R.string.product_retail_price) + products.get(position).getProductDetail().getProductPrice();
        holder.buyProductRetailPrice.setText(productRetailPriceText);

        String productQty = "x" + products.get(position).getProductQty();
        holder.buyProductQty.setText(productQty);

        //是否显示售后按钮
        long cutOffMill = FormatUtils.parseDate("2016-09-05 23:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
        if (mode == 1) {
            holder.buyRefund.setVisibility(View.GONE);
        } else {
            if (orderStatus == 1 || orderStatus == 2 || orderStatus == 5) {
                holder.buyRefund.setVisibility(View.VISIBLE);
                // The null check must come first, because unboxing a null cutOffTime for the
                // comparison would throw NullPointerException.
                if (cutOffTime != null && cutOffTime > cutOffMill) {
                    // No refund record yet: statuses 1 and 2 offer a refund request, and status 5
                    // hides the button.
                    if (products.get(position).getEzgRefund() == null) {
                        if (orderStatus == 1 || orderStatus == 2) {
                            // The label comes from buy_order_refund_money; the button was already
                            // made visible above.
                            holder.buyRefund.setText(context.getString(R.string.buy_order_refund_money));
                            holder.buyRefund.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, OrderRefundActivity.class);
                                    // All values go into one map that is serialized to JSON under
                                    // the data extra; isAdd is "1" and refundId is empty for a new
                                    // request.
                                    Map<String, Object> data = new HashMap<>();
                                    data.put("isAdd", "1");
                                    data.put("orderId", products.get(position).getOrderID());
                                    data.put("orderDetailId", products.get(position).getOrderDetailId());
                                    data.put("brandName", products.get(position).getProductDetail().getBrandName());
                                    data.put("productId", products.get(position).getProductID());
                                    data.put("productQty", products.get(position).getProductQty());
                                    // refundMoney is quantity times unit price, so quantity 3 at
                                    // price 20 gives String.valueOf of their product, 60.
                                    data.put("refundMoney", String.valueOf(Integer.valueOf(products.get(position).getProductQty()) * products.get(position).getProductPrice()));
                                    data.put("refundId", "");
                                    intent.putExtra("data", new Gson().toJson(data));
                                    context.startActivity(intent);
                                }
                            });
                        } else {
                            holder.buyRefund.setVisibility(View.GONE);
                        }
                    } else {
                        // A refund record exists: the button opens that record's details, and
                        // showRefundStatus labels it by status.
                        holder.buyRefund.setVisibility(View.VISIBLE);
                        holder.buyRefund.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Status 1 or 4 opens the plain detail screen; any other status
                                // opens the close screen, which also receives the brand code.
                                if (products.get(position).getEzgRefund().getStatus() == 1 || products.get(position).getEzgRefund().getStatus() == 4) {//退款中和退款成功
                                    Intent intent = new Intent(context, OrderRefundDetailActivity.class);
                                    intent.putExtra("refundData", new Gson().toJson(products.get(position).getEzgRefund()));
                                    context.startActivity(intent);
                                } else {//退款失败，关闭
                                    Intent intent = new Intent(context, OrderRefundDetailCloseActivity.class);
                                    // Sets the brand name on the refund record held in the list
                                    // before serializing, so the JSON carries it and the record
                                    // keeps it afterwards.
                                    products.get(position).getEzgRefund().setBrandName(products.get(position).getProductDetail().getBrandName());
                                    intent.putExtra("refundData", new Gson().toJson(products.get(position).getEzgRefund()));
                                    intent.putExtra("brandId", products.get(position).getBrandCode());
                                    context.startActivity(intent);
                                }
                            }
                        });
                        showRefundStatus(position, holder.buyRefund);
                    }
                } else {
                    // For statuses 1, 2 and 5, a failed cut-off check hides the button whether or
                    // not a refund exists.
                    holder.buyRefund.setVisibility(View.GONE);
                }
            } else if (orderStatus == 3 || orderStatus == 4) {
                // Statuses 3 and 4 skip the cut-off check: an existing refund shows its status and
                // details, otherwise the button offers after-sales help.
                if (products.get(position).getEzgRefund() != null) {
                    holder.buyRefund.setVisibility(View.VISIBLE);
                    showRefundStatus(position, holder.buyRefund);
                    holder.buyRefund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same branching as the handler used for statuses 1, 2 and 5.
                            if (products.get(position).getEzgRefund().getStatus() == 1 || products.get(position).getEzgRefund().getStatus() == 4) {//退款中和退款成功
                                Intent intent = new Intent(context, OrderRefundDetailActivity.class);
                                intent.putExtra("refundData", new Gson().toJson(products.get(position).getEzgRefund()));
                                context.startActivity(intent);
                            } else {//退款失败，关闭
                                Intent intent = new Intent(context, OrderRefundDetailCloseActivity.class);
                                products.get(position).getEzgRefund().setBrandName(products.get(position).getProductDetail().getBrandName());
                                intent.putExtra("refundData", new Gson().toJson(products.get(position).getEzgRefund()));
                                intent.putExtra("brandId", products.get(position).getBrandCode());
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    holder.buyRefund.setVisibility(View.VISIBLE);
                    // A fixed label text here, unlike the resource string used for a refund
                    // request.
                    holder.buyRefund.setText("申请售后");
                    holder.buyRefund.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the brand code is passed to the tip screen.
                            Intent intent = new Intent(context, OrderRefundTipActivity.class);
                            intent.putExtra("brandId", products.get(position).getBrandCode());
                            context.startActivity(intent);
                        }
                    });
                }
            } else {
                // Any order status other than 1 to 5 hides the button.
                holder.buyRefund.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    /**
     * Reads the refund record of the product at position, so callers must only call it when
     * getEzgRefund is non-null; codes 0 to 4 each set a label, and any other code leaves the
     * current text unchanged.
     */
    private void showRefundStatus(int position, TextView buyRefund) {
        switch (products.get(position).getEzgRefund().getStatus()) {
            case 0:
                buyRefund.setText("不退款");
                break;
            case 1:
                buyRefund.setText("退款中");
                break;
            case 2:
                buyRefund.setText("退款关闭");
                break;
            case 3:
                buyRefund.setText("退款失败");
                break;
            case 4:
                buyRefund.setText("退款成功");
                break;
        }

    }

    /**
     * Static, so it holds no reference to the adapter; ButterKnife.bind fills the fields from the
     * row by their ids.
     */
    static class ViewHolder {
        @BindView(R.id.iv_buy_order_detail_product_image)
        ImageView buyProductImage;
        @BindView(R.id.tv_buy_order_detail_product_name)
        TextView buyProductName;
        @BindView(R.id.tv_buy_order_detail_product_remark)
        TextView buyProductRemark;
        @BindView(R.id.tv_buy_order_detail_product_params)
        TextView buyProductParams;
        @BindView(R.id.tv_buy_order_detail_product_retail_price)
        TextView buyProductRetailPrice;
        @BindView(R.id.tv_buy_order_detail_product_price)
        TextView buyProductPrice;
        @BindView(R.id.tv_buy_order_detail_product_qty)
        TextView buyProductQty;
        @BindView(R.id.tv_buy_order_detail_refund)
        TextView buyRefund;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
