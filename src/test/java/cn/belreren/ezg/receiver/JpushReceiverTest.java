/*
 * Calls JpushReceiver.onReceive directly with a notification-opened intent whose EXTRA_EXTRA JSON
 * names a scene, then reads the activity the receiver started from the application's shadow. The
 * scene chooses the page, and its id field is passed on under that page's own extra name.
 */
package cn.belreren.ezg.receiver;

import android.app.Application;
import android.content.Intent;

import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.activity.buy.OrderDetailActivity;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    /**
     * Uses the same action and extra key as the push library; the application is the context, so
     * started activities are recorded on the application's shadow.
     */
    private static void open(Application app, String extra) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        new JpushReceiver().onReceive(app, intent);
    }

    @Test
    public void openedNotificationOpensThePageOfItsScene() {
        Application app = RuntimeEnvironment.getApplication();

        open(app, "{\"scene\":\"OrderDetail\",\"orderId\":\"O100\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("O100", started.getStringExtra("orderId"));

        // ProductDetail's seqId reaches the detail page renamed as productId.
        open(app, "{\"scene\":\"ProductDetail\",\"seqId\":\"P1003\"}");
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("P1003", started.getStringExtra("productId"));

        // a scene with no page opens nothing
        open(app, "{\"scene\":\"Elsewhere\"}");
        // Each getNextStartedActivity call consumes one intent, so null here means the unknown
        // scene started nothing new.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openedNotificationWithoutExtraJsonOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Both a missing extra and an empty one must be ignored without throwing and without
        // starting anything.
        open(app, null);
        open(app, "");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
