/*
 * Builds the shopping cart screen by hand inside a LinearLayout. For each brand in the list it
 * stacks a header with a select-all checkbox, a swipeable product list sized to show every row,
 * and a grey divider bar. Each product, menu or brand-checkbox action is forwarded to an abstract
 * callback with the brand index added, and the subclass reacts by changing the brands list.
 * Afterwards it calls rebuild, updateSelection or removeBrand so the views match the list, which
 * the builder holds by reference.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.buy.BuyCart;
import cn.belreren.ezg.models.buy.BuyCartAdapterData;
import cn.belreren.ezg.utils.AppUtils;

import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BuyCartBuilder {
    private Context context;
    /**
     * A brand's position in this list is the brandIndex given to every callback and the key used
     * in adapters.
     */
    private List<BuyCart> brands;
    /**
     * Keys are the brand indices from the last rebuild.
     */
    private Map<Integer, BuyCartAdapterData> adapters; //商品Adapter,商品listview，（品牌分组标题，商品全选按钮）
    private LinearLayout container;
    /**
     * Replaced by buildMenu for each brand, so each list view gets its own two-button menu.
     */
    private Menu menu;

    public BuyCartBuilder(Context context, List<BuyCart> brands, LinearLayout container) {
        this.context = context;
        this.brands = brands;
        this.container = container;
        this.adapters = new HashMap<>();
        // The views are built at once, so brands and container must be ready before construction.
        this.rebuild();
    }

    /**
     * Discards all views and adapter entries and recreates them from brands. Each brand adds three
     * children to container, in the order header, list, divider.
     */
    public void rebuild() {
        container.removeAllViews();
        // The map too, or entries of brands that are gone stay for updateSelection to read.
        adapters.clear();
        for (int i = 0; i < brands.size(); i++) {
        	//分隔条
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 10f));
            TextView tv = new TextView(context);
            tv.setBackgroundColor(Color.parseColor("#F0F2F5"));
            tv.setLayoutParams(params);
            // brand header
            View view = LayoutInflater.from(context).inflate(R.layout.item_buy_cart, null);
            final CheckBox selectAllBrand = (CheckBox) view.findViewById(R.id.chk_select_all_brand);
            // The listener is attached further down, so this initial setChecked reaches no
            // callback.
            selectAllBrand.setChecked(brands.get(i).isSelect());
            TextView title = (TextView) view.findViewById(R.id.tv_buy_cart_brand);
            title.setText(brands.get(i).getBrandName());
            // sdlv
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            SlideAndDragListView sdlv = new SlideAndDragListView(context);
            sdlv.setLayoutParams(linearParams);
            sdlv.setDivider(ContextCompat.getDrawable(context, R.color.colorLine));
            sdlv.setDividerHeight(1);
            // Copied into a final local so each anonymous class captures this iteration's index.
            final int brandIndex = i;
            // Each override forwards to the builder with brandIndex added. changeCount goes to
            // onCountStep. onRemarkClick goes to onEditRemark, without the brand index.
            final BuyCartProductsAdapter productsAdapter = new BuyCartProductsAdapter(context, brands.get(i).getProducts()) {
                @Override
                public void changeCount(int position, EditText editText, boolean isIncrement) {
                    BuyCartBuilder.this.onCountStep(brandIndex, position, editText, isIncrement);
                }

                @Override
                public void onCountTouched(int position, EditText editText) {
                    BuyCartBuilder.this.onCountTouched(brandIndex, position, editText);
                }

                @Override
                public void onSelectChanged(int productIndex, boolean isChecked) {
                    BuyCartBuilder.this.onProductChecked(brandIndex, productIndex, isChecked, this);
                }

                @Override
                public void removeProduct(int productIndex) {
                    BuyCartBuilder.this.onDelete(brandIndex, productIndex);
                }

                @Override
                public void onRemarkClick(String cartId, TextView remarkText, int remarkType) {
                    BuyCartBuilder.this.onEditRemark(cartId, remarkText, remarkType);
                }
            };
            selectAllBrand.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Tag rule: null (never set) or true means a user tap and is forwarded. False
                    // marks a change made by updateSelection; that change is swallowed once and
                    // the tag is reset to true.
                    Boolean tag = (Boolean) buttonView.getTag();
                    if (tag == null) {
                        BuyCartBuilder.this.onBrandChecked(brandIndex, isChecked, productsAdapter);
                    } else if (tag) {
                        BuyCartBuilder.this.onBrandChecked(brandIndex, isChecked, productsAdapter);
                    } else {
                        buttonView.setTag(true);
                    }
                }
            });
            sdlv.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {

                @Override
                public int onMenuItemClick(View view, final int productIndex, int buttonPosition, int direction) {
                    // Positions follow the item order in buildMenu: 0 deletes, 1 favourites, and
                    // any other value calls nothing.
                    switch (buttonPosition) {
                        case 0: // 删除
                            BuyCartBuilder.this.onDelete(brandIndex, productIndex);
                            break;
                        case 1: // 收藏
                            BuyCartBuilder.this.onFavorite(brandIndex, productIndex);
                            break;
                    }
                    return buttonPosition;
                }
            });
            buildMenu();
            sdlv.setMenu(menu);
            sdlv.setAdapter(productsAdapter);
            // Must run after setAdapter, since setListHeight returns early for a list with no
            // adapter.
            setListHeight(sdlv);
            container.addView(view);
            container.addView(sdlv);
            // 分割线
            container.addView(tv);
            BuyCartAdapterData data = new BuyCartAdapterData(sdlv, productsAdapter, view);
            adapters.put(i, data);
        }
    }

    /**
     * Re-syncs brand checkboxes from each brand's isSelect and redraws its product rows: every
     * brand when ba is null, otherwise only the brand whose adapter equals ba. selected goes into
     * the tag first: false makes the listener swallow the change, true lets it reach
     * onBrandChecked. Example: selected false, brand now selected, box unchecked, so
     * setChecked(true) fires and the listener only resets the tag.
     */
    public void updateSelection(boolean selected, BuyCartProductsAdapter ba) {
        // With no brands or no adapter entries there is nothing to sync, and the container is
        // emptied.
        if (adapters == null || brands == null || adapters.size() <= 0 || brands.size() <= 0) {
            container.removeAllViews();
        } else {
            Set<Map.Entry<Integer, BuyCartAdapterData>> entries = adapters.entrySet();
            for (Map.Entry<Integer, BuyCartAdapterData> entry : entries) {
                int brandIndex = entry.getKey();
                BuyCartAdapterData data = entry.getValue();
                BuyCartProductsAdapter adapter = data.getAdapter();
                View selectAllBrandView = data.getSelectAllBrandProductView();
                if (ba == null || ba.equals(adapter)) {
                    CheckBox selectAllBrand = (CheckBox) selectAllBrandView.findViewById(R.id.chk_select_all_brand);
                    selectAllBrand.setTag(selected); // tag用于判断是否用户手动触碰全选品牌
                    selectAllBrand.setChecked(brands.get(brandIndex).isSelect());
                    // A box that already matched fired no change, and a false tag left here would
                    // swallow the user's next tap.
                    selectAllBrand.setTag(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 删除品牌之后用户页面的刷新
     */
    public void removeBrand(Integer brandIndex, Boolean lastProduct) {
        // With lastProduct true, the header and list of the brand at brandIndex leave the
        // container and every other brand is redrawn and resized. With lastProduct false, all
        // brands, that one included, are redrawn and resized.
        if (adapters == null || brands == null || adapters.size() <= 0 || brands.size() <= 0) {
            container.removeAllViews();
        } else {
            Set<Map.Entry<Integer, BuyCartAdapterData>> entries = adapters.entrySet();
            for (Map.Entry<Integer, BuyCartAdapterData> entry : entries) {
                int currentBrandIndex = entry.getKey();
                BuyCartAdapterData data = entry.getValue();
                SlideAndDragListView slideAndDragListView = data.getSlideAndDragListView();
                BuyCartProductsAdapter adapter = data.getAdapter();
                View selectAllBrandView = data.getSelectAllBrandProductView();
                if (lastProduct && currentBrandIndex == brandIndex) {
                    container.removeView(slideAndDragListView);
                    container.removeView(selectAllBrandView);
                } else {
                    adapter.notifyDataSetChanged();
                    // The list is sized to fit all its rows, so its height is recomputed whenever
                    // the product count may have changed.
                    setListHeight(slideAndDragListView);
                }
            }

        }
    }

    private void buildMenu() {
        // Two items, both revealed from the right: delete in red, then favourite in the primary
        // colour. Their order fixes the buttonPosition values the menu listener handles.
        menu = new Menu(true, true, 0);
        // 创建删除按钮
        menu.addItem(new MenuItem.Builder()
                .setWidth(AppUtils.dp2px(context, 90f))
                .setBackground(new ColorDrawable(Color.RED)).setDirection(MenuItem.DIRECTION_RIGHT)
                .setText("删除").setTextColor(Color.WHITE).setTextSize(15)
                .build());
        // 创建收藏按钮
        menu.addItem(new MenuItem.Builder()
                .setWidth(AppUtils.dp2px(context, 90f))
                .setBackground(new ColorDrawable(ContextCompat.getColor(context, R.color.colorPrimary))).setText("收藏").setDirection(MenuItem.DIRECTION_RIGHT).setTextColor(Color.WHITE).setTextSize(15)
                .build());
    }

    /**
     * Gives a ListView a fixed height equal to all its rows plus dividers, so it shows every row
     * without scrolling inside the outer layout. Each row comes from getView and is measured with
     * a zero spec, which is UNSPECIFIED, so it reports its natural height. Example: three rows of
     * 120 px with a 1 px divider give 360 + 1 × 2 = 362 px.
     */
    public static void setListHeight(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, lv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        //listView.getDividerHeight()获取子项间分隔线的高度
        //params.height最后得到整个listView完整显示需要的高度
        params.height = totalHeight + lv.getDividerHeight() * (adapter.getCount() - 1);
        lv.setLayoutParams(params);
    }

    /**
     * A subclass implements these; each gets the brand index captured in rebuild and, where
     * present, the product position within that brand.
     */
    public abstract void onFavorite(int brandIndex, int productIndex);

    public abstract void onCountTouched(int brandIndex, int productIndex, EditText editText);

    public abstract void onCountStep(int brandIndex, int productIndex, EditText editText, boolean isIncrement);

    /**
     * The adapter argument is that brand's product adapter; passing it back to updateSelection
     * refreshes only that brand.
     */
    public abstract void onProductChecked(int brandIndex, int productIndex, boolean isChecked, BuyCartProductsAdapter adapter);

    public abstract void onBrandChecked(int brandIndex, boolean isChecked, BuyCartProductsAdapter adapter);

    public abstract void onEditRemark(String cartId, TextView remarkText, int remarkType);

    public abstract void onDelete(int brandIndex, int productIndex);


}
