/*
 * Robolectric tests for the favourites screen (MineFavoriteActivity) and the browsing-history
 * screen (MyJournyeActivity), checked against the API services obtained through service(...). Each
 * test first sets state through the API, by favouriting products, following brands or viewing
 * products. It then builds the activity, waits with await until the list reaches an expected
 * shape, acts through clicks or raw touch events, and checks both the screen and a fresh read from
 * the API. The helpers keep no state of their own. page and flag read a fragment's private boolean
 * by reflection, so the field names passed to flag must match the fragment's own fields.
 */
package cn.belreren.ezg.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.api.BrandApi;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.fragment.MineFavoriteProductFragment;
import cn.belreren.ezg.fragment.MineFavoriteShopFragment;
import cn.belreren.ezg.models.user.MyJournyeData;
import cn.belreren.ezg.widget.DeleteConfirmDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite products and shops (remove through the row menu, add to cart) and the browsing history. */
public class FavoriteJobsTest extends ShopScreenBase {

    /**
     * Opens the favourites screen on the tab given by the "selectStatus" extra (0 for products,
     * anything else for shops) and returns its list once it shows exactly rows rows; a wrong rows
     * value keeps the wait from ever being met.
     */
    private static ListView openFavorites(int tab, int listId, final int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineFavoriteActivity.class);
        intent.putExtra("selectStatus", tab);
        MineFavoriteActivity screen = Robolectric.buildActivity(MineFavoriteActivity.class, intent).setup().get();
        final ListView list = (ListView) screen.findViewById(listId);
        // once its rows show, the list asks for its next page: wait until that (empty) answer has come and the
        // rows are laid out again, or the rebinding it brings drops a tap on a row's menu button
        final Fragment page = page(screen, tab == 0 ? MineFavoriteProductFragment.class : MineFavoriteShopFragment.class);
        // The product page and the shop page name their end-of-list flag differently, so the field
        // read by reflection follows the tab.
        final String ended = tab == 0 ? "favoriteListEnd" : "noMoreData";
        // The final isLayoutRequested check means the rows from the last data change have been
        // measured and placed, so getChildAt in removeThroughMenu finds positioned views with real
        // widths.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && flag(page, ended)
                && !list.isLayoutRequested());
        return list;
    }

    /** The favourites screen's page of this kind. */
    private static Fragment page(MineFavoriteActivity screen, Class<?> kind) {
        // Keeps the last fragment of the kind found in the manager's list, or null when none
        // matches.
        Fragment found = null;
        for (Fragment each : screen.getSupportFragmentManager().getFragments()) {
            found = kind.isInstance(each) ? each : found;
        }
        return found;
    }

    /** A boolean field of a page, as the page holds it now. */
    private static boolean flag(Fragment page, String name) throws Exception {
        // getDeclaredField sees only fields declared on the page's own class, not inherited ones,
        // and throws NoSuchFieldException for a renamed field.
        Field field = page.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(page);
    }

    /** Slides the row left, taps the menu button that shows at its right end and confirms in the dialog. */
    private static void removeThroughMenu(ListView list, int position) throws Exception {
        // getChildAt counts only the children on screen, so the adapter position is shifted by the
        // first visible position; with nothing scrolled, position 0 is child 0.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Five pixels inside the right edge, where the menu button appears once the row has slid,
        // and halfway down the row.
        int x = row.getWidth() - 5;
        int y = row.getTop() + row.getHeight() / 2;
        // Down, a move 100 px to the left and up make the swipe; the second down and up at the
        // starting x are the tap on the revealed button. For a 480 px row, x is 475 and the swipe
        // ends at 375. Every event gets down time and event time 0 and no meta state.
        int[][] touches = {{MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_MOVE, x - 100},
                {MotionEvent.ACTION_UP, x - 100}, {MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_UP, x}};
        for (int[] touch : touches) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], y, 0));
        }
        // the tap's click is posted; the other tab's page loads may show their spinner after the confirmation
        await(() -> confirmation() != null);
        // The positive button of the delete dialog; clicking it is what sends the removal.
        confirmation().findViewById(R.id.tv_delectdialog_positive).performClick();
    }

    /**
     * Returns the first DeleteConfirmDialog still showing among the dialogs Robolectric has
     * recorded, skipping ones already dismissed, or null when there is none.
     */
    private static Dialog confirmation() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof DeleteConfirmDialog && shown.isShowing()) {
                return shown;
            }
        }
        return null;
    }

    /**
     * Counts only the first page of favourite products, with 10 per page, as the API reports it
     * now.
     */
    private static int favoriteProducts() {
        return service(ProductApi.class).fetchFavoriteProductList(10, 1).toBlocking().first().size();
    }

    @Test
    public void favoriteProductIsRemovedThroughTheRowMenu() throws Exception {
        // Two favourites are added before the screen opens, so its first load shows the 2 rows
        // that openFavorites waits for.
        service(ProductApi.class).fetchFavoriteProduct("P1001").toBlocking().first();
        service(ProductApi.class).fetchFavoriteProduct("P1003").toBlocking().first();
        final ListView list = openFavorites(0, R.id.lv_mine_favorite_product, 2);

        removeThroughMenu(list, 0);
        // Waits for both the API count and the adapter to drop from 2 to 1, because the removal
        // reaches the API before the list refreshes.
        await(() -> favoriteProducts() == 1 && list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, favoriteProducts());
    }

    /** Taps a row's cart icon: the backend's cart grows and the screen's badge shows 1. */
    private static void tapAddsToTheCart(View icon, final TextView badge) throws Exception {
        // The cart quantity comes back as a string. The wait compares it to the earlier value by
        // inequality, and the later assertion parses both to check that it grew, for example from
        // "0" to "1".
        final CartApi cart = service(CartApi.class);
        final String before = cart.fetchCartQty().toBlocking().first();

        icon.performClick();
        // the backend counts the line before its answer reaches the screen: wait for the badge too
        await(() -> badge.getVisibility() == View.VISIBLE && !before.equals(cart.fetchCartQty().toBlocking().first()));

        assertTrue(Integer.parseInt(cart.fetchCartQty().toBlocking().first()) > Integer.parseInt(before));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The quantity check is relative, but the badge must read exactly "1".
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void favoriteProductGoesIntoTheCart() throws Exception {
        service(ProductApi.class).fetchFavoriteProduct("P1001").toBlocking().first();
        ListView list = openFavorites(0, R.id.lv_mine_favorite_product, 1);

        // getView(0, null, list) builds a new row view from the adapter instead of the laid-out
        // child. The click therefore relies on the adapter attaching the icon's listener inside
        // getView.
        tapAddsToTheCart(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_mine_favorite_add_cart),
                (TextView) list.getRootView().findViewById(R.id.product_cart_num));
    }

    @Test
    public void followedShopIsRemovedThroughTheRowMenu() throws Exception {
        // Follows only brand B01, so the shop tab opens with a single row whose name the next
        // assertion checks.
        service(BrandApi.class).fetchFavoriteShop("B01").toBlocking().first();
        final ListView list = openFavorites(1, R.id.rlv_mine_favorite_shop, 1);
        assertEquals("明光照明", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_mine_favorite_shop_name)).getText().toString());

        removeThroughMenu(list, 0);
        // With the only row removed, the page shows its empty-state view instead of the list.
        final View noData = list.getRootView().findViewById(R.id.ll_mine_favorite_no_data);
        await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // The shop list is read through ProductApi; it must be empty after the removal.
        assertEquals(0, service(ProductApi.class).fetchFavoriteShopList(10, 1).toBlocking().first().size());
    }

    @Test
    public void swipingToTheShopsSelectsTheirTab() throws Exception {
        // Without an extra the screen opens on its default page. A swipe from 90% to 10% of the
        // pager's width moves to page 1, and the tab strip must follow it.
        Activity screen = Robolectric.buildActivity(MineFavoriteActivity.class).setup().get();
        final ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_mine_favorite_content);
        PerformanceJobsTest.touch(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.1f, pager.getHeight() / 2f);
        await(() -> pager.getCurrentItem() == 1);

        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, ((TabLayout) screen.findViewById(R.id.tl_mine_favorite)).getSelectedTabPosition());
    }

    /**
     * Counts the first page of up to 20 history records; the map carries the paging parameters
     * that fetchJourneyRecords takes.
     */
    private static int records() {
        HashMap<String, Integer> page = new HashMap<>();
        page.put("pageNumber", 1);
        page.put("rowsPerPage", 20);
        return service(UserApi.class).fetchJourneyRecords(page).toBlocking().first().size();
    }

    /** Views the product pages, which the backend records as the browsing history. */
    private static MyJournyeActivity openHistory(String... seqIds) throws Exception {
        for (String seqId : seqIds) {
            service(ProductApi.class).fetchProduct(seqId).toBlocking().first();
        }
        MyJournyeActivity screen = Robolectric.buildActivity(MyJournyeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_journey_rv);
        // Waiting for an adapter means the history has been bound. The explicit 480 by 4000
        // measure and layout then give the RecyclerView a size, so
        // findViewHolderForAdapterPosition(0) returns a bound holder instead of null.
        await(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return screen;
    }

    /**
     * Ten product ids, viewed in this order to fill the history with ten records.
     */
    private static final String[] TEN = {"P1001", "P1002", "P1003", "P1004", "P2001", "P2002", "P2003",
            "P3001", "P3002", "P3003"};

    @Test
    public void historyItemGoesIntoTheCart() throws Exception {
        MyJournyeActivity screen = openHistory(TEN);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_journey_rv);

        tapAddsToTheCart(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.put_buycart),
                (TextView) screen.findViewById(R.id.tv_journey_cart_num));
    }

    @Test
    public void shortHistoryRowOpensTheProductAndItsIconFillsTheCart() throws Exception {
        final CartApi cart = service(CartApi.class);
        final String before = cart.fetchCartQty().toBlocking().first();
        MyJournyeActivity screen = openHistory("P1001");
        View row = ((RecyclerView) screen.findViewById(R.id.my_journey_rv)).findViewHolderForAdapterPosition(0).itemView;

        // A row click must start BuyProductDetailActivity with the product id as the "productId"
        // extra. The null check turns a missing start into an assertion failure.
        row.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuyProductDetailActivity.class.getName(), detail == null ? null : detail.getComponent().getClassName());
        assertEquals("P1001", detail.getStringExtra("productId"));
        row.findViewById(R.id.put_buycart).performClick();
        // Only the icon, not the row click, should change the cart; the wait ends once the
        // quantity differs from before.
        await(() -> !before.equals(cart.fetchCartQty().toBlocking().first()));
        assertTrue(Integer.parseInt(cart.fetchCartQty().toBlocking().first()) > Integer.parseInt(before));
    }

    @Test
    public void historyProductWithoutStatusIsNotPutIntoTheCart() throws Exception {
        final String before = service(CartApi.class).fetchCartQty().toBlocking().first();
        MyJournyeActivity screen = openHistory("P1001");
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.my_journey_rv);
        // a record whose product came without a status
        ((MyJournyeData) ((BaseQuickAdapter) list.getAdapter()).getItem(0)).getProduct().setEzgStatus(null);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.put_buycart).performClick();
        // settle lets the click's work finish before checking that the off-line toast appeared and
        // that the cart quantity string is unchanged.
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.product_off_line),
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, service(CartApi.class).fetchCartQty().toBlocking().first());
    }

    @Test
    public void clearingTheHistoryAsksThenEmptiesIt() throws Exception {
        final MyJournyeActivity screen = openHistory("P1001", "P2001");
        assertEquals(2, records());
        // The clean button opens an AlertDialog with a fixed question. Confirming it must empty
        // the history and finish the screen, which is why the test waits on isFinishing.
        screen.findViewById(R.id.my_journey_clean).performClick();
        settle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要清空所有记录？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(0, records());
    }

    /** Brands on sale beside the seeded ones, copies of B01 in the stand-in's catalogue; their ids. */
    private List<String> addCopiesOfABrand(int count) throws Exception {
        Map<String, JsonObject> brands = shopMap("brands");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JsonObject copy = new JsonParser().parse(brands.get("B01").toString()).getAsJsonObject();
            copy.addProperty("seqId", "BX" + i);
            brands.put("BX" + i, copy);
            ids.add("BX" + i);
        }
        return ids;
    }

    /**
     * Follows each brand in turn through the API, one blocking call per id.
     */
    private static void follow(List<String> brandIds) {
        for (String id : brandIds) {
            service(BrandApi.class).fetchFavoriteShop(id).toBlocking().first();
        }
    }

    /**
     * Selects the last row so the list scrolls to its end, the move the shop page answers by
     * asking for the next page; settle runs the work that follows.
     */
    private static void scrollToTheEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
    }

    @Test
    public void shopsFollowedAfterTheListEndedLoadPageByPageOnReturn() throws Exception {
        // Of 15 brand copies, 10 are followed first and fill exactly the first page. Scrolling to
        // the end then sets noMoreData, because the next page comes back empty.
        List<String> brands = addCopiesOfABrand(15);
        follow(brands.subList(0, 10));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineFavoriteActivity.class);
        intent.putExtra("selectStatus", 1);
        ActivityController<MineFavoriteActivity> screen = Robolectric.buildActivity(MineFavoriteActivity.class, intent).setup();
        final ListView list = (ListView) screen.get().findViewById(R.id.rlv_mine_favorite_shop);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        final Fragment shopPage = page(screen.get(), MineFavoriteShopFragment.class);
        scrollToTheEnd(list);
        await(() -> flag(shopPage, "noMoreData"));

        // Five more brands are followed while the list already counts as ended. pause and resume
        // make the screen reload, and only then can a scroll to the end fetch page 2 and bring the
        // count from 10 to 15.
        follow(brands.subList(10, 15));
        final ListAdapter before = list.getAdapter();
        screen.pause().resume();
        // the list shows 10 rows before the return too: wait for the first page loaded anew (a new adapter, the
        // load over and laid out), as a scroll while that page loads does not ask for the next one
        await(() -> list.getAdapter() != before && list.getAdapter().getCount() == 10 && !flag(shopPage, "loading")
                && !list.isLayoutRequested());
        scrollToTheEnd(list);
        await(() -> list.getAdapter().getCount() == 15);
        assertEquals(15, list.getAdapter().getCount());
    }
}
