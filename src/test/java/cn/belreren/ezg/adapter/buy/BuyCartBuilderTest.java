/*
 * Builds per-brand cart and order views into a plain LinearLayout under Robolectric and checks
 * what reaches the callbacks. The anonymous BuyCartBuilder records the favorite, product, brand
 * and delete callbacks as strings in events, so each test compares the exact sequence the taps
 * produced. Brand checkboxes must report taps by the user but not changes the builder makes while
 * refreshing from the model. Recycled product rows must not report state they held for another
 * product. BuyCartBrandView is checked for the totals in each brand's footer.
 */
package cn.belreren.ezg.adapter.buy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.buy.BuyCart;
import cn.belreren.ezg.models.buy.BuyCartProduct;
import cn.belreren.ezg.models.buy.BuyProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cart as built per brand: brand selection, the row menu, and the per-brand totals of the order. */
@RunWith(RobolectricTestRunner.class)
public class BuyCartBuilderTest {
    private Activity activity;
    private LinearLayout container;
    /**
     * Callback log in call order, shared by every builder a test creates; "b/p" means brand
     * position and product position.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Product with status 1, stock 10 and the given dealer price; the price may be null, which the
     * totals test uses.
     */
    private static BuyCartProduct product(String id, Double price, int qty) {
        BuyProduct detail = new BuyProduct();
        detail.setDealerPurchasePrice(price);
        detail.setEzgStatus(1);
        detail.setStock(10);
        BuyCartProduct p = new BuyCartProduct();
        p.setProductID(id);
        p.setProductQty(qty);
        p.setProductDetail(detail);
        return p;
    }

    /**
     * The brand is named 品牌 plus its id, and its products are copied into an ArrayList so the list
     * is resizable, unlike the fixed-size view Arrays.asList returns.
     */
    private static BuyCart brand(String id, BuyCartProduct... products) {
        BuyCart cart = new BuyCart();
        cart.setBrandId(id);
        cart.setBrandName("品牌" + id);
        cart.setProducts(new ArrayList<>(Arrays.asList(products)));
        return cart;
    }

    /**
     * The count and remark callbacks do nothing, so only selection, delete and favorite ever
     * appear in events.
     */
    private BuyCartBuilder builder(List<BuyCart> brands) {
        return new BuyCartBuilder(activity, brands, container) {
            public void onFavorite(int b, int p) { events.add("favorite " + b + "/" + p); }
            public void onCountTouched(int b, int p, EditText e) { }
            public void onCountStep(int b, int p, EditText e, boolean inc) { }
            public void onProductChecked(int b, int p, boolean c, BuyCartProductsAdapter a) { events.add("product " + b + "/" + p + " " + c); }
            public void onBrandChecked(int b, boolean c, BuyCartProductsAdapter a) { events.add("brand " + b + " " + c); }
            public void onEditRemark(String action, TextView tv, int p) { }
            public void onDelete(int b, int p) { events.add("delete " + b + "/" + p); }
        };
    }

    @Test
    public void brandSelectionForwardsUserChangesOnlyAndRowMenuReportsButtons() {
        List<BuyCart> brands = Arrays.asList(brand("A", product("a1", 10.0, 1)),
                brand("B", product("b1", 5.0, 1), product("b2", 6.0, 2)));
        BuyCartBuilder builder = builder(brands);
        // header, product list and spacer per brand
        assertEquals(6, container.getChildCount());

        // Brand A takes children 0 to 2, so brand B's header is child 3.
        CheckBox brandB = (CheckBox) container.getChildAt(3).findViewById(R.id.chk_select_all_brand);
        brandB.performClick();
        // a change made from code (tag false) is swallowed once, then user changes pass again
        brands.get(1).setSelect(false);
        // updateSelection(false, null) pushes the model's now-false selection into the box from
        // code. The next tap must still be reported, which gives two "brand 1 true" events in
        // total.
        builder.updateSelection(false, null);
        brandB.performClick();

        // Child 4 is brand B's product list, and row 1 in it is b2.
        ListView listB = (ListView) container.getChildAt(4);
        View row = listB.getAdapter().getView(1, null, listB);
        ViewGroup buttons = (ViewGroup) row;
        buttons.getChildAt(buttons.getChildCount() - 2).performClick();   // 删除
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();   // 收藏
        // Positions, not ids, are reported: brand 1 and product 1 both refer to b2.
        assertEquals(Arrays.asList("brand 1 true", "brand 1 true", "delete 1/1", "favorite 1/1"), events);
    }

    @Test
    public void brandTapAfterAnUnchangedRefreshAndRebuildAfterALostBrandStillWork() {
        List<BuyCart> brands = new ArrayList<>(Arrays.asList(brand("A", product("a1", 10.0, 1)),
                brand("B", product("b1", 5.0, 1))));
        BuyCartBuilder builder = builder(brands);
        // A's box already shows A unselected: the refresh changes nothing, the user's tap still counts
        builder.updateSelection(false, null);
        ((CheckBox) container.getChildAt(0).findViewById(R.id.chk_select_all_brand)).performClick();
        assertEquals(Arrays.asList("brand 0 true"), events);

        // After brand B is dropped and the views are rebuilt, only A's header, list and spacer
        // remain. updateSelection must then work on the rebuilt views without reaching for B's.
        brands.remove(1);
        builder.rebuild();
        builder.updateSelection(true, null);
        assertEquals(3, container.getChildCount());
    }

    @Test
    public void recycledProductRowReportsOnlyTheUsersTapsOnItsNewProduct() {
        // a1 starts selected, so the row's checkbox is checked when the row is first bound.
        BuyCartProduct selected = product("a1", 10.0, 1);
        selected.setSelect(true);
        builder(Arrays.asList(brand("A", selected, product("a2", 5.0, 1))));
        ListView list = (ListView) container.getChildAt(1);
        View row = list.getAdapter().getView(0, null, list);
        // the row scrolls off and comes back showing a2
        row = list.getAdapter().getView(1, row, list);
        ((CheckBox) row.findViewById(R.id.checkbox_product)).performClick();
        assertEquals(Arrays.asList("product 0/1 true"), events);
    }

    @Test
    public void orderTotalsSumQuantityAndPriceTimesQuantityPerBrand() {
        // Worked totals: brand A has 2 + 3 = 5 items and 12.5 × 2 = 25.00, where the null-priced
        // a2 adds quantity but no money. Brand B has 3 items at 0.1 each, shown as 0.30 at two
        // decimals.
        List<BuyCart> brands = Arrays.asList(brand("A", product("a1", 12.5, 2), product("a2", null, 3)),
                brand("B", product("b1", 0.1, 3)));
        new BuyCartBrandView(activity, container, brands) {
            @Override
            public void onEditRemark(String id, TextView remarkText, int remarkType) { }
        };
        // BuyCartBrandView adds one ListView per brand and nothing else, hence two children.
        assertEquals(2, container.getChildCount());
        ListView listA = (ListView) container.getChildAt(0);
        ListView listB = (ListView) container.getChildAt(1);
        assertEquals("共5件商品，合计：￥25.00", total(listA));
        assertEquals("共3件商品，合计：￥0.30", total(listB));
    }

    private static String total(ListView list) {
        // the footer is the last item of the list's (header-wrapped) adapter
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return ((TextView) footer.findViewById(R.id.tv_buy_order_brand_total)).getText().toString();
    }
}
