/*
 * Drives the refund screens in Robolectric against the order API reached through
 * service(OrderApi.class). The helpers take the first order of a status ("2" paid, "3" shipped),
 * file a refund straight over applyRefund, and open OrderRefundDetailActivity only once its code
 * label is filled. Each test clicks through the screens, reads the started intent from the
 * Robolectric shadow, and then checks the refund saved on the order's first line through a fresh
 * fetchOrder. The modify, cancel, contact and countdown tests call applied() first, so the refund
 * exists before the detail screen loads.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.api.OrderApi;
import cn.belreren.ezg.models.buy.BuyOrder;
import cn.belreren.ezg.models.buy.BuyOrderProduct;
import cn.belreren.ezg.models.buy.BuyOrderRefund;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static cn.belreren.ezg.activity.buy.CartJobsTest.all;
import static cn.belreren.ezg.activity.buy.CartJobsTest.root;
import static cn.belreren.ezg.activity.buy.OrderJobsTest.assertOneCountdownUntilDestroyed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Refunds of the demo account's paid, not yet shipped order (state 2): apply from the order detail,
 * follow, modify and cancel the request, and the after-sales tip for a shipped order.
 */
public class RefundJobsTest extends ShopScreenBase {


    /**
     * Takes the first order on page 1 (up to 50 rows) of the given status, blocking on the
     * observable; get(0) throws if no order has that status.
     */
    private static BuyOrder order(String status) {
        return service(OrderApi.class).fetchOrders(status, 1, 50).toBlocking().first().get(0);
    }

    /**
     * Refetches the order by id and returns its first line, so the refund read from it reflects
     * what the server holds now rather than an earlier list snapshot.
     */
    private static BuyOrderProduct line(String orderId) {
        return service(OrderApi.class).fetchOrder(orderId).toBlocking().first().getEzgOrderdetailsArr().get(0);
    }

    /**
     * Explicit intent built on the Robolectric application context, so it can start any screen
     * without an activity of its own.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** A refund asked for over the api, as the refund screen sends it. */
    private static BuyOrderProduct applied() {
        // The refund is filed for the first line of the first paid order, the same line the other
        // helpers read back.
        BuyOrder paid = order("2");
        BuyOrderProduct product = paid.getEzgOrderdetailsArr().get(0);
        Map<String, Object> body = new HashMap<>();
        body.put("isAdd", "1");
        body.put("orderId", paid.getOrderId());
        body.put("orderDetailId", product.getOrderDetailId());
        body.put("productId", product.getProductID());
        body.put("productQty", product.getProductQty());
        // Quantity text parsed to an integer times the unit price, e.g. quantity "2" at price 15
        // gives 30 before String.valueOf; a non-numeric quantity makes Integer.valueOf throw.
        body.put("refundMoney", String.valueOf(Integer.valueOf(product.getProductQty()) * product.getProductPrice()));
        body.put("refundId", "");
        body.put("refundReason", "缺货");
        body.put("refundRemark", "缺货");
        // first() blocks until the call completes so the refetch below sees the new refund; the
        // reply itself is not checked.
        service(OrderApi.class).applyRefund(body).toBlocking().first();
        // The refreshed line carries getEzgRefund and the order and product ids that detailScreen
        // puts into its intent.
        return line(paid.getOrderId());
    }

    /**
     * Returns the controller rather than the activity so the countdown test can drive pause,
     * resume and destroy itself.
     */
    private static ActivityController<OrderRefundDetailActivity> detailScreen(BuyOrderProduct product) throws Exception {
        Intent open = intent(OrderRefundDetailActivity.class);
        open.putExtra("orderId", product.getOrderID());
        open.putExtra("productId", product.getProductID());
        ActivityController<OrderRefundDetailActivity> screen = Robolectric.buildActivity(OrderRefundDetailActivity.class, open).setup();
        final TextView code = (TextView) screen.get().findViewById(R.id.tv_buy_order_refund_detail_code);
        // The code label fills only after the refund has loaded, so waiting on its text keeps
        // later clicks from acting on an empty screen.
        await(() -> code.getText().length() > 0);
        return screen;
    }

    private static OrderRefundDetailActivity openDetail(BuyOrderProduct product) throws Exception {
        return detailScreen(product).get();
    }

    @Test
    public void applyFromOrderDetailCreatesRefundAndOpensItsDetail() throws Exception {
        BuyOrder paid = order("2");
        Intent open = intent(OrderDetailActivity.class);
        open.putExtra("orderId", paid.getOrderId());
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        // The refund button appears only once the order has loaded, so the test waits until at
        // least one exists and then uses the first.
        await(() -> !all(root(detail), R.id.tv_buy_order_detail_refund).isEmpty());
        TextView button = (TextView) all(root(detail), R.id.tv_buy_order_detail_refund).get(0);
        // On a paid order the button carries the refund-money label; on a shipped order the same
        // id leads to the tip screen instead.
        assertEquals(detail.getString(R.string.buy_order_refund_money), button.getText().toString());
        button.performClick();
        // getNextStartedActivity consumes the intent, and that intent is reused to build the
        // refund form with whatever extras the detail screen set.
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderRefundActivity.class.getName(), apply.getComponent().getClassName());

