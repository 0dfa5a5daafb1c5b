/*
 * Drives the cart screens under Robolectric against the backend cart reached through CartApi. Each
 * test first fills the backend cart with fillCart, then opens BuyCartActivity or the cart tab of
 * HomeActivity. It acts on views found by id with all() and compares what the screen shows with
 * backendLines(). The cart must be filled before the screen is set up or resumed, because each
 * test expects the screen to show the lines present when it loads.
 */
package cn.belreren.ezg.activity.buy;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.models.buy.BuyCart;
import cn.belreren.ezg.models.buy.BuyCartProduct;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart as the demo account sees it, on the stand-alone cart screen and on the home tab: quantity,
 * remark, delete, selection and the way to checkout, checked against the backend's cart.
 */
public class CartJobsTest extends ShopScreenBase {


    /** Puts the products in the backend cart with the given quantities. */
    static void fillCart(String... idQty) {
        // Arguments come in id/count pairs, so fillCart("P1001", "1", "P1003", "2") makes two
        // addToCart calls; an odd count of arguments throws at idQty[i + 1], and a non-numeric
        // count throws NumberFormatException.
        CartApi cart = service(CartApi.class);
        for (int i = 0; i < idQty.length; i += 2) {
            Map<String, Object> add = new HashMap<>();
            add.put("seqId", idQty[i]);
            add.put("count", Integer.parseInt(idQty[i + 1]));
            // Blocking on each request makes every line exist in the backend before the caller
            // goes on to open a screen.
            cart.addToCart(add).toBlocking().first();
        }
    }

    /**
     * Flattens the per-brand groups into one list in the order fetchCartInfo returns them;
     * checkoutSendsOnlyTheSelectedLines relies on index 1 here being the same line as the second
     * checkbox on screen.
     */
    static List<BuyCartProduct> backendLines() {
        List<BuyCartProduct> lines = new ArrayList<>();
        for (BuyCart brand : service(CartApi.class).fetchCartInfo().toBlocking().first()) {
            lines.addAll(brand.getProducts());
        }
        return lines;
    }

