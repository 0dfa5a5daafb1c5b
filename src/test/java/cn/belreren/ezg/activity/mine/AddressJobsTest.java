/*
 * Tests the address book screens against UserApi, starting from one saved default address.
 * addresses fetches the server list, row renders an adapter row, openList waits for the list
 * screen to fill, and second adds a non-default address and returns it as entry 1. pickFirstArea
 * drives the area picker dialog level by level. The tests act on the screens and then check both
 * the adapter items and what the server now returns.
 */
package cn.belreren.ezg.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.user.MineAddress;
import cn.belreren.ezg.widget.PickViewDialog;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The address book: list, set default, delete, and the add / edit form with its area picker. */
public class AddressJobsTest extends ShopScreenBase {

    private static List<MineAddress> addresses() {
        return service(UserApi.class).fetchAddressList().toBlocking().first();
    }

    /**
     * A null convertView builds a fresh row on each call, so a row must be rendered again to show
     * changes.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the area field and the first area of each level of the picker; returns the text the field shows. */
    static String pickFirstArea(Activity form, int areaField) throws Exception {
        // the areas arrive from the backend; until then a tap on the area field shows nothing
        await(() -> {
            // Each poll taps again; the condition holds only once the latest dialog is a
            // PickViewDialog that is showing.
            form.findViewById(areaField).performClick();
            return ShadowDialog.getLatestDialog() instanceof PickViewDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        settle(); // lets ButterKnife take clicks again after the last tap on the area field
        PickViewDialog picker = (PickViewDialog) ShadowDialog.getLatestDialog();
        // Each pick of the first row moves the picker to its next level, and the loop ends when
        // the dialog closes, at most after five levels.
        for (int level = 0; level < 5 && picker.isShowing(); level++) {
            ListView areas = (ListView) picker.findViewById(R.id.lv_area);
            areas.performItemClick(row(areas, 0), 0, 0);
        }
        // The field text after the last level is what newAddressWithPickedAreaIsSaved expects to
        // find saved.
        return ((TextView) form.findViewById(areaField)).getText().toString();
    }

    private static ListView openList() throws Exception {
        MineAddressManageActivity screen = Robolectric.buildActivity(MineAddressManageActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_mine_addr);
        // The list counts as loaded once the adapter holds at least one address.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static MineAddress second() {
        MineAddress a = new MineAddress();
        a.setDeliverNicName("仓库");
        a.setDeliverName("李四");
        a.setDeliverPhone("13900000000");
        a.setDeliverPCAS("广东省 广州市 白云区");
        a.setDeliverAddress("机场路1号");
        service(UserApi.class).addAddress(a).toBlocking().first();
        // Index 1 assumes the new address is listed after the existing one.
        return addresses().get(1);
    }

    @Test
    public void listShowsTheSavedAddress() throws Exception {
        ListView list = openList();
        View row = row(list, 0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_mine_consignee_name)).getText().toString());
        assertEquals("广东省 广州市 天河区  天河路100号",
                ((TextView) row.findViewById(R.id.tv_mine_consignee_addr)).getText().toString());
    }

