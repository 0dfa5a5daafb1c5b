/*
 * Builds one block per brand in a cart inside a caller-supplied LinearLayout, and sends every
 * remark tap back through the single abstract onEditRemark callback. The constructor stores its
 * inputs and then calls buildBrandViews at once, so the context, container and brand list must be
 * ready before construction. Each brand block is a list of product rows from
 * BuySubmitOrderProductAdapter. Above the rows sits a header with the brand name, and below them a
 * footer with the summed quantity, the summed price and a remark link.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.buy.BuyCart;
import cn.belreren.ezg.models.buy.BuyCartProduct;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.NRollListView;

import java.util.List;

/**
 * 购物车品牌信息
 */

public abstract class BuyCartBrandView {

    private Context context;
    /**
     * Brands in display order. It is not copied, and buildBrandViews reads it again on every call.
     */
    private List<BuyCart> brandList;
    private LinearLayout container;

    public BuyCartBrandView(Context context, LinearLayout container, List<BuyCart> brandList) {
        this.context = context;
        this.brandList = brandList;
        this.container = container;
        buildBrandViews();
    }

    /**
     * remarkType is 1 for a click on a brand footer's remark, with the brand id, and 0 for a remark
     * click inside a product row, with the cart id.
     */
    public abstract void onEditRemark(String id, TextView remarkText, int remarkType);

    /**
     * Clears the container and then rebuilds all brand blocks, so a second call after the list
     * changes replaces the old views instead of appending to them. An empty list leaves the
     * container empty.
     */
    public void buildBrandViews() {
        this.container.removeAllViews();
        LinearLayout.LayoutParams llp;
        for (int k = 0; k < brandList.size(); k++) {

            llp = new LinearLayout.LayoutParams(ViewGroup.
                    LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Every block except the last gets a 10dp bottom gap. For example, with three brands,
            // blocks 0 and 1 get the gap and block 2 gets none.
            if (k != brandList.size() - 1) {
                llp.setMargins(0, 0, 0, AppUtils.dpToPx(context, 10.0F));
            } else {
                llp.setMargins(0, 0, 0, 0);
            }
            View adapterHeader = LayoutInflater.from(context).inflate(R.layout.item_order_header, null);
            TextView brandText = (TextView) adapterHeader.findViewById(R.id.tv_buy_order_brand);
            brandText.setText(brandList.get(k).getBrandName());

            View adapterFooter = LayoutInflater.from(context).inflate(R.layout.item_order_foot, null);
            TextView totalText = (TextView) adapterFooter.findViewById(R.id.tv_buy_order_brand_total);
            TextView remarkText = (TextView) adapterFooter.findViewById(R.id.tv_buy_order_brand_remark);
            // Footer totals: qty adds up each product's quantity, and money adds up purchase price
            // times quantity, with an empty price string counted as 0. For example, prices "12.5"
            // and "" with quantities 2 and 3 give qty 5 and money 25.0. A non-numeric price makes
            // parseDouble throw.
            int qty = 0;
            double money = 0;
            for (BuyCartProduct item : brandList.get(k).getProducts()) {
                qty += item.getProductQty();
                money += Double.parseDouble(item.getProductDetail().getDealerPurchasePrice().equals("") ? "0":item.getProductDetail().getDealerPurchasePrice()) * item.getProductQty();
            }
            totalText.setText(String.format(context.getString(R.string.buy_order_total), qty, FormatUtils.formatMoney(money)));

            // The brand id is kept in the view's tag so the click listener can read it back from
            // the clicked view.
            remarkText.setTag(brandList.get(k).getBrandId());
            remarkText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String brandId = (String) view.getTag();
                    onEditRemark(brandId, (TextView) view, 1);
                }
            });

            NRollListView nRollListView = new NRollListView(context);
            nRollListView.setDividerHeight(AppUtils.dpToPixels(context, 1.0F));
            // Product-row remark clicks are forwarded as remark type 0.
            nRollListView.setAdapter(new BuySubmitOrderProductAdapter(context, brandList.get(k).getProducts()) {
                @Override
                public void onRemarkClick(String cartId, TextView remarkText) {
                    onEditRemark(cartId, remarkText, 0);
                }
            });
            // The header and footer become the list's header and footer views, and the block gets
            // the margins chosen above before it is added.
            nRollListView.addHeaderView(adapterHeader);
            nRollListView.addFooterView(adapterFooter);

            nRollListView.setLayoutParams(llp);
            container.addView(nRollListView);
        }
    }

}