        final OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class, apply).setup().get();
        final TextView contact = (TextView) refund.findViewById(R.id.tv_buy_order_contacts);
        // Submitting before the contact field is filled would act on a form that has not loaded
        // yet.
        await(() -> contact.getText().length() > 0);
        refund.findViewById(R.id.btn_buy_order_submit_refund).performClick();
        // peek does not consume, so the get on the next line still returns the same intent.
        await(() -> shadowOf(refund).peekNextStartedActivity() != null);
        Intent follow = shadowOf(refund).getNextStartedActivity();
        assertEquals(OrderRefundDetailActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals(paid.getOrderId(), follow.getStringExtra("orderId"));

        BuyOrderRefund created = line(paid.getOrderId()).getEzgRefund();
        assertNotNull(created);
        // Status 1 marks the new, pending refund; after cancelling, the same field reads 2.
        assertEquals(1, created.getStatus());
        // No reason is picked in the form, so this is the reason the screen submits when none is
        // chosen.
        assertEquals("协商一致退款", created.getRefundReason());
        // The screen is reopened from a freshly fetched line, and its label must be the format
        // string filled with the server's refund code.
        OrderRefundDetailActivity shown = openDetail(line(paid.getOrderId()));
        assertEquals(String.format(shown.getString(R.string.buy_order_refund_code), created.getRefundCode()),
                ((TextView) shown.findViewById(R.id.tv_buy_order_refund_detail_code)).getText().toString());
    }

    @Test
    public void modifyChangesTheReasonOfTheRefund() throws Exception {
        BuyOrderProduct product = applied();
        OrderRefundDetailActivity detail = openDetail(product);
        detail.findViewById(R.id.btn_order_refund_edit).performClick();
        settle();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderRefundActivity.class.getName(), edit.getComponent().getClassName());

        final OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class, edit).setup().get();
        refund.findViewById(R.id.tv_buy_order_refund_reason).performClick();
        settle();
        ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_product_services);
        // Picks position 2 of the reason dialog; the assertion below pins which reason sits at
        // that position.
        shadowOf(reasons).performItemClick(2);
        settle();
        refund.findViewById(R.id.btn_buy_order_submit_refund).performClick();
        // The submission counts as finished once the form starts its next screen; only then is the
        // server state read.
        await(() -> shadowOf(refund).peekNextStartedActivity() != null);
        assertEquals("拍错/多拍/不想要", line(product.getOrderID()).getEzgRefund().getRefundReason());
    }

    @Test
    public void cancelClosesTheRefund() throws Exception {
        BuyOrderProduct product = applied();
        final OrderRefundDetailActivity detail = openDetail(product);
        detail.findViewById(R.id.btn_order_refund_cancel).performClick();
        settle();
        // Confirms the cancel dialog; without this click the request is never sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delectdialog_positive).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent closed = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderRefundDetailCloseActivity.class.getName(), closed.getComponent().getClassName());
        // Status 2 is the closed state, compared with 1 while pending.
        assertEquals(2, line(product.getOrderID()).getEzgRefund().getStatus());
        // Building the close screen from the emitted intent checks that it starts with those
        // extras without throwing.
        Robolectric.buildActivity(OrderRefundDetailCloseActivity.class, closed).setup();
    }

    @Test
    public void contactServiceOpensThePlatformServiceScreen() throws Exception {
        OrderRefundDetailActivity detail = openDetail(applied());
        TextView contact = (TextView) detail.findViewById(R.id.btn_order_refund_contact);
        // The contact label is checked first, so the click that follows is on the contact-service
        // button.
        assertEquals("联系客服", contact.getText().toString());
        contact.performClick();
        settle();
        assertEquals(OrderRefundServiceActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shippedOrderOffersAfterSalesTipLeadingToSellerAndPlatform() throws Exception {
        // Status "3" is a shipped order, for which the refund button leads to the after-sales tip
        // instead of the refund form.
        BuyOrder shipped = order("3");
        Intent open = intent(OrderDetailActivity.class);
        open.putExtra("orderId", shipped.getOrderId());
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        await(() -> !all(root(detail), R.id.tv_buy_order_detail_refund).isEmpty());
        all(root(detail), R.id.tv_buy_order_detail_refund).get(0).performClick();
        Intent tip = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderRefundTipActivity.class.getName(), tip.getComponent().getClassName());

        OrderRefundTipActivity tips = Robolectric.buildActivity(OrderRefundTipActivity.class, tip).setup().get();
        tips.findViewById(R.id.btn_buy_order_refund_contact).performClick();
        settle();
        Intent seller = shadowOf(tips).getNextStartedActivity();
        assertEquals(BuyBrandActivity.class.getName(), seller.getComponent().getClassName());
        // The seller screen gets the order's brand id under the "seqId" extra.
        assertEquals(shipped.getBrandId(), seller.getStringExtra("seqId"));
        tips.findViewById(R.id.btn_buy_order_refund_contact_service).performClick();
        settle();
        assertEquals(OrderRefundServiceActivity.class.getName(),
                shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pendingRefundCountdownTicksOnceASecondAfterResumesAndStopsWithTheScreen() throws Exception {
        // The controller is passed on so the shared helper can move the screen through its
        // lifecycle while it watches the countdown label.
        ActivityController<OrderRefundDetailActivity> screen = detailScreen(applied());
        TextView countdown = (TextView) screen.get().findViewById(R.id.tv_buy_order_refund_detail_deal_info);
        assertOneCountdownUntilDestroyed(screen, countdown);
    }
}