    @Test
    public void setDefaultMovesTheDefaultFlag() throws Exception {
        final String id = second().getDeliverId();
        final ListView list = openList();
        row(list, 1).findViewById(R.id.tv_mine_addr_set_default).performClick();
        // The adapter item changes only after the server reply, so the wait confirms the reply
        // arrived.
        await(() -> ((MineAddress) list.getAdapter().getItem(1)).getIsDefault() == 1);

        // The row is rendered again to read the label that the new default flag produces.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mine_addr_default),
                ((TextView) row(list, 1).findViewById(R.id.tv_mine_addr_set_default)).getText().toString());
        assertEquals(id, service(UserApi.class).fetchDefaultAddress().toBlocking().first().getDeliverId());
    }

    @Test
    public void refusedSetDefaultKeepsTheFlags() throws Exception {
        final String id = second().getDeliverId();
        final ListView list = openList();
        // the address is deleted elsewhere: the server refuses to make it the default
        service(UserApi.class).deleteAddress(id).toBlocking().first();
        row(list, 1).findViewById(R.id.tv_mine_addr_set_default).performClick();
        settle();
        // The loading dialog is taken right after the click; once it hides, the refused request
        // has finished.
        final Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());

        // The first address stays the default and the second is not, so the refusal changed no
        // flags.
        assertEquals(1, (int) ((MineAddress) list.getAdapter().getItem(0)).getIsDefault());
        assertEquals(0, (int) ((MineAddress) list.getAdapter().getItem(1)).getIsDefault());
    }

    @Test
    public void deleteAsksThenRemovesTheAddress() throws Exception {
        second();
        final ListView list = openList();
        row(list, 1).findViewById(R.id.tv_mine_addr_del).performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Delete asks first; nothing is removed until the sure button is tapped.
        assertEquals("确定删除该地址吗", ((TextView) confirm.findViewById(R.id.tv_buy_order_exit_title)).getText().toString());
        confirm.findViewById(R.id.btn_buy_order_exit_sure).performClick();
        await(() -> list.getAdapter().getCount() == 1);

        assertEquals(1, list.getAdapter().getCount());
        // Both the screen and the server must have lost the address.
        assertEquals(1, addresses().size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mine_addr_del_succeed),
                ShadowToast.getTextOfLatestToast());
    }

    private static void type(MineAddressEditActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void newAddressWithPickedAreaIsSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineAddressEditActivity.class);
        intent.putExtra("size", 1);
        final MineAddressEditActivity form = Robolectric.buildActivity(MineAddressEditActivity.class, intent).setup().get();
        type(form, R.id.edit_mine_addr_delivery_company, "分店");
        type(form, R.id.edit_mine_addr_delivery_name, "王五");
        type(form, R.id.edit_mine_addr_delivery_phone, "13700000000");
        type(form, R.id.edit_mine_addr_delivery_detail, "中山路8号");

        final String area = pickFirstArea(form, R.id.tv_mine_addr_delivery_area);
        // The area is passed as the failure message, so a wrong pick shows what was picked.
        assertTrue(area, area.startsWith("广东省 "));

        form.findViewById(R.id.btn_mine_addr_save).performClick();
        // The form finishing is the sign that the save went through.
        await(form::isFinishing);

        assertTrue(form.isFinishing());
        MineAddress saved = addresses().get(1);
        assertEquals("王五", saved.getDeliverName());
        assertEquals(area, saved.getDeliverPCAS());
    }

    @Test
    public void editChangesTheAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineAddressEditActivity.class);
        // The edit form gets the existing address as Gson JSON under the "address" extra.
        intent.putExtra("address", new Gson().toJson(addresses().get(0)));
        final MineAddressEditActivity form = Robolectric.buildActivity(MineAddressEditActivity.class, intent).setup().get();
        assertEquals("张三", ((EditText) form.findViewById(R.id.edit_mine_addr_delivery_name)).getText().toString());
        type(form, R.id.edit_mine_addr_delivery_name, "张三丰");
        form.findViewById(R.id.btn_mine_addr_save).performClick();
        await(form::isFinishing);

        // Still one address, so saving the edit updated it instead of adding another.
        assertEquals(1, addresses().size());
        assertEquals("张三丰", addresses().get(0).getDeliverName());
    }

    @Test
    public void formStopsAtTheFirstEmptyField() throws Exception {
        // With only company and name filled, the phone is the first empty field, so its prompt
        // appears and nothing is saved.
        MineAddressEditActivity form = Robolectric.buildActivity(MineAddressEditActivity.class).setup().get();
        type(form, R.id.edit_mine_addr_delivery_company, "分店");
        type(form, R.id.edit_mine_addr_delivery_name, "王五");
        form.findViewById(R.id.btn_mine_addr_save).performClick();
        settle();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mine_addr_input_phone),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, addresses().size());
    }
}
