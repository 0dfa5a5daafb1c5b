/*
 * Checks HomeActivity in Robolectric with the demo account logged in. Each test builds the
 * activity, pumps the main looper until network answers land, and compares what the screen shows
 * with what the backend reports through the same API services. tabOf reads the fragment currently
 * in the content frame; tap clicks a bottom-bar button and settles; openOn starts the activity on
 * a named tab through the home_type extra. Further tests cover a sticky avatar event, the filter
 * pager's target intents, and an HTML error body reaching the error subscriber.
 */
package cn.belreren.ezg.activity;

import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.activity.buy.BuyBrandActivity;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.activity.mine.MyInfoActivity;
import cn.belreren.ezg.adapter.filter.FilterPagerAdapter;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.OrderApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.fragment.BuyFragment;
import cn.belreren.ezg.fragment.CartFragment;
import cn.belreren.ezg.fragment.FilterFragment;
import cn.belreren.ezg.fragment.MineFragment;
import cn.belreren.ezg.models.buy.BuyOrderCount;
import cn.belreren.ezg.net.rx.ToastErrorSubscriber;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen: its tab bar swaps the four tab screens and its badge shows the cart quantity,
 * for the demo account logged in against the backend stand-in.
 */
public class HomeActivityTest extends ShopScreenBase {

    private static Fragment tabOf(HomeActivity home) {
        // The tab screens are platform fragments placed in R.id.fl_content, so the current tab is
        // whichever fragment holds that container.
        return home.getFragmentManager().findFragmentById(R.id.fl_content);
    }

    private static void tap(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // settle runs the fragment transaction the click posted before the caller inspects tabOf.
        settle();
    }

    @Test
    public void tabsSwapTheFourScreensAndBadgeShowsCartQuantity() throws Exception {
        CartApi cart = service(CartApi.class);
        Map<String, Object> add = new HashMap<>();
        add.put("seqId", "P1003");
        // One product is added first so the cart is not empty and the badge has a number to show;
        // the expected text is then read back from the backend rather than assumed.
        cart.addToCart(add).toBlocking().first();
        String quantity = cart.fetchCartQty().toBlocking().first();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView badge = (TextView) home.findViewById(R.id.tv_cart_product_num);
        // The badge is filled by an asynchronous request; waiting for VISIBLE keeps the assertions
        // from running before the answer.
        await(() -> badge.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(quantity, badge.getText().toString());
        // Without a home_type extra the activity opens on the buy tab.
        assertTrue(tabOf(home) instanceof BuyFragment);

        // Visits every tab and returns to buy, so each switch is checked, including the way back
        // to the first tab.
        tap(home, R.id.rdoBtn_bottombar_filter);
        assertTrue(tabOf(home) instanceof FilterFragment);
        tap(home, R.id.rdoBtn_bottombar_cart);
        assertTrue(tabOf(home) instanceof CartFragment);
        tap(home, R.id.rdoBtn_bottombar_me);
        assertTrue(tabOf(home) instanceof MineFragment);
        tap(home, R.id.rdoBtn_bottombar_buy);
        assertTrue(tabOf(home) instanceof BuyFragment);
    }

    private static HomeActivity openOn(String homeType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // home_type chooses the starting tab; these tests pass "me" and "filter".
        intent.putExtra("home_type", homeType);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        settle();
        return home;
    }

    @Test
    public void meTabShowsNameAndWaitingOrders() throws Exception {
        // The expected name and counts come straight from the backend, so the test holds for
        // whatever data it serves.
        String name = service(UserApi.class).fetchUserInfo().toBlocking().first().getTrueName();
        BuyOrderCount count = service(OrderApi.class).fetchOrderCount().toBlocking().first();

        HomeActivity home = openOn("me");
        final TextView shownName = (TextView) home.findViewById(R.id.tv_mine_name);
        // The profile arrives asynchronously; a non-empty name marks that the me tab has been
        // filled.
        await(() -> shownName.getText().length() > 0);

        assertTrue(tabOf(home) instanceof MineFragment);
        assertEquals(name, shownName.getText().toString());
        TextView notPaid = (TextView) home.findViewById(R.id.tv_mint_not_pay_num);
        // The not-paid number is checked as text only when it is positive; at zero its view must
        // be GONE, so both branches carry an assertion.
        if (count.getStayPayment() > 0) {
            assertEquals(String.valueOf(count.getStayPayment()), notPaid.getText().toString());
        } else {
            assertEquals(View.GONE, notPaid.getVisibility());
        }
    }

    @Test
    public void profileLabelOnTheMeTabOpensMyInfo() throws Exception {
        HomeActivity home = openOn("me");
        home.findViewById(R.id.tv_mine_user_info).performClick();

        Intent started = shadowOf(home).getNextStartedActivity();
        // Mapping a missing start to null gives an assertion failure with a readable message
        // instead of a NullPointerException.
        assertEquals(MyInfoActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
    }

    @Test
    public void filterPageOpensProductsByIdAndBrandStoresByBrand() throws Exception {
        HomeActivity home = openOn("filter");
        final ViewPager pager = (ViewPager) home.findViewById(R.id.vp_filter_v2);
        await(() -> pager.getAdapter() != null);
        FilterPagerAdapter pages = (FilterPagerAdapter) pager.getAdapter();

        Map<String, Object> product = new HashMap<>();
        product.put("seqId", "P1003");
        // openTarget builds the intent from the map. For the product screen the seqId value
        // travels as the productId extra; for the brand screen the brandId value travels as seqId.
        pages.openTarget(product, BuyProductDetailActivity.class);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(BuyProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("P1003", started.getStringExtra("productId"));

        Map<String, Object> brand = new HashMap<>();
        brand.put("brandId", "B01");
        pages.openTarget(brand, BuyBrandActivity.class);
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(BuyBrandActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("B01", started.getStringExtra("seqId"));
    }

    @Test
    public void avatarUrlPostedBeforeTheMeTabOpensReachesTheAvatar() throws Exception {
        // Posted as sticky before the activity exists, so the me tab receives it when it
        // registers. The finally block removes it so the static default bus does not carry it into
        // other tests.
        EventBus.getDefault().postSticky(backend.url() + "/img/avatar.png");
        try {
            // the profile, whose picture would fill the avatar too, is not answered yet
            synchronized (shop()) {
                HomeActivity home = openOn("me");
                assertTrue(tabOf(home) instanceof MineFragment);
                // Glide keeps the request loading into a view as the view's tag
                assertNotNull(home.findViewById(R.id.iv_mine_avatar).getTag());
            }
        } finally {
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Test
    public void deviceRegistrationAnsweredWithAnErrorPageIsNoCrash() {
        // the subscriber HomeActivity registers the push device with
        ToastErrorSubscriber<Object> registration = new ToastErrorSubscriber<Object>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onNext(Object result) {
            }
        };
        registration.onError(new HttpException(Response.error(502,
                ResponseBody.create(MediaType.parse("text/html"), "<html><body>502 Bad Gateway</body></html>"))));
    }
}