    /** Every view with the id under root, in layout order. */
    static List<View> all(View root, int id) {
        // Walks depth-first, adding root before its descendants; it returns an empty list, not
        // null, when nothing matches.
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(all(group.getChildAt(i), id));
            }
        }
        return found;
    }

    static View root(android.app.Activity activity) {
        // The decor view covers the whole activity window, not just the content view; dialogs live
        // in their own windows, so their views are reached through dialog.findViewById instead.
        return activity.getWindow().getDecorView();
    }

    private BuyCartActivity openCart(final int rows) throws Exception {
        final BuyCartActivity cart = Robolectric.buildActivity(BuyCartActivity.class).setup().get();
        // The plus button appears once per cart line, so counting them counts the rendered rows;
        // the assertion repeats the condition so a wrong count fails here.
        await(() -> all(root(cart), R.id.tv_buy_cart_add_one_by_one).size() == rows);
        assertEquals(rows, all(root(cart), R.id.tv_buy_cart_add_one_by_one).size());
        return cart;
    }

    @Test
    public void plusAndRemarkChangeTheLineInTheBackend() throws Exception {
        fillCart("P1003", "2");
        BuyCartActivity cart = openCart(1);

        // Pressing plus on a quantity of 2 must give 3, both in the quantity field and in the
        // backend line.
        all(root(cart), R.id.tv_buy_cart_add_one_by_one).get(0).performClick();
        final EditText count = (EditText) all(root(cart), R.id.edit_buy_cart_edit).get(0);
        await(() -> "3".equals(count.getText().toString()) && backendLines().get(0).getProductQty() == 3);
        assertEquals(3, backendLines().get(0).getProductQty());
        assertEquals("3", count.getText().toString());

        TextView remark = (TextView) all(root(cart), R.id.tv_buy_cart_product_remark).get(0);
        remark.performClick();
        // Settling before getLatestDialog lets the remark dialog opened by the click be shown
        // before it is looked up.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_product_remark_detail)).setText("加急");
        dialog.findViewById(R.id.tv_product_remark_positive).performClick();
        await(() -> "加急".equals(backendLines().get(0).getProductDesc()));
        assertEquals("加急", backendLines().get(0).getProductDesc());
        assertEquals("加急", remark.getText().toString());
        // Confirming must close the dialog as well as save the remark on the backend line and on
        // the row.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void brandWithTwoLinesShowsBothReadable() throws Exception {
        // Both products are expected under the same brand name prefix, and a width above zero
        // shows that each name was actually laid out.
        fillCart("P1001", "1", "P1003", "2");
        BuyCartActivity cart = openCart(2);

        List<View> names = all(root(cart), R.id.tv_buy_cart_product_brand);
        assertEquals(2, names.size());
        for (View name : names) {
            assertTrue(name.getWidth() > 0);
            assertTrue(((TextView) name).getText().toString().startsWith("明光照明"));
        }
    }

    @Test
    public void minusBelowOneIsRefusedWithoutRequest() throws Exception {
        // At quantity 1, minus must only show the stock toast; the backend line stays at 1.
        fillCart("P1003", "1");
        BuyCartActivity cart = openCart(1);

        all(root(cart), R.id.tv_buy_cart_minus_one_by_one).get(0).performClick();
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.buy_cart_stock_less_one),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, backendLines().get(0).getProductQty());
    }

    @Test
    public void deletingTheLastLineEmptiesCartAndShowsTip() throws Exception {
        fillCart("P1003", "2");
        BuyCartActivity cart = openCart(1);

        all(root(cart), R.id.iv_buy_cart_del).get(0).performClick();
        settle();
        // Delete asks for confirmation first, and only the dialog's confirm button removes the
        // line.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy_order_exit_sure).performClick();
        // Once the only line is gone the list gives way to the empty tip, and the backend cart
        // must be empty too.
        await(() -> !all(root(cart), R.id.tv_order_no_tip1).isEmpty());
        assertTrue(backendLines().isEmpty());
        assertEquals(cart.getString(R.string.buy_cart_no_product_tip),
                ((TextView) all(root(cart), R.id.tv_order_no_tip1).get(0)).getText().toString());
    }

    @Test
    public void checkoutSendsOnlyTheSelectedLines() throws Exception {
        fillCart("P1003", "2", "P2003", "1");
        BuyCartActivity cart = openCart(2);

        // With nothing checked, checkout shows a toast and starts no activity.
        cart.findViewById(R.id.btn_cart_check).performClick();
        assertEquals(cart.getString(R.string.buy_cart_select_check_product), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());

        ((CheckBox) all(root(cart), R.id.checkbox_product).get(1)).setChecked(true);
        settle();
        cart.findViewById(R.id.btn_cart_check).performClick();
        Intent started = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), started.getComponent().getClassName());
        List<BuyCart> sent = new Gson().fromJson(started.getStringExtra("cartProducts"),
                new TypeToken<List<BuyCart>>() { }.getType());
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).getProducts().size());
        String expected = backendLines().get(1).getCartId();
        assertEquals(expected, sent.get(0).getProducts().get(0).getCartId());
    }

    @Test
    public void cartTabSelectAllAndCheckoutSendsEveryLine() throws Exception {
        fillCart("P1003", "2", "P2003", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The cart tab is opened from the bottom bar; its rows are counted by checkbox because
        // that screen is checked through checkbox_product rather than the plus button.
        home.findViewById(R.id.rdoBtn_bottombar_cart).performClick();
        await(() -> all(root(home), R.id.checkbox_product).size() == 2);

        ((CheckBox) home.findViewById(R.id.chk_cart_all)).setChecked(true);
        settle();
        home.findViewById(R.id.btn_cart_check).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), started.getComponent().getClassName());
        List<BuyCart> sent = new Gson().fromJson(started.getStringExtra("cartProducts"),
                new TypeToken<List<BuyCart>>() { }.getType());
        int lines = 0;
        // Select-all lines may be split over several brand groups, so the products are summed
        // across all groups: 2 lines added means 2 sent.
        for (BuyCart brand : sent) {
            lines += brand.getProducts().size();
        }
        assertEquals(2, lines);
    }

    @Test
    public void cartShownEmptyShowsItsLinesAgainAfterResume() throws Exception {
        ActivityController<BuyCartActivity> screen = Robolectric.buildActivity(BuyCartActivity.class).setup();
        BuyCartActivity cart = screen.get();
        // The screen first opens on an empty cart, so only the empty tip is shown.
        await(() -> all(root(cart), R.id.tv_order_no_tip1).size() == 1);

        fillCart("P1003", "2");
        // Taking the activity through stop and back to resume must reload the cart and replace the
        // empty tip with the new line.
        screen.pause().stop().restart().start().resume();
        await(() -> all(root(cart), R.id.tv_buy_cart_add_one_by_one).size() == 1);
        assertEquals(1, all(root(cart), R.id.tv_buy_cart_add_one_by_one).size());
        assertTrue(all(root(cart), R.id.tv_order_no_tip1).isEmpty());
        View edit = cart.findViewById(R.id.tv_buy_cart_edit);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // After reloading, the edit button must be visible again, and pressing it shows the action
        // bar.
        edit.performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_buy_cart_action).getVisibility());
    }

    @Test
    public void cartTabEmptyOnOneVisitShowsTheProductsAddedBeforeTheNext() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        final HomeActivity home = screen.get();
        home.findViewById(R.id.rdoBtn_bottombar_cart).performClick();
        await(() -> !all(root(home), R.id.tv_order_no_tip1).isEmpty());

        // The product is added while the home screen is stopped, so only the restart and resume
        // can bring it onto the cart tab.
        screen.pause().stop();
        fillCart("P1003", "2");
        screen.restart().resume();
        await(() -> all(root(home), R.id.checkbox_product).size() == 1);
        assertEquals(1, all(root(home), R.id.checkbox_product).size());
        assertTrue(all(root(home), R.id.tv_order_no_tip1).isEmpty());
        // Leaving the empty state must also make the edit button visible on the tab.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_buy_cart_edit).getVisibility());
    }
}
