/*
 * Shows the cart quantity, remark and hot-type dialogs on a themed bare activity and drives their
 * buttons, recording what each dialog passes to its abstract callback. The quantity dialog keeps
 * button steps within one and the stock, and it refuses to confirm values outside that range. The
 * remark field empties itself when text with emoji or other symbol characters is set. The type
 * dialog lists one view per node and reports the tapped index. Every click idles the main looper,
 * so work the dialog posts has run before the assertions.
 */
package cn.belreren.ezg.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.belreren.ezg.R;
import cn.belreren.ezg.models.filter.ClassifyNode;

import java.util.ArrayList;
import java.util.List;

/** The cart's quantity editor and the remark editor: the input rules the cart and order jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProductDialogsTest {
    private Activity activity;
    /**
     * Quantities reported by onNumberConfirmed, in order; an empty list means nothing was
     * confirmed.
     */
    private final List<Integer> confirmed = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
    }

    /**
     * Shows a quantity dialog that starts at current and uses stock as its ceiling.
     */
    private EditProductNumDialog numDialog(int current, int stock) {
        EditProductNumDialog dialog = new EditProductNumDialog(activity, current, stock) {
            @Override
            public void onNumberConfirmed(int quantity) {
                confirmed.add(quantity);
            }
        };
        dialog.show();
        return dialog;
    }

    /**
     * Idling the main looper after the click makes effects posted to the main thread visible to
     * the assertions.
     */
    private static void click(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void quantityStepsStayWithinOneAndStock() {
        // Worked steps: from 4 with stock 5, two increments stop at 5; from 1, a decrement stays
        // at 1; one increment then gives 2, which confirm reports before the dialog closes.
        EditProductNumDialog dialog = numDialog(4, 5);
        EditText number = (EditText) dialog.findViewById(R.id.edit_cart_product_sum);
        click(dialog, R.id.tv_add_one_by_one);
        click(dialog, R.id.tv_add_one_by_one);
        assertEquals("5", number.getText().toString());
        number.setText("1");
        click(dialog, R.id.tv_minus_one_by_one);
        assertEquals("1", number.getText().toString());
        click(dialog, R.id.tv_add_one_by_one);
        click(dialog, R.id.btn_update_product_qty_sure);
        assertEquals(java.util.Collections.singletonList(2), confirmed);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void typedQuantityAboveStockZeroOrEmptyIsRefused() {
        EditProductNumDialog dialog = numDialog(1, 5);
        EditText number = (EditText) dialog.findViewById(R.id.edit_cart_product_sum);
        // Above stock (6 with stock 5), zero and empty are each refused without closing the
        // dialog; 5, equal to the stock, is then accepted.
        for (String typed : new String[]{"6", "0", ""}) {
            number.setText(typed);
            click(dialog, R.id.btn_update_product_qty_sure);
        }
        assertTrue(confirmed.isEmpty());
        assertTrue(dialog.isShowing());
        number.setText("5");
        click(dialog, R.id.btn_update_product_qty_sure);
        assertEquals(java.util.Collections.singletonList(5), confirmed);
    }

    @Test
    public void remarkRefusesEmojiAndSubmitsPlainText() {
        final List<String> submitted = new ArrayList<>();
        // p1 comes back as the cartId argument of onRemarkSubmit.
        EditProductRemarkDialog dialog = new EditProductRemarkDialog(activity, 0.8f, "p1", 0) {
            @Override
            public void onRemarkSubmit(String remark, String cartId, int remarkType) {
                submitted.add(remark + "/" + cartId);
            }
        };
        dialog.show();
        EditText remark = (EditText) dialog.findViewById(R.id.edit_product_remark_detail);
        // Setting text that contains an emoji surrogate pair, or a symbol such as the snowman
        // below, clears the whole field, not just that character.
        remark.setText("白色\uD83D\uDE00");
        assertEquals("", remark.getText().toString());
        remark.setText("雪\u2603");
        assertEquals("", remark.getText().toString());
        // Chinese text with a space, digits and letters is kept and submitted exactly as typed.
        remark.setText("白色 3000K");
        click(dialog, R.id.tv_product_remark_positive);
        assertEquals(java.util.Collections.singletonList("白色 3000K/p1"), submitted);
    }

    @Test
    public void clearedQuantityStepsFromZero() {
        // A cleared field counts as zero: an increment gives 1 and a decrement gives 0, below the
        // floor of one seen in the stepping test. Neither step confirms or closes the dialog.
        EditProductNumDialog dialog = numDialog(3, 5);
        EditText number = (EditText) dialog.findViewById(R.id.edit_cart_product_sum);
        number.setText("");
        click(dialog, R.id.tv_add_one_by_one);
        assertEquals("1", number.getText().toString());
        number.setText("");
        click(dialog, R.id.tv_minus_one_by_one);
        assertEquals("0", number.getText().toString());
        assertTrue(dialog.isShowing());
        assertTrue(confirmed.isEmpty());
    }

    @Test
    public void hotTypeDialogListsItsTypesAndReportsTheTappedOne() {
        // Three named nodes; the flow layout holds one child per node in list order, so child 2 is
        // 台灯 and tapping it reports index 2.
        List<ClassifyNode> nodes = new ArrayList<>();
        for (String name : new String[]{"吊灯", "吸顶灯", "台灯"}) {
            ClassifyNode node = new ClassifyNode();
            node.setName(name);
            nodes.add(node);
        }
        final List<Integer> picked = new ArrayList<>();
        HotTypeDialog dialog = new HotTypeDialog(activity, 0.8f, nodes) {
            @Override
            public void onTypeSelected(int typeIndex) {
                picked.add(typeIndex);
            }
        };
        dialog.show();
        ViewGroup types = (ViewGroup) dialog.findViewById(R.id.id_flowlayout);
        assertEquals(3, types.getChildCount());
        assertEquals("台灯", ((TextView) types.getChildAt(2)).getText().toString());
        types.getChildAt(2).performClick();
        assertEquals(java.util.Collections.singletonList(2), picked);
    }
}
