/*
 * Opens the product page with a productId extra, waiting for its remark text as the sign the
 * product has loaded, and checks what it shows against ProductApi, its effect on the backend cart
 * and favourite, and the screens it starts: the parameters pager, the brand's service staff and
 * the image download popup. Cart state comes from the CartJobsTest helpers, and the pager
 * adapter's private page list is read by reflection.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Intent;
import android.os.Environment;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.adapter.buy.BrandServiceAdapter;
import cn.belreren.ezg.adapter.buy.HomePageFirstPagerAdapter;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.models.buy.BuyProduct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page as opened from a list (extra productId): it shows the product, adds it to the
 * backend cart, toggles the favourite, its size entries open the parameters screen and its service
 * entry the brand's service staff.
 */
public class ProductDetailJobsTest extends ShopScreenBase {

    private static BuyProductDetailActivity open(String productId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyProductDetailActivity.class);
        intent.putExtra("productId", productId);
        BuyProductDetailActivity page = Robolectric.buildActivity(BuyProductDetailActivity.class, intent).setup().get();
        // The remark is filled from the product answer, so every later read of the page follows
        // this wait.
        final TextView remark = (TextView) page.findViewById(R.id.tv_buy_product_remark);
        await(() -> remark.getText().length() > 0);
        return page;
    }

    private static String text(BuyProductDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProduct() throws Exception {
        // Expected values come from the same backend product the page loads.
        BuyProduct product = service(ProductApi.class).fetchProduct("P3002").toBlocking().first();
        BuyProductDetailActivity page = open("P3002");

        assertEquals(product.getDescription(), text(page, R.id.tv_buy_product_remark));
        assertTrue(text(page, R.id.tv_buy_product_params).startsWith(product.getBrandName()));
        assertTrue(text(page, R.id.tv_buy_product_stock).contains(String.valueOf(product.getStock())));
        assertTrue(text(page, R.id.buy_product_style).contains(product.getStyle()));
        assertEquals("高：" + product.getSpecHeight(), text(page, R.id.buy_product_height));
        assertEquals("宽：" + product.getSpecWidth(), text(page, R.id.buy_product_width));
    }

    @Test
    public void addToCartAddsOneToTheBackendCart() throws Exception {
        CartApi cart = service(CartApi.class);
        // The cart quantity comes back as a string and is parsed, so a non-numeric answer fails
        // the test here.
        final int before = Integer.parseInt(cart.fetchCartQty().toBlocking().first());
        BuyProductDetailActivity page = open("P3002");
        final TextView badge = (TextView) page.findViewById(R.id.product_cart_num);

        page.findViewById(R.id.btn_add_to_cart).performClick();
        // the backend counts the line before its answer reaches the screen: wait for the badge too
        await(() -> "1".equals(badge.getText().toString())
                && Integer.parseInt(cart.fetchCartQty().toBlocking().first()) > before);

        assertEquals(before + 1, Integer.parseInt(cart.fetchCartQty().toBlocking().first()));
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void addToCartBeyondTheStockShowsTheRefusal() throws Exception {
        // Filling the cart with the whole stock makes the next add one too many.
        int stock = service(ProductApi.class).fetchProduct("P3002").toBlocking().first().getStock();
        CartJobsTest.fillCart("P3002", String.valueOf(stock));
        BuyProductDetailActivity page = open("P3002");

        page.findViewById(R.id.btn_add_to_cart).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The refused add leaves the cart line at exactly the stock.
        assertEquals(stock, CartJobsTest.backendLines().get(0).getProductQty());
    }

    @Test
    public void favouriteTogglesOnTheBackend() throws Exception {
        ProductApi products = service(ProductApi.class);
        assertNull(products.fetchProduct("P3002").toBlocking().first().getFavoriteId());
        BuyProductDetailActivity page = open("P3002");
        TextView favourite = (TextView) page.findViewById(R.id.tv_buy_product__favorite);

        // Index 1 of getCompoundDrawables is the top drawable; the wait below checks for a
        // different drawable object, not a different image.
        final Drawable unmarked = favourite.getCompoundDrawables()[1];
        favourite.performClick();
        // the second tap removes only once the screen holds the first answer's favoriteId
        await(() -> favourite.getCompoundDrawables()[1] != unmarked
                && products.fetchProduct("P3002").toBlocking().first().getFavoriteId() != null);
        assertNotNull(products.fetchProduct("P3002").toBlocking().first().getFavoriteId());

        // This second tap sends the removal with the favoriteId the first answer gave the screen.
        favourite.performClick();
        await(() -> products.fetchProduct("P3002").toBlocking().first().getFavoriteId() == null);
        assertNull(products.fetchProduct("P3002").toBlocking().first().getFavoriteId());
    }

    @Test
    public void sizeEntryOpensParametersOnItsPage() throws Exception {
        BuyProductDetailActivity page = open("P3002");
        // The length entry opens the parameters screen at page 2, the index the assertion reads.
        page.findViewById(R.id.buy_product_length).performClick();
        settle();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(BuyProductParamsActivity.class.getName(), started.getComponent().getClassName());

        BuyProductParamsActivity params = Robolectric.buildActivity(BuyProductParamsActivity.class, started).setup().get();
        assertEquals(2, ((ViewPager) params.findViewById(R.id.vp_product_params)).getCurrentItem());
    }

    @Test
    public void parameterPagesTurnedBackAndForthKeepOnlyTheLivePages() throws Exception {
        // Built without extras, so the pager starts at its default page.
        BuyProductParamsActivity params = Robolectric.buildActivity(BuyProductParamsActivity.class).setup().get();
        ViewPager pager = (ViewPager) params.findViewById(R.id.vp_product_params);
        // Turning between pages 2 and 0 three times makes the adapter create and destroy pages
        // repeatedly.
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(2);
            settle();
            pager.setCurrentItem(0);
            settle();
        }
        Field pages = HomePageFirstPagerAdapter.class.getDeclaredField("views");
        pages.setAccessible(true);
        // The adapter's private views list must match the pager's live children, so destroyed
        // pages have to leave the list instead of piling up with each turn.
        assertEquals(pager.getChildCount(), ((List<?>) pages.get(pager.getAdapter())).size());
    }

    @Test
    public void contactSellerShowsTheBrandsServiceStaff() throws Exception {
        BuyProductDetailActivity page = open("P1001");
        // the bottom bar's entry (the service tags above reuse its id)
        page.buyProductService.performClick();
        settle();
        // The brand screen is built from the intent the service entry started.
        BuyBrandActivity shop = Robolectric.buildActivity(BuyBrandActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView staff = (RecyclerView) shop.findViewById(R.id.brand_rv);
        // Waits until the staff adapter is set and more than one row is laid out before searching
        // the rows.
        await(() -> staff.getAdapter() instanceof BrandServiceAdapter && staff.getChildCount() > 1);

        boolean shown = false;
        // Rows lacking a phone view are skipped; one row with the expected number is enough.
        for (int i = 0; i < staff.getChildCount(); i++) {
            TextView mobile = (TextView) staff.getChildAt(i).findViewById(R.id.item_contact_phone);
            shown |= mobile != null && "13600000011".equals(mobile.getText().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void productImageIsReportedDownloadedOnlyWhenItsFileIsWritten() throws Exception {
        BuyProductDetailActivity page = open("P3002");
        page.findViewById(R.id.iv_buy_product_image).performClick();
        // Tapping the image opens a popup whose content holds the download button.
        View download = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.iv_product_download);
        download.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载完成！", ShadowToast.getTextOfLatestToast());

        // a file where the pictures folder goes: nothing can be written below it
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/EzgPic");
        // Saved pictures are deleted first because a folder must be empty before it can be
        // deleted.
        for (File saved : folder.listFiles()) {
            assertTrue(saved.delete());
        }
        // A plain file now occupies the folder's path, so the next download cannot write its file.
        assertTrue(folder.delete() && folder.createNewFile());
        ShadowToast.reset();
        download.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only asserts that the success text does not appear.
        assertNotEquals("下载完成！", ShadowToast.getTextOfLatestToast());
    }
}
