/*
 * Drives the order screens under Robolectric against the shared backend. Each test fills the
 * backend cart through the CartJobsTest helpers and places orders, either through checkout or
 * directly over OrderApi. It then builds the next activity (list, detail or pay-succeeded) from
 * the intent the previous screen started, and checks the views and the backend state read back
 * through the api services. Screens load asynchronously, so every check of loaded content waits on
 * a view condition first, and settle runs the main looper after clicks. The backend can be stopped
 * and relistened on its port with its orders kept, and PayTask's static paid flag must be reset by
 * any test that sets it.
 */
package cn.belreren.ezg.activity.buy;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.OrderApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.buy.BuyCart;
import cn.belreren.ezg.models.buy.BuyCartProduct;
import cn.belreren.ezg.models.buy.BuyOrder;
import cn.belreren.ezg.widget.NRollListView;

import backend.Backend;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static cn.belreren.ezg.activity.buy.CartJobsTest.all;
import static cn.belreren.ezg.activity.buy.CartJobsTest.backendLines;
import static cn.belreren.ezg.activity.buy.CartJobsTest.fillCart;
import static cn.belreren.ezg.activity.buy.CartJobsTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout, the order list and the order detail as the demo account, against the backend stand-in.
 * Payment goes through the Alipay stand-in, which answers unpaid unless a test sets it to paid.
 */
public class OrderJobsTest extends ShopScreenBase {


    /**
     * Reads page 1 (up to 50 orders) of one status straight from the backend, blocking on the
     * first answer; tests compare screen counts against this, so only the first 50 orders of a
     * status are ever seen here.
     */
    private static List<BuyOrder> orders(String status) {
        return service(OrderApi.class).fetchOrders(status, 1, 50).toBlocking().first();
    }

    /**
     * The first order of the status as the backend sorts them; throws when the status holds no
     * order, so callers rely on seeded or just-placed orders.
     */
    private static BuyOrder order(String status) {
        return orders(status).get(0);
    }

    /** The selected cart lines as the cart screen hands them to checkout. */
    private static String cartJson() {
        // The cart is serialized at call time, so lines added to the backend cart afterwards are
        // not part of the returned string; the first test relies on this to check out only one of
        // two lines.
        return new Gson().toJson(service(CartApi.class).fetchCartInfo().toBlocking().first());
    }

