package cn.belreren.ezg.activity.buy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.api.BrandApi;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.ClassifyApi;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.fragment.BuyFragment;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.models.buy.NewProduct;
import cn.belreren.ezg.models.filter.ClassifyNode;

import com.a.a.a.a.a_2;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing as the demo account: the home tab, the product list with its price sort, search with its
 * history, a brand shop, all brands, new products and the ranking.
 */
public class BrowseJobsTest extends ShopScreenBase {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static Intent nextStarted(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(RecyclerView list) {
        return ((a_2<T>) list.getAdapter()).b();
    }

    @Test
    public void homeShowsRecommendedProductsAndBannerThatOpenTheirTargets() throws Exception {
        List<BuyProduct> blast = service(ProductApi.class).fetchBlastProducts(10, 1).toBlocking().first();
        HomeActivity home = open(HomeActivity.class, intent(HomeActivity.class));
        BuyFragment buy = (BuyFragment) home.getFragmentManager().findFragmentById(R.id.fl_content);
        await(() -> buy.recommendGrid.getAdapter() != null && buy.recommendGrid.getAdapter().getCount() > 0);

        GridView grid = buy.recommendGrid;
        assertEquals(blast.size(), grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent started = nextStarted(home);
        assertEquals(BuyProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(blast.get(0).getSeqid(), started.getStringExtra("productId"));

        // first top banner: scene ProductList with params {style: 现代}
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.cb_ad_first)).getChildAt(0);
        await(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        started = nextStarted(home);
        assertEquals(ProductFilterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("现代", ((HashMap<?, ?>) started.getSerializableExtra("parms")).get("style"));
    }

    @Test
    public void productListSortsByPriceUpThenDown() throws Exception {
        Intent intent = intent(ProductFilterActivity.class);
        intent.putExtra("parms", new HashMap<String, Object>());
        ProductFilterActivity page = open(ProductFilterActivity.class, intent);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.buy_activity_filter_rv);
        await(() -> !rows(list).isEmpty());
        int all = rows(list).size();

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
            if (Double.compare(price(products.get(i)), price(products.get(i - 1))) * direction < 0) {
                return false;
            }
        }
        return products.size() > 1;
    }

    @Test
    public void listRowAddsItsProductToTheBackendCart() throws Exception {
        CartApi cart = service(CartApi.class);
        int before = Integer.parseInt(cart.fetchCartQty().toBlocking().first());
        Intent intent = intent(ProductFilterActivity.class);
        intent.putExtra("parms", new HashMap<String, Object>());
        ProductFilterActivity page = open(ProductFilterActivity.class, intent);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.buy_activity_filter_rv);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.put_buycart).performClick();
        await(() -> Integer.parseInt(cart.fetchCartQty().toBlocking().first()) > before);
        assertEquals(before + 1, Integer.parseInt(cart.fetchCartQty().toBlocking().first()));
    }

    private static double price(BuyProduct product) {
        return Double.parseDouble(product.getDealerPurchasePrice());
    }

    @Test
    public void searchShowsMatchingProductsAndKeepsHistoryUntilCleared() throws Exception {
        BuySearchActivity search = open(BuySearchActivity.class, intent(BuySearchActivity.class));
        ((EditText) search.findViewById(R.id.edt_toolbar_bs_search)).setText("台灯");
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
        assertEquals("台灯", history.getAdapter().getItem(0));
        history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history)
                .findViewById(R.id.btn_bshfoot_clean).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, history.getAdapter().getCount() - history.getFooterViewsCount());
    }

    @Test
    public void brandShopListsItsProductsAndFollowsTheShop() throws Exception {
        BrandApi brands = service(BrandApi.class);
        Intent intent = intent(BuyBrandActivity.class);
        intent.putExtra("seqId", "B02");
        BuyBrandActivity shop = open(BuyBrandActivity.class, intent);
        TextView name = (TextView) shop.findViewById(R.id.imv_bbrand_name);
        await(() -> name.getText().length() > 0);

        assertEquals(brands.fetchCustomerBrand("B02").toBlocking().first().getBrandName(), name.getText().toString());
        List<BuyProduct> products = rows((RecyclerView) shop.findViewById(R.id.brand_rv));
        assertFalse(products.isEmpty());
        for (BuyProduct product : products) {
            assertEquals("B02", product.getBrandCode());
        }

        // 收藏人数: the accounts that follow the brand
        ImageView star = (ImageView) shop.findViewById(R.id.imv_bband_favorite);
        TextView followers = (TextView) shop.findViewById(R.id.tv_bband_favorite_count);
        assertEquals(R.drawable.icon_brand_favorite_start_normal, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals("0", followers.getText().toString());
        shop.findViewById(R.id.ll_bband_favorite).performClick();
        await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_brand_favorite_start_select);
        assertEquals(R.drawable.icon_brand_favorite_start_select, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertNotNull(brands.fetchCustomerBrand("B02").toBlocking().first().getFavoriteId());
        assertEquals("1", followers.getText().toString());

        shop.findViewById(R.id.ll_bband_favorite).performClick();
        await(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.icon_brand_favorite_start_normal);
        assertNull(brands.fetchCustomerBrand("B02").toBlocking().first().getFavoriteId());
        assertEquals("0", followers.getText().toString());
    }

    @Test
    public void allBrandsListsTheBrands() throws Exception {
        AllBrandActivity page = open(AllBrandActivity.class, intent(AllBrandActivity.class));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.buy_ab_rv);
        await(() -> list.getAdapter() != null && !rows(list).isEmpty());
        assertEquals(3, rows(list).size());
    }

    @Test
    public void newProductsListBrandsWithTheirNewProducts() throws Exception {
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
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        String brandId = ((NewProduct.DataBean) rows(list).get(0)).getBrandId();
        TextView follow = (TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.activity_new_product_collection);

        follow.performClick();
        await(() -> follow.getText().toString().equals(page.getString(R.string.collectioned)));
        assertEquals(page.getString(R.string.collectioned), follow.getText().toString());
        assertNotNull(brands.fetchCustomerBrand(brandId).toBlocking().first().getFavoriteId());

        follow.performClick();
        await(() -> follow.getText().toString().equals(page.getString(R.string.collection)));
        assertNull(brands.fetchCustomerBrand(brandId).toBlocking().first().getFavoriteId());
    }

    @Test
    public void rankingListsTheFirstCategorysProducts() throws Exception {
        ClassifyNode ranks = null;
        for (ClassifyNode node : service(ClassifyApi.class).fetchClassifyTree().toBlocking().first()) {
            if ("recommend".equals(node.getType())) {
                ranks = node;
            }
        }
        Intent intent = intent(BuyHotProductRankActivity.class);
        intent.putExtra("subset", new Gson().toJson(ranks.getSubset()));
        HashMap<String, Object> query = new HashMap<>();
        query.put("typeId", ranks.getSubset().get(0).getRankParams().get("id"));
        List<BuyProduct> expected = service(ProductApi.class).fetchRankedProducts(query).toBlocking().first();
        BuyHotProductRankActivity page = open(BuyHotProductRankActivity.class, intent);
        ViewGroup main = (ViewGroup) page.findViewById(R.id.ll_hot_product_main);
        await(() -> main.getChildCount() > 0 && main.getChildAt(0) instanceof ListView);

        ListView list = (ListView) main.getChildAt(0);
        assertFalse(expected.isEmpty());
        assertEquals(expected.size(), list.getAdapter().getCount());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).getSeqid(), ((BuyProduct) list.getAdapter().getItem(i)).getSeqid());
        }
    }
}
