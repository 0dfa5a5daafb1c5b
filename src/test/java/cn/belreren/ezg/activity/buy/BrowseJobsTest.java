/*
 * Drives the browsing screens as the demo account and checks them against the test backend. Most
 * tests build a screen, await an asynchronous load, then click views and follow the intent the
 * screen started into the next screen. Helpers navigate the filter panels by node name: tapNode
 * taps a category in the types list, pick taps a grid cell inside a detail row, and pickShown
 * reads back what a combination row displays. Several tests grow the backend's catalogue through
 * shopMap to force paging, or hold the shop's monitor to delay answers. Expected values are read
 * from the same APIs the screens use.
 */
package cn.belreren.ezg.activity.buy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.api.BrandApi;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.api.ProductListApi;
import cn.belreren.ezg.fragment.BuyFragment;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.models.buy.BuyType;
import cn.belreren.ezg.models.buy.HotAllBrand;
import cn.belreren.ezg.models.buy.NewProduct;
import cn.belreren.ezg.models.filter.ClassifyNode;
import cn.belreren.ezg.utils.FormatUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing as the demo account: the home tab, the filter tab with its combination panel, the product
 * list with its price sort, search with its history, a brand shop, all brands with their filter, new
 * products and the ranking.
 */
public class BrowseJobsTest extends ShopScreenBase {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity to resumed and visible; the screen reads its extras from the
        // given intent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static Intent nextStarted(Activity from) {
        // Unlike BackendTestBase.nextStarted, this reads the given activity's record once, without
        // running the looper, and fails at once when nothing was started.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(RecyclerView list) {
        // The unchecked cast trusts the caller's element type; a mismatch surfaces only when an
        // element is used.
        return ((BaseQuickAdapter<T>) list.getAdapter()).getData();
    }

    /** Home on the filter tab, its category page built. */
    private static ActivityController<HomeActivity> filterTab() throws Exception {
        Intent intent = intent(HomeActivity.class);
        intent.putExtra("home_type", "filter");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // Waits until the category page has put its row list into ll_bf_detail, where rowsIn finds
        // it.
        await(() -> ((ViewGroup) screen.get().findViewById(R.id.ll_bf_detail)).getChildCount() > 0);
        return screen;
    }

    /** The rows a filter panel shows. */
    private static ListView rowsIn(Activity screen, int panel) {
        // A filter panel holds its row list as its first child.
        return (ListView) ((ViewGroup) screen.findViewById(panel)).getChildAt(0);
    }

    /** Taps the list row of the node called name. */
    private static void tapNode(ListView list, String name) {
        // Searches adapter items rather than visible children, so a row off screen is found too.
        // The view passed to the click is freshly bound for that row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object node = list.getAdapter().getItem(i);
            if (node instanceof ClassifyNode && name.equals(((ClassifyNode) node).getName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        // Reached only when no row carries the name; this fails the test with that name.
        fail("no row " + name);
    }

    /** Taps the cell called leaf in the rows of a filter panel. */
    private static void pick(ListView rows, String leaf) {
        // Starts after the header rows, whose items are not ClassifyNode; each row's subset lists
        // the cells of its grid.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            List<ClassifyNode> cells = ((ClassifyNode) rows.getAdapter().getItem(i)).getSubset();
            for (int j = 0; cells != null && j < cells.size(); j++) {
                if (leaf.equals(cells.get(j).getName())) {
                    // The grid is taken from a freshly bound view of row i, so it carries the cell
                    // listener the adapter sets for that row.
                    GridView grid = (GridView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.gv_type_detail);
                    // No view is passed to the click; both position and id are the cell index j.
                    grid.performItemClick(null, j, j);
                    settle();
                    return;
                }
            }
        }
        fail("no cell " + leaf);
    }

    @Test
    public void homeShowsRecommendedProductsAndBannerThatOpenTheirTargets() throws Exception {
        // The expected products are read straight from the backend, to compare with the grid's
        // count and its first item.
        List<BuyProduct> blast = service(ProductApi.class).fetchBlastProducts(10, 1).toBlocking().first();
        HomeActivity home = open(HomeActivity.class, intent(HomeActivity.class));
        BuyFragment buy = (BuyFragment) home.getFragmentManager().findFragmentById(R.id.fl_content);
        // recommendGrid is read as a field of the fragment; both a set adapter and a filled one
        // are needed before comparing.
        await(() -> buy.recommendGrid.getAdapter() != null && buy.recommendGrid.getAdapter().getCount() > 0);

        GridView grid = buy.recommendGrid;
        assertEquals(blast.size(), grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent started = nextStarted(home);
        assertEquals(BuyProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(blast.get(0).getSeqid(), started.getStringExtra("productId"));

        // first top banner: scene ProductList with params {style: 现代}
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.cb_ad_first)).getChildAt(0);
        // The carousel adds its pages while it lays out; clicking the first page's view opens that
        // banner's scene.
        await(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        started = nextStarted(home);
        assertEquals(ProductFilterActivity.class.getName(), started.getComponent().getClassName());
        // parms is the extra the list screen builds its query from, passed as a serialized
        // HashMap.
        assertEquals("现代", ((HashMap<?, ?>) started.getSerializableExtra("parms")).get("style"));
    }

    @Test
    public void newArrivalTileOpensItsBrandsNewProducts() throws Exception {
        HomeActivity home = open(HomeActivity.class, intent(HomeActivity.class));
        GridView tiles = (GridView) home.findViewById(R.id.gv_buy_fragment_new_product);
        await(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);

        // the newest product on sale is P3002 of brand B03
        tiles.getAdapter().getView(0, null, tiles).performClick();
        Intent started = nextStarted(home);
        assertEquals(BuyBrandActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("B03", started.getStringExtra("seqId"));
        // The -1 default makes a missing state extra fail the check instead of reading as 0.
        assertEquals(1, started.getIntExtra("state", -1));
    }

    @Test
    public void hotHeaderCellListsItsCategorysProducts() throws Exception {
        HomeActivity home = open(HomeActivity.class, intent(HomeActivity.class));
        GridView cells = (GridView) home.findViewById(R.id.gv_header_type);
        await(() -> cells.getAdapter() != null && cells.getAdapter().getCount() > 0);
        // This category name must appear in every product the cell lists, which the loop below
        // checks.
        String name = ((BuyType) cells.getAdapter().getItem(0)).getName();

        // getView builds a fresh cell with its click listener attached; clicking it needs no
        // layout.
        cells.getAdapter().getView(0, null, cells).performClick();
        // The started intent is replayed into a new ProductFilterActivity, which loads its own
        // list.
        ProductFilterActivity page = open(ProductFilterActivity.class, nextStarted(home));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.buy_activity_filter_rv);
        await(() -> !rows(list).isEmpty());
        assertFalse(rows(list).isEmpty());
        for (Object product : rows(list)) {
            assertTrue(((BuyProduct) product).getProductName().contains(name));
        }
    }

    @Test
    public void filterTabCellListsItsProducts() throws Exception {
        HomeActivity home = filterTab().get();
        // The 北辰光电 cell on the category page must list only products of brand B03.
        pick(rowsIn(home, R.id.ll_bf_detail), "北辰光电");
        ProductFilterActivity page = open(ProductFilterActivity.class, nextStarted(home));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.buy_activity_filter_rv);
        await(() -> !rows(list).isEmpty());
        assertFalse(rows(list).isEmpty());
        for (Object product : rows(list)) {
            assertEquals("B03", ((BuyProduct) product).getBrandCode());
        }
    }

    @Test
    public void combinationPicksNarrowTheLiveCountAndStayAfterAQuery() throws Exception {
        ActivityController<HomeActivity> screen = filterTab();
        HomeActivity home = screen.get();
        // Switches the filter tab to its combination panel; settle lets the switch run before its
        // views are read.
        home.findViewById(R.id.tv_classify_combination_filter).performClick();
        settle();
        ListView types = (ListView) home.findViewById(R.id.lv_filter_combination_type);
        // The last adapter item is the footer with the live count and the query button. getView
        // returns the footer view itself, so count keeps updating as picks change.
        View footer = types.getAdapter().getView(types.getAdapter().getCount() - 1, null, types);
        TextView count = (TextView) footer.findViewById(R.id.bfg_tv_count);

        tapNode(types, "品牌");
        pick(rowsIn(home, R.id.ll_bfg_select_detail), "明光照明");
        // The brand pick alone narrows the count to 4, and adding the 吊灯 category leaves 2; each
        // await lets the count request answer.
        await(() -> count.getText().toString().equals("4"));
        assertEquals("4", count.getText().toString());
        // The brand row displays its pick as its selected text.
        assertEquals("明光照明", pickShown(types, "品牌"));
        tapNode(types, "品类");
        pick(rowsIn(home, R.id.ll_bfg_select_detail), "吊灯");
        await(() -> count.getText().toString().equals("2"));
        assertEquals("2", count.getText().toString());

        // The footer button starts the product list with the picks as its query.
        footer.findViewById(R.id.btn_bfg_select).performClick();
        Intent query = nextStarted(home);
        assertEquals(ProductFilterActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("明光照明", ((HashMap<?, ?>) query.getSerializableExtra("parms")).get("brand"));
        // back from the list: the tab reloads the tree, which is unchanged
        Fragment filter = home.getFragmentManager().findFragmentById(R.id.fl_content);
        // subscriptions is the fragment's own list of requests; its size now marks where the
        // reload's request will be appended.
        Field requests = filter.getClass().getDeclaredField("subscriptions");
        requests.setAccessible(true);
        int sent = ((List<?>) requests.get(filter)).size();
        // Pause, stop, restart and resume mimic returning from the product list, which makes the
        // tab request the tree again.
        screen.pause().stop().restart().resume();
        await(() -> {
            List<?> all = (List<?>) requests.get(filter);
            // Done once a new subscription has been appended and is unsubscribed, which RxJava
            // does when the request completes.
            return all.size() > sent && ((Subscription) all.get(all.size() - 1)).isUnsubscribed();
        });
        settle();
        // The reload must not add a second count footer, and the brand pick must survive it.
        assertEquals(1, types.getFooterViewsCount());
        assertEquals("明光照明", pickShown(types, "品牌"));
    }

    @Test
    public void pageZeroCategoryTapAfterACombinationPickShowsItsRows() throws Exception {
        HomeActivity home = filterTab().get();
        home.findViewById(R.id.tv_classify_combination_filter).performClick();
        settle();
        // Opens 品类 in the combination panel first; the test then checks that the classify panel
        // still shows its own rows for the same category.
        tapNode((ListView) home.findViewById(R.id.lv_filter_combination_type), "品类");
        home.findViewById(R.id.tv_classify_classify_filter).performClick();
        settle();
        ListView types = (ListView) home.findViewById(R.id.lv_filter_type);
        ClassifyNode type = (ClassifyNode) types.getAdapter().getItem(1);
        assertEquals("品类", type.getName());
        tapNode(types, "品类");
        ListView rows = rowsIn(home, R.id.ll_bf_detail);
        // The first row after the headers must be the first child node of 品类, not rows left over
        // from the combination panel.
        assertEquals(type.getSubset().get(0), rows.getAdapter().getItem(rows.getHeaderViewsCount()));
    }

    @Test
    public void categoryRowsReusedWhileScrollingKeepTheHighlightOnTheTappedOne() throws Exception {
        HomeActivity home = filterTab().get();
        ListView types = (ListView) home.findViewById(R.id.lv_filter_type);
        assertEquals("品类", ((ClassifyNode) types.getAdapter().getItem(1)).getName());
        tapNode(types, "品类");
        // Each getView call rebinds another row's view, as a ListView recycles rows during a
        // scroll. The tapped row 1 must keep its grey highlight and row 0 must come back white.
        View tapped = types.getAdapter().getView(1, types.getAdapter().getView(2, null, types), types);
        View first = types.getAdapter().getView(0, types.getAdapter().getView(1, null, types), types);
        assertEquals(0xFFEEEEEE, ((ColorDrawable) tapped.getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) first.getBackground()).getColor());
    }

    @Test
    public void letterTapOnPageZeroScrollsPageZerosBrandRowsToTheLetter() throws Exception {
        HomeActivity home = filterTab().get();
        ListView types = (ListView) home.findViewById(R.id.lv_filter_type);
        tapNode(types, "品类");
        tapNode(types, "品牌");
        // Brand rows are opened on the classify page and on the combination page, then the test
        // returns to the classify page, where the letter bar sits beside the types list.
        ListView brands = rowsIn(home, R.id.ll_bf_detail);
        home.findViewById(R.id.tv_classify_combination_filter).performClick();
        settle();
        tapNode((ListView) home.findViewById(R.id.lv_filter_combination_type), "品牌");
        ListView combined = rowsIn(home, R.id.ll_bfg_select_detail);
        home.findViewById(R.id.tv_classify_classify_filter).performClick();
        settle();

        // Recorded so the test can show the combination list does not move when a letter is tapped
        // on page zero.
        int combinedSelection = combined.getSelectedItemPosition();
        ListView letters = (ListView) ((View) types.getParent()).findViewById(R.id.lv_letter);
        // A letter's index in FormatUtils.ALPHABET is its position in the letter list.
        int m = FormatUtils.ALPHABET.indexOf("M");
        letters.performItemClick(letters.getAdapter().getView(m, null, letters), m, m);
        settle();
        // the rows B, H, M under the banner
        assertEquals("M", ((ClassifyNode) brands.getItemAtPosition(3)).getName());
        // M is at position 3, so the selection moves to it, after the banner and the B and H rows.
        assertEquals(3, brands.getSelectedItemPosition());
        assertEquals(combinedSelection, combined.getSelectedItemPosition());
    }

    @Test
    public void detailRowReusedForARowWithoutRankingOrLeavesDropsTheLabelAndTheOldCells() throws Exception {
        HomeActivity home = filterTab().get();
        ListView types = (ListView) home.findViewById(R.id.lv_filter_type);
        // A ranking row is bound first, so its view can later be rebound as a plain category row.
        tapNode(types, "排行榜");
        ListView ranked = rowsIn(home, R.id.ll_bf_detail);
        View row = ranked.getAdapter().getView(ranked.getHeaderViewsCount(), null, ranked);
        tapNode(types, "品类");
        ListView rows = rowsIn(home, R.id.ll_bf_detail);
        int first = rows.getHeaderViewsCount();
        // Rebinding the ranking row's view for a category row must hide the ranking label.
        row = rows.getAdapter().getView(first, row, rows);
        assertEquals(View.GONE, row.findViewById(R.id.tv_ranking).getVisibility());
        // a row the server sends without leaves
        ((ClassifyNode) rows.getAdapter().getItem(first)).setSubset(new ArrayList<ClassifyNode>());
        row = rows.getAdapter().getView(first, row, rows);
        ListAdapter cells = ((GridView) row.findViewById(R.id.gv_type_detail)).getAdapter();
        // Either no adapter or an empty one passes; the old ranking cells must not remain.
        assertTrue(cells == null || cells.isEmpty());
    }

    /** What the combination row of the node called name shows as picked. */
    private static String pickShown(ListView types, String name) {
        // Footer rows are left out because their items are not ClassifyNode.
        for (int i = 0; i < types.getAdapter().getCount() - types.getFooterViewsCount(); i++) {
            if (name.equals(((ClassifyNode) types.getAdapter().getItem(i)).getName())) {
                View row = types.getAdapter().getView(i, null, types);
                // The combination row displays its current pick in tv_combination_select.
                return ((TextView) row.findViewById(R.id.tv_combination_select)).getText().toString();
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void productListSortsByPriceUpThenDown() throws Exception {
        Intent intent = intent(ProductFilterActivity.class);
        // The screen is opened with an empty parms map, so no query parameters are set.
        intent.putExtra("parms", new HashMap<String, Object>());
        ProductFilterActivity page = open(ProductFilterActivity.class, intent);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.buy_activity_filter_rv);
        await(() -> !rows(list).isEmpty());
        int all = rows(list).size();

        // The first price tap sorts ascending and the second descending. Each await also requires
        // the full row count, so a half-loaded list cannot pass.
        page.findViewById(R.id.buy_activity_price).performClick();
        await(() -> rows(list).size() == all && isSorted(rows(list), 1));
        assertTrue(isSorted(rows(list), 1));

        page.findViewById(R.id.buy_activity_price).performClick();
        await(() -> rows(list).size() == all && isSorted(rows(list), -1));
        assertTrue(isSorted(rows(list), -1));
        assertEquals(all, rows(list).size());
    }

    private static boolean isSorted(List<BuyProduct> products, int direction) {
        for (int i = 1; i < products.size(); i++) {
            // direction is 1 for ascending and -1 for descending, and a pair in the wrong order
            // makes the product negative. For example, prices 5 then 3 checked ascending give
            // compare(3, 5) = -1, and -1 × 1 < 0, so the list is not sorted.
            if (Double.compare(price(products.get(i)), price(products.get(i - 1))) * direction < 0) {
                return false;
            }
        }
        // Fewer than two rows returns false, so an empty or single-row list never counts as
        // sorted.
        return products.size() > 1;
    }

    @Test
    public void listRowAddsItsProductToTheBackendCart() throws Exception {
        CartApi cart = service(CartApi.class);
        // The cart quantity arrives as text and is parsed before and after the tap.
        int before = Integer.parseInt(cart.fetchCartQty().toBlocking().first());
        Intent intent = intent(ProductFilterActivity.class);
        intent.putExtra("parms", new HashMap<String, Object>());
        ProductFilterActivity page = open(ProductFilterActivity.class, intent);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.buy_activity_filter_rv);
        // Waits until the first row has been laid out, so its add-to-cart button exists.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.put_buycart).performClick();
        await(() -> Integer.parseInt(cart.fetchCartQty().toBlocking().first()) > before);
        // Exactly one more, because one tap adds one unit.
        assertEquals(before + 1, Integer.parseInt(cart.fetchCartQty().toBlocking().first()));
    }

    @Test
    public void sortAfterLoadMoreStartsAgainFromTheFirstPage() throws Exception {
        // Fifty extra copies push the catalogue past one page, and the list's first page is taken
        // to hold 50 rows.
        addCopiesOfAProduct(50);
        Intent intent = intent(ProductFilterActivity.class);
        intent.putExtra("parms", new HashMap<String, Object>());
        ProductFilterActivity page = open(ProductFilterActivity.class, intent);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.buy_activity_filter_rv);
        await(() -> rows(list).size() == 50);
        loadNextPage(list);
        // back at the top: at the bottom the new order's second page follows its first at once
        list.scrollToPosition(0);
        settle();

        // A sort after more pages were loaded must replace the list with the first 50 rows of the
        // new order, not append to it.
        page.findViewById(R.id.buy_activity_price).performClick();
        await(() -> rows(list).size() == 50 && isSorted(rows(list), 1));
        assertEquals(50, rows(list).size());
        assertTrue(isSorted(rows(list), 1));
    }

    @Test
    public void eachSortOrderPagesOnInItsOwnOrderFromItsFirstPage() throws Exception {
        addCopiesOfAProduct(50);
        HashMap<String, Object> all = new HashMap<>();
        all.put("begin", "1");
        // Asks for one page of up to 100 from the start, in the backend's default order, as the
        // reference for the list's default sort.
        all.put("size", "100");
        List<String> byDefault = ids(service(ProductListApi.class).fetchProductList(all).toBlocking().first());
        Intent intent = intent(ProductFilterActivity.class);
        intent.putExtra("parms", new HashMap<String, Object>());
        // filterType 2 opens the list on the price order, as the first await expects.
        intent.putExtra("filterType", 2);
        ProductFilterActivity page = open(ProductFilterActivity.class, intent);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.buy_activity_filter_rv);
        await(() -> rows(list).size() == 50 && isSorted(rows(list), 1));

        // the default order, fetched after a price order, then its next page
        page.findViewById(R.id.buy_activity_default).performClick();
        // Not being sorted by price shows that the default order has replaced the price order.
        await(() -> rows(list).size() == 50 && !isSorted(rows(list), 1));
        assertEquals(byDefault.subList(0, 50), ids(rows(list)));
        loadNextPage(list);
        // back to the cached price order, and back to the cached default: each pages on from its first page
        list.scrollToPosition(0);
        settle();
        page.findViewById(R.id.buy_activity_price).performClick();
        await(() -> rows(list).size() == 50 && isSorted(rows(list), 1));
        loadNextPage(list);
        // After the price order's second page, the list holds as many rows as the default
        // reference and is still ascending.
        assertEquals(byDefault.size(), rows(list).size());
        assertTrue(isSorted(rows(list), 1));
        list.scrollToPosition(0);
        settle();
        page.findViewById(R.id.buy_activity_default).performClick();
        await(() -> rows(list).size() == 50);
        assertEquals(byDefault.subList(0, 50), ids(rows(list)));
        loadNextPage(list);
        // The default order's second page must continue exactly where its first page ended.
        assertEquals(byDefault, ids(rows(list)));
    }

    /** Scrolls to the last row of the product list and waits for the page after the first 50 rows. */
    private static void loadNextPage(RecyclerView list) throws Exception {
        // Scrolling to the last row triggers load-more; the wait ends once more than the first
        // page of 50 is shown.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> rows(list).size() > 50);
    }

    private static List<String> ids(List<BuyProduct> products) {
        List<String> ids = new ArrayList<>();
        for (BuyProduct product : products) {
            ids.add(product.getSeqid());
        }
        return ids;
    }

    /** More products on sale than one page of the list holds: copies of P1001 in the stand-in's catalogue. */
    private void addCopiesOfAProduct(int count) throws Exception {
        Map<String, JsonObject> products = shopMap("products");
        for (int i = 0; i < count; i++) {
            // Each copy is a deep clone made by reparsing the JSON text, so changing its seqid
            // leaves P1001 itself unchanged.
            JsonObject copy = new JsonParser().parse(products.get("P1001").toString()).getAsJsonObject();
            copy.addProperty("seqid", "X" + i);
            products.put("X" + i, copy);
        }
    }

    private static double price(BuyProduct product) {
        // Prices arrive as strings; a non-numeric one throws NumberFormatException.
        return Double.parseDouble(product.getDealerPurchasePrice());
    }

    @Test
    public void searchShowsMatchingProductsAndKeepsHistoryUntilCleared() throws Exception {
        BuySearchActivity search = open(BuySearchActivity.class, intent(BuySearchActivity.class));
        ((EditText) search.findViewById(R.id.edt_toolbar_bs_search)).setText("台灯");
        // Tapping search with 台灯 typed starts the product list with that term.
        search.findViewById(R.id.tv_toolbar_bs_search).performClick();
        Intent started = nextStarted(search);
        assertEquals(ProductFilterActivity.class.getName(), started.getComponent().getClassName());

        ProductFilterActivity results = open(ProductFilterActivity.class, started);
        RecyclerView list = (RecyclerView) results.findViewById(R.id.buy_activity_filter_rv);
        await(() -> !rows(list).isEmpty());
        for (Object product : rows(list)) {
            assertTrue(((BuyProduct) product).getProductName().contains("台灯"));
        }

        BuySearchActivity again = open(BuySearchActivity.class, intent(BuySearchActivity.class));
        ListView history = (ListView) again.findViewById(R.id.lv_buy_search_history);
        // A fresh search screen reads the stored history back, newest term first.
        assertEquals("台灯", history.getAdapter().getItem(0));
        // The last adapter item is the footer holding the clear button.
        history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history)
                .findViewById(R.id.btn_bshfoot_clean).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clearing asks for confirmation; the positive button confirms it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Only the footer may remain.
        assertEquals(0, history.getAdapter().getCount() - history.getFooterViewsCount());
    }

    @Test
    public void aNewSearchKeepsTheFourMostRecentTermsBehindIt() throws Exception {
        // Seeds five stored terms as a JSON array under the key buy.
        RuntimeEnvironment.getApplication().getSharedPreferences("ezg_search_history", Context.MODE_PRIVATE).edit()
                .putString("buy", "[\"吊灯\",\"台灯\",\"吸顶灯\",\"筒灯\",\"射灯\"]").commit();
        BuySearchActivity search = open(BuySearchActivity.class, intent(BuySearchActivity.class));
        ((EditText) search.findViewById(R.id.edt_toolbar_bs_search)).setText("落地灯");
        search.findViewById(R.id.tv_toolbar_bs_search).performClick();

        ListView history = (ListView) open(BuySearchActivity.class, intent(BuySearchActivity.class))
                .findViewById(R.id.lv_buy_search_history);
        // The new term goes first and the oldest, 射灯, drops out, so the history stays at five
        // terms.
        String[] expected = {"落地灯", "吊灯", "台灯", "吸顶灯", "筒灯"};
        assertEquals(expected.length, history.getAdapter().getCount() - history.getFooterViewsCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], history.getAdapter().getItem(i));
        }
    }

    @Test
    public void brandShopListsItsProductsAndFollowsTheShop() throws Exception {
        BrandApi brands = service(BrandApi.class);
        Intent intent = intent(BuyBrandActivity.class);
        intent.putExtra("seqId", "B02");
        BuyBrandActivity shop = open(BuyBrandActivity.class, intent);
        TextView name = (TextView) shop.findViewById(R.id.imv_bbrand_name);
        await(() -> name.getText().length() > 0);

        // The expected name is read from the backend for the same brand.
        assertEquals(brands.fetchCustomerBrand("B02").toBlocking().first().getBrandName(), name.getText().toString());
        List<BuyProduct> products = rows((RecyclerView) shop.findViewById(R.id.brand_rv));
        assertFalse(products.isEmpty());
        for (BuyProduct product : products) {
            assertEquals("B02", product.getBrandCode());
        }

        // 收藏人数: the accounts that follow the brand
        ImageView star = (ImageView) shop.findViewById(R.id.imv_bband_favorite);
        TextView followers = (TextView) shop.findViewById(R.id.tv_bband_favorite_count);
        // The star's resource id tells a followed brand from one that is not followed; the count
        // starts at 0 on a fresh backend.
        assertEquals(R.drawable.icon_brand_favorite_start_normal, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("0", followers.getText().toString());
        shop.findViewById(R.id.ll_bband_favorite).performClick();
        await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_brand_favorite_start_select);
        assertEquals(R.drawable.icon_brand_favorite_start_select, shadowOf(star.getDrawable()).getCreatedFromResId());
        // The backend records the follow as a favoriteId on the brand, and the count rises to 1.
        assertNotNull(brands.fetchCustomerBrand("B02").toBlocking().first().getFavoriteId());
        assertEquals("1", followers.getText().toString());

        // A second tap unfollows: the star returns to normal and both favoriteId and the count are
        // cleared.
        shop.findViewById(R.id.ll_bband_favorite).performClick();
        await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_brand_favorite_start_normal);
        assertNull(brands.fetchCustomerBrand("B02").toBlocking().first().getFavoriteId());
        assertEquals("0", followers.getText().toString());
    }

    @Test
    public void allBrandsListsTheBrandsAndItsFilterNarrowsThem() throws Exception {
        AllBrandActivity page = open(AllBrandActivity.class, intent(AllBrandActivity.class));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.buy_ab_rv);
        await(() -> list.getAdapter() != null && !rows(list).isEmpty());
        // The base catalogue has three brands.
        assertEquals(3, rows(list).size());

        // 台灯 on sale: brands B01 and B02
        page.findViewById(R.id.allbrand_screen).performClick();
        // The filter dialog's list uses the same row and cell structure as the filter tab, so pick
        // works on it.
        pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.allbrand_screen_lv), "台灯");
        await(() -> rows(list).size() == 2);
        assertEquals(2, rows(list).size());
    }

    @Test
    public void allBrandsBackOnTheScreenStartAgainFromTheFirstPage() throws Exception {
        // 23 brands with products on sale: pages of 10, 10 and 3
        Map<String, JsonObject> brands = shopMap("brands");
        Map<String, JsonObject> products = shopMap("products");
        // Twenty copies of brand B01 become BX0 to BX19, each given one copy of P1001 reassigned
        // to it, so the new brands count as having products on sale.
        for (int i = 0; i < 20; i++) {
            JsonObject brand = new JsonParser().parse(brands.get("B01").toString()).getAsJsonObject();
            brand.addProperty("seqId", "BX" + i);
            brands.put("BX" + i, brand);
            JsonObject product = new JsonParser().parse(products.get("P1001").toString()).getAsJsonObject();
            product.addProperty("seqid", "Y" + i);
            product.addProperty("brandCode", "BX" + i);
            products.put("Y" + i, product);
        }
        ActivityController<AllBrandActivity> screen = Robolectric.buildActivity(AllBrandActivity.class, intent(AllBrandActivity.class)).setup();
        RecyclerView list = (RecyclerView) screen.get().findViewById(R.id.buy_ab_rv);
        // The first page holds 10 brands.
        await(() -> list.getAdapter() != null && rows(list).size() == 10);
        List<HotAllBrand.DataBean> firstPage = rows(list);
        String first = firstPage.get(0).getSeqId();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling to the end loads the second page.
        await(() -> rows(list).size() > 10);

        // Restarting the screen replaces the adapter, so a different instance marks the reload.
        Object before = list.getAdapter();
        // Pause, stop, restart, start and resume are the lifecycle steps of returning to a stopped
        // activity.
        screen.pause().stop().restart().start().resume();
        await(() -> list.getAdapter() != before);
        List<HotAllBrand.DataBean> again = rows(list);
        // The list must be back to one page of 10 that starts with the same brand.
        assertEquals(10, again.size());
        assertEquals(first, again.get(0).getSeqId());
    }

    @Test
    public void newProductsListBrandsWithTheirNewProducts() throws Exception {
        // The expected brands and their order are read from the backend.
        NewProduct expected = service(ProductApi.class).fetchNewProducts().toBlocking().first();
        NewProductActivity page = open(NewProductActivity.class, intent(NewProductActivity.class));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.activity_new_product_rv);
        await(() -> list.getAdapter() != null && !rows(list).isEmpty());
        List<NewProduct.DataBean> shown = rows(list);
        assertEquals(expected.getData().size(), shown.size());
        assertEquals(expected.getData().get(0).getBrandId(), shown.get(0).getBrandId());
    }

    @Test
    public void newProductsFollowAndUnfollowABrand() throws Exception {
        BrandApi brands = service(BrandApi.class);
        NewProductActivity page = open(NewProductActivity.class, intent(NewProductActivity.class));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.activity_new_product_rv);
        // Adapter position 1 is paired with data item 0, since one position comes before the data.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        String brandId = ((NewProduct.DataBean) rows(list).get(0)).getBrandId();
        TextView follow = (TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.activity_new_product_collection);

        follow.performClick();
        // The follow button's text switches between the collectioned and collection strings; the
        // backend's favoriteId must change with it.
        await(() -> follow.getText().toString().equals(page.getString(R.string.collectioned)));
        assertEquals(page.getString(R.string.collectioned), follow.getText().toString());
        assertNotNull(brands.fetchCustomerBrand(brandId).toBlocking().first().getFavoriteId());

        follow.performClick();
        await(() -> follow.getText().toString().equals(page.getString(R.string.collection)));
        assertNull(brands.fetchCustomerBrand(brandId).toBlocking().first().getFavoriteId());
    }

    @Test
    public void rankingLabelOpensTheRankingOfItsRowsCategories() throws Exception {
        HomeActivity home = filterTab().get();
        tapNode((ListView) home.findViewById(R.id.lv_filter_type), "排行榜");
        ListView rows = rowsIn(home, R.id.ll_bf_detail);
        // The label on the first data row of the ranking category opens the ranking screen.
        TextView label = (TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.tv_ranking);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertTrue(label.getText().length() > 0);
        label.performClick();
        BuyHotProductRankActivity page = open(BuyHotProductRankActivity.class, nextStarted(home));
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tl_buy_hot_product_type);
        ViewGroup main = (ViewGroup) page.findViewById(R.id.ll_hot_product_main);

        // For the first two tabs, the tab's text is sent as typeId. The shown list must repeat the
        // backend's order, and temperature must never rise from one row to the next.
        for (int tab = 0; tab < 2; tab++) {
            HashMap<String, Object> query = new HashMap<>();
            query.put("typeId", tabs.getTabAt(tab).getText().toString());
            List<BuyProduct> expected = service(ProductApi.class).fetchRankedProducts(query).toBlocking().first();
            tabs.getTabAt(tab).select();
            // The wait ends once the tab's ListView shows the backend's first product, so an
            // earlier tab's list cannot pass.
            await(() -> main.getChildAt(0) instanceof ListView
                    && ((BuyProduct) ((ListView) main.getChildAt(0)).getAdapter().getItem(0)).getSeqid().equals(expected.get(0).getSeqid()));
            ListView list = (ListView) main.getChildAt(0);
            assertTrue(expected.size() > 1);
            assertEquals(expected.size(), list.getAdapter().getCount());
            for (int i = 0; i < expected.size(); i++) {
                BuyProduct shown = (BuyProduct) list.getAdapter().getItem(i);
                assertEquals(expected.get(i).getSeqid(), shown.getSeqid());
                assertTrue(i == 0 || shown.getTemperature() <= ((BuyProduct) list.getAdapter().getItem(i - 1)).getTemperature());
            }
        }
    }

    /**
     * Scrolls the home page to the top, then to its bottom, where the next page of recommendations loads
     * (checked on another thread, against the layout of the moment: the tests scroll until it shows).
     */
    private static boolean scrolledHomeToTheEnd(HomeActivity home) {
        NestedScrollView page = (NestedScrollView) home.findViewById(R.id.sv_buy_fragment_all);
        page.scrollTo(0, 0);
        page.scrollTo(0, page.getChildAt(0).getBottom());
        settle();
        // Returning true lets the scroll sit inside an await condition, so every polling round
        // scrolls again.
        return true;
    }

    private static void scrollToTheEndOfRecommendations(HomeActivity home) throws Exception {
        String end = RuntimeEnvironment.getApplication().getString(R.string.tip_product_data_end);
        // The end-of-data toast proves the last recommendations page has arrived.
        await(() -> scrolledHomeToTheEnd(home) && end.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(end, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshAfterTheLastRecommendationsPageLoadsPagesAgain() throws Exception {
        HomeActivity home = open(HomeActivity.class, intent(HomeActivity.class));
        BuyFragment buy = (BuyFragment) home.getFragmentManager().findFragmentById(R.id.fl_content);
        // The first page of recommendations holds 5 items.
        await(() -> buy.recommendGrid.getAdapter() != null && buy.recommendGrid.getAdapter().getCount() == 5);
        scrollToTheEndOfRecommendations(home);
        // the answers to pages asked for meanwhile
        Thread.sleep(300);
        settle();

        // Cleared so that the next end toast has to come from the refresh, not from the earlier
        // run.
        ShadowToast.reset();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) home.findViewById(R.id.srl_product_list);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        scrollToTheEndOfRecommendations(home);
    }

    /**
     * A window lower than the home header (landscape, split screen) and a first page slow to come: the
     * stand-in's catalogue is held while the user scrolls.
     */
    @Test
    @Config(qualifiers = "w640dp-h240dp-land")
    public void firstRecommendationsPageStillComingWhenTheUserScrollsToTheEndIsShown() throws Exception {
        // Declared outside the lock so the activity can be used after the backend is released.
        HomeActivity home;
        // While the shop's monitor is held, the first page cannot arrive.
        synchronized (shop()) {
            home = open(HomeActivity.class, intent(HomeActivity.class));
            // until the next page is asked for
            View loadingMore = home.findViewById(R.id.tv_loading_info);
            // A visible loading indicator means the scroll reached the end and the next page was
            // requested while the first was still pending.
            await(() -> scrolledHomeToTheEnd(home) && loadingMore.getVisibility() == View.VISIBLE);
        }
        BuyFragment buy = (BuyFragment) home.getFragmentManager().findFragmentById(R.id.fl_content);
        scrollToTheEndOfRecommendations(home);
        await(() -> buy.recommendGrid.getAdapter() != null);
        assertNotNull(buy.recommendGrid.getAdapter());
        // Exactly the first page's 5 items must be shown, with nothing repeated or lost.
        assertEquals(5, buy.recommendGrid.getAdapter().getCount());
    }
}