    /** Checkout of the given cart lines, once its default logistics company shows. */
    private static OrderSubmitActivity openCheckout(String cartProducts) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSubmitActivity.class);
        intent.putExtra("cartProducts", cartProducts);
        OrderSubmitActivity submit = Robolectric.buildActivity(OrderSubmitActivity.class, intent).setup().get();
        final TextView logistics = (TextView) submit.findViewById(R.id.tv_buy_order_logistics_company);
        // Waiting for the default logistics name means the default requests have answered before
        // the caller clicks submit.
        await(() -> logistics.getText().length() > 0);
        return submit;
    }

    private static void confirmDialog() {
        // Clicks the positive button of the most recently shown dialog, so it must follow the
        // click that opened the confirmation and run before any other dialog appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delectdialog_positive).performClick();
    }

    @Test
    public void submitShowsDefaultsPlacesOrderAndEmptiesThoseCartLines() throws Exception {
        // P1003 is captured into the checkout extra before P2003 is added, so only P1003 is
        // ordered and P2003 must stay in the backend cart.
        fillCart("P1003", "2");
        String checkout = cartJson();
        fillCart("P2003", "1");
        OrderSubmitActivity submit = openCheckout(checkout);
        final TextView consignee = (TextView) submit.findViewById(R.id.tv_buy_order_consignee);
        TextView logistics = (TextView) submit.findViewById(R.id.tv_buy_order_logistics_company);
        // The consignee comes from a separate request from the logistics default that openCheckout
        // waited for, so it needs its own wait.
        await(() -> consignee.getText().length() > 0);
        assertEquals(service(UserApi.class).fetchDefaultAddress().toBlocking().first().getDeliverName(),
                consignee.getText().toString());
        assertEquals(service(UserApi.class).fetchDefaultLogistics().toBlocking().first().getLogisticsName(),
                logistics.getText().toString());

        submit.findViewById(R.id.btn_buy_order_submit).performClick();
        // The Alipay stand-in answers unpaid: the screen toasts and opens the unpaid orders.
        Intent next = nextStarted();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        // The list is opened on status "0", the same status the backend is then queried with for
        // the new order.
        assertEquals("0", next.getStringExtra("status"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
        // Action buttons exist only after the list's page request has answered and its rows are
        // inflated.
        await(() -> !all(root(list), R.id.btn_buy_order_action_3).isEmpty());
        assertEquals("付款", ((Button) all(root(list), R.id.btn_buy_order_action_3).get(0)).getText().toString());
        assertEquals(1, orders("0").size());
        // An order whose payment answered unpaid keeps check state 0 on the backend.
        assertEquals(0, order("0").getIsCheckState());
        assertEquals("P1003", order("0").getEzgOrderdetailsArr().get(0).getProductID());
        // Submitting removes the ordered line from the backend cart and leaves the line that was
        // not in the checkout extra.
        List<BuyCartProduct> left = backendLines();
        assertEquals(1, left.size());
        assertEquals("P2003", left.get(0).getProductID());
    }

    @Test
    public void checkoutRowOfAMaterialReusedForALampShowsTheLampsSpecs() throws Exception {
        // Two products go into checkout; the test needs one row whose specs line is hidden and
        // then rebinds that same row view to the other product.
        fillCart("P3003", "1", "P3001", "1");
        OrderSubmitActivity submit = openCheckout(cartJson());
        View row = null;
        // The loop keeps the last hidden specs view it meets; its row is the one that will be
        // recycled.
        for (View specs : all(root(submit), R.id.tv_buy_order_product_params)) {
            if (specs.getVisibility() == View.GONE) {
                row = specs;
            }
        }
        // Climbs from the specs view to the direct child of the ListView, which is the row view
        // the adapter accepts as convertView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // ListView positions count header views, so the first product line sits at
        // getHeaderViewsCount(); if that line is P3003 the other product is one position further
        // on.
        int lamp = list.getHeaderViewsCount();
        if ("P3003".equals(((BuyCartProduct) list.getItemAtPosition(lamp)).getProductID())) {
            lamp++;
        }
        // Passing the hidden row as convertView makes the adapter reuse it for the other product;
        // the assertion holds only if binding sets the specs visibility again instead of keeping
        // the earlier GONE.
        row = list.getAdapter().getView(lamp, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_buy_order_product_params).getVisibility());
    }

    @Test
    public void logisticsPickerReturnsTheChosenCompanyToCheckout() throws Exception {
        fillCart("P1003", "1");
        OrderSubmitActivity submit = openCheckout(cartJson());
        TextView company = (TextView) submit.findViewById(R.id.tv_buy_order_logistics_company);

        // The logistics row starts the picker and finishes checkout, so the choice has to come
        // back through a new checkout built from the picker's intent.
        submit.findViewById(R.id.ll_buy_order_logistics).performClick();
        settle();
        Intent pick = shadowOf(submit).getNextStartedActivity();
        assertEquals(OrderSelectLogisticsActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(submit.isFinishing());

        final OrderSelectLogisticsActivity picker =
                Robolectric.buildActivity(OrderSelectLogisticsActivity.class, pick).setup().get();
        final android.widget.ListView rows = (android.widget.ListView) picker.findViewById(R.id.lv_select_logistics);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // Picks the first company; the assertion below compares against the default shown before,
        // so it holds only while the first row is that default.
        shadowOf(rows).performItemClick(0);
        Intent back = shadowOf(picker).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), back.getComponent().getClassName());

        OrderSubmitActivity again = Robolectric.buildActivity(OrderSubmitActivity.class, back).setup().get();
        assertEquals(company.getText().toString(),
                ((TextView) again.findViewById(R.id.tv_buy_order_logistics_company)).getText().toString());
    }

    private static OrderListActivity openList(String status) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("status", status);
        final OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        // Waits until at least one order status shows, so the status opened must hold orders or
        // the wait does not end on its own.
        await(() -> !all(root(list), R.id.tv_buy_order_status).isEmpty());
        return list;
    }

    /** Orders the cart's lines over the api, as checkout does; the id of the (first) order placed. */
    private static String placeOrder() {
        // The body matches the one checkout sends: every line now in the backend cart, an empty
        // description map, and the default delivery address and logistics ids, all fetched with
        // blocking calls.
        Map<String, Object> body = new HashMap<>();
        List<String> cartIds = new ArrayList<>();
        for (BuyCartProduct line : backendLines()) {
            cartIds.add(line.getCartId());
        }
        body.put("cartIds", cartIds);
        body.put("orderDescs", new HashMap<String, String>());
        body.put("deliverId", service(UserApi.class).fetchDefaultAddress().toBlocking().first().getDeliverId());
        body.put("logisticsId", service(UserApi.class).fetchDefaultLogistics().toBlocking().first().getLogisticsId());
        // submitOrder may answer several order ids; only the first is returned.
        return service(OrderApi.class).submitOrder(body).toBlocking().first().getOrderIds().get(0);
    }

    /** Stops the backend stand-in: requests fail as with no network. */
    private int goOffline() {
        // The port is the text after the last colon of the backend url, e.g. a url ending in
        // ":8080" gives 8080, so the url must end in its port with no path.
        int port = Integer.parseInt(backend.url().substring(backend.url().lastIndexOf(':') + 1));
        backend.stop();
        return port;
    }

    /** The same backend, with its state, listens again on its port. */
    private void goOnline(int port) throws Exception {
        // listen is private on Backend and is invoked by reflection on the same instance, which is
        // why orders placed before going offline are still there.
        Method listen = Backend.class.getDeclaredMethod("listen", int.class);
        listen.setAccessible(true);
        listen.invoke(backend, port);
    }

    /** Scrolls the screen's scroll view to its bottom, where the next page is asked for. */
    private static void scrollToBottom(Activity screen, int scrollId) {
        ScrollView scroll = (ScrollView) screen.findViewById(scrollId);
        // Settling first lets pending answers add their rows before layout is measured.
        settle();
        // lay out the pages added since the last frame
        View decor = root(screen);
        // Measures and lays out the whole window at its current size so the rows added since the
        // last frame count toward the scroll child's height; without it getBottom still holds the
        // old height and the scroll falls short of the end.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(decor.getLeft(), decor.getTop(), decor.getRight(), decor.getBottom());
        // The deepest scroll position is child bottom minus viewport height, e.g. a 3000 px child
        // in an 800 px view scrolls to 2200.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // the frame drawn after a scroll tells the scroll listeners; no frame is drawn here
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        // Runs the page request the scroll listener started and delivers its answer.
        settle();
    }

    /** Counts the changes of a view's text from now on. */
    static int[] changes(TextView text) {
        // A one-element array lets the anonymous watcher increment a count the caller keeps
        // reading; each text change bumps it once in afterTextChanged.
        final int[] changes = {0};
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changes[0]++;
            }
        });
        return changes;
    }

    /** Runs the main looper for the given time. */
    static void run(long millis) throws InterruptedException {
        // Uses the wall clock, settling then sleeping 50 ms per pass, so a 3000 ms run gives about
        // 60 settle passes and delayed posts get real time to come due.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            settle();
        }
    }

    /** Orders in the list: one list view each. */
    private static int shown(OrderListActivity list) {
        // Only NRollListView children count as orders; any other child of the main layout, such as
        // a loading line, is skipped.
        ViewGroup main = (ViewGroup) list.findViewById(R.id.ll_buy_order_main);
        int orders = 0;
        for (int i = 0; i < main.getChildCount(); i++) {
            orders += main.getChildAt(i) instanceof NRollListView ? 1 : 0;
        }
        return orders;
    }

    /** No page request is running: the list holds no loading line. */
    private static boolean idle(OrderListActivity list) {
        // Equal counts mean the main layout has no child besides order lists.
        return ((ViewGroup) list.findViewById(R.id.ll_buy_order_main)).getChildCount() == shown(list);
    }

    @Test
    public void cancellingAnUnpaidOrderClosesIt() throws Exception {
        fillCart("P1003", "1");
        String orderId = placeOrder();

        OrderListActivity list = openList("0");
        // The first order's second action button, which for an unpaid order is expected to carry
        // the cancel text.
        Button cancel = (Button) all(root(list), R.id.btn_buy_order_action_2).get(0);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        confirmDialog();
        await(() -> orders("0").isEmpty());
        assertTrue(orders("0").isEmpty());
        // Cancelling moves the order out of status "0" into check state 5 on the backend.
        assertEquals(5, service(OrderApi.class).fetchOrder(orderId).toBlocking().first().getIsCheckState());
    }

    @Test
    public void tabsListOrdersOfTheirStatusAndReceiptCompletesAShippedOne() throws Exception {
        final OrderListActivity list = openList("3");
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tl_buy_order_tab);
        // Opening with status "3" selects tab 3, so the status string doubles as the tab position
        // here.
        assertEquals(3, tabs.getSelectedTabPosition());
        assertEquals(orders("3").size(), all(root(list), R.id.tv_buy_order_status).size());
        // The code read here is passed to fetchOrder below, while other tests pass the order id.
        String code = order("3").getOrderCode();

        Button receipt = (Button) all(root(list), R.id.btn_buy_order_action_3).get(0);
        assertEquals("确认收货", receipt.getText().toString());
        receipt.performClick();
        confirmDialog();
        await(() -> orders("3").isEmpty());
        // Confirming receipt moves the order to check state 4, the status the fourth tab lists
        // next.
        assertEquals(4, service(OrderApi.class).fetchOrder(code).toBlocking().first().getIsCheckState());

        // Selecting a tab requests that tab's status and replaces the rows, so the wait compares
        // against the backend count for status "4".
        tabs.getTabAt(4).select();
        await(() -> all(root(list), R.id.tv_buy_order_status).size() == orders("4").size());
        assertEquals(orders("4").size(), all(root(list), R.id.tv_buy_order_status).size());
    }

    @Test
    public void buyAgainPutsACompletedOrdersProductsInTheCart() throws Exception {
        // The list opens on status "99" and is switched to tab 4 before any completed order's
        // buttons are read.
        final OrderListActivity list = openList("99");
        ((TabLayout) list.findViewById(R.id.tl_buy_order_tab)).getTabAt(4).select();
        await(() -> all(root(list), R.id.tv_buy_order_status).size() == orders("4").size());
        Button again = (Button) all(root(list), R.id.btn_buy_order_action_3).get(0);
        assertEquals("再次购买", again.getText().toString());
        again.performClick();
        // The toast only appears after the add-to-cart answer, so the wait also covers the backend
        // update checked below.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(list.getString(R.string.tip_add_cart_succeed_copy), ShadowToast.getTextOfLatestToast());
        assertTrue(!backendLines().isEmpty());
    }

    @Test
    public void detailShowsAShippedOrderAndConfirmsReceipt() throws Exception {
        BuyOrder shipped = order("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderId", shipped.getOrderId());
        // The detail screen receives only the order id and loads the rest itself.
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.tv_delivery_name);
        await(() -> name.getText().length() > 0);
        assertEquals(shipped.getDeliverName(), name.getText().toString());
        assertEquals(detail.getString(R.string.buy_order_tip_shipment),
                ((TextView) detail.findViewById(R.id.tv_buy_order_pay_status)).getText().toString());
        // The code label is formatted from the order id, not the order code.
        assertEquals(String.format(detail.getString(R.string.buy_order_code), shipped.getOrderId()),
                ((TextView) detail.findViewById(R.id.tv_buy_order_code)).getText().toString());

        // On a shipped order the detail's pay button is the one that confirms receipt, after the
        // same confirm dialog as the list.
        detail.findViewById(R.id.btn_buy_order_pay).performClick();
        confirmDialog();
        await(() -> orders("3").isEmpty());
        assertEquals(4, service(OrderApi.class).fetchOrder(shipped.getOrderId()).toBlocking().first().getIsCheckState());
    }

    @Test
    public void paidCheckoutShowsThePaySucceededScreenWithRecommendations() throws Exception {
        fillCart("P1003", "2");
        OrderSubmitActivity submit = openCheckout(cartJson());
        // The paid flag is static, so the finally block resets it even if the click throws and
        // later tests again get unpaid answers.
        PayTask.setAnswerPaid(true);
        Intent next;
        try {
            submit.findViewById(R.id.btn_buy_order_submit).performClick();
            next = nextStarted();
        } finally {
            PayTask.setAnswerPaid(false);
        }
        assertEquals(OrderPaySucceedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The pay-succeeded intent carries the id of the order just placed, which the backend
        // still lists under status "0".
        assertEquals(order("0").getOrderId(), next.getStringExtra("orderId"));

        final OrderPaySucceedActivity done = Robolectric.buildActivity(OrderPaySucceedActivity.class, next).setup().get();
        assertEquals("在线支付", ((TextView) done.findViewById(R.id.tv_buy_order_pay_way_info)).getText().toString());
        final GridView recommended = (GridView) done.findViewById(R.id.gv_buy_order_new_product);
        // The recommendations grid gets its adapter only once the first page has answered.
        await(() -> recommended.getAdapter() != null);
        assertTrue(recommended.getAdapter().getCount() > 0);
        // the bottom of the page asks for the next page of recommendations; there is none
        scrollToBottom(done, R.id.sv_buy_order_succeed);
        await(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已无更多数据", ShadowToast.getTextOfLatestToast());
        // The detail button leads to the order list with status "2", not to the order detail.
        done.findViewById(R.id.btn_buy_order_detail).performClick();
        settle();
        Intent started = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("status"));
    }

    @Test
    public void listPagesOnAfterAFailedPageAndAfterAReloadFromTheEnd() throws Exception {
        // Twelve single-line orders exceed the first page, which shows ten, so page 2 holds the
        // remaining two.
        for (int i = 0; i < 12; i++) {
            fillCart("P1003", "1");
            placeOrder();
        }
        final OrderListActivity list = openList("0");
        assertEquals(10, shown(list));
        // With the backend stopped, the page-2 request fails and its toast marks the failure.
        int port = goOffline();
        scrollToBottom(list, R.id.sv_buy_order_list);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        goOnline(port);
        // the failed page 2 is asked for again
        scrollToBottom(list, R.id.sv_buy_order_list);
        await(() -> shown(list) == 12);
        assertEquals(12, shown(list));
        // A further scroll with all 12 shown must leave no loading line behind.
        scrollToBottom(list, R.id.sv_buy_order_list);
        await(() -> idle(list));

        // at the end of the list, cancelling reloads page 1; the rest can be scrolled in again
        ((Button) all(root(list), R.id.btn_buy_order_action_2).get(0)).performClick();
        confirmDialog();
        // Cancelling one order leaves 11 on the backend and reloads page 1, which shows 10.
        await(() -> orders("0").size() == 11 && shown(list) == 10);
        scrollToBottom(list, R.id.sv_buy_order_list);
        // Scrolling loads page 2 again, which now holds the 11th order.
        await(() -> shown(list) == 11);
        assertEquals(11, shown(list));
    }

    @Test
    public void payWorksAgainAfterThePayLinkRequestFailed() throws Exception {
        fillCart("P1003", "1");
        placeOrder();
        OrderListActivity list = openList("0");
        Button pay = (Button) all(root(list), R.id.btn_buy_order_action_3).get(0);
        // The first pay click's request fails while offline; the second must still start the pay
        // flow, which ends with the unpaid answer's toast.
        int port = goOffline();
        pay.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        goOnline(port);
        pay.performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyAgainOfProductsOutOfStockSaysSoInListAndDetail() throws Exception {
        // the first completed order holds P3001, whose whole stock (500) goes into another order
        fillCart("P3001", "500");
        // Placing this order empties P3001's stock before buy-again is tried on the completed
        // order holding it.
        placeOrder();
        final OrderListActivity list = openList("99");
        ((TabLayout) list.findViewById(R.id.tl_buy_order_tab)).getTabAt(4).select();
        await(() -> all(root(list), R.id.tv_buy_order_status).size() == orders("4").size());
        all(root(list), R.id.btn_buy_order_action_3).get(0).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商品已下架或库存不足", ShadowToast.getTextOfLatestToast());
        // A refused buy-again adds nothing to the backend cart.
        assertTrue(backendLines().isEmpty());

        // Clearing the toast makes the next wait need a fresh toast from the detail screen.
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderId", order("4").getOrderId());
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.tv_delivery_name);
        await(() -> name.getText().length() > 0);
        // On a completed order the detail's pay button runs buy-again and gets the same refusal.
        detail.findViewById(R.id.btn_buy_order_pay).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商品已下架或库存不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailCountdownTicksOnceASecondAfterResumesAndStopsWithTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderId", order("3").getOrderId());
        // The controller is kept so the test can drive the screen through pause, resume and
        // destroy.
        ActivityController<OrderDetailActivity> screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        final TextView countdown = (TextView) screen.get().findViewById(R.id.tv_buy_order_close_time);
        await(() -> countdown.getText().length() > 0);
        assertOneCountdownUntilDestroyed(screen, countdown);
    }

    /** After three resumes the label changes about once a second, and not at all once the screen is gone. */
    static void assertOneCountdownUntilDestroyed(ActivityController<?> screen, TextView countdown) throws Exception {
        for (int i = 0; i < 3; i++) {
            // Three pause and resume cycles; if each resume started another timer without stopping
            // the last, the label would change several times a second.
            screen.pause().resume();
            run(500);
        }
        // Lets the resumed timers settle before counting begins.
        run(1500);
        int[] ticks = changes(countdown);
        run(3000);
        // Up to four changes in three seconds allows one per second plus one at the window's edge;
        // three parallel timers would give about nine.
        assertTrue("ticks in 3 s: " + ticks[0], ticks[0] <= 4);

        screen.pause().stop().destroy();
        // Ticks seen during destroy are discarded so only changes after the screen is gone count.
        ticks[0] = 0;
        run(2000);
        assertEquals(0, ticks[0]);
    }
}
