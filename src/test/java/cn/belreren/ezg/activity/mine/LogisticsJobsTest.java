/*
 * Robolectric tests for the logistics companies: the list in MineLogisticsActivity and the add and
 * edit form in MineEditLogisticsActivity, all checked against UserApi. The starting state has one
 * company, "安达物流", marked as default. Tests change that state through the API or the screen and
 * then compare the list with companies(), which is read fresh on every call. Rows come from
 * AddressJobsTest.row, and the list's adapter always carries one extra footer row after the
 * companies.
 */
package cn.belreren.ezg.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.ShopScreenBase;
import cn.belreren.ezg.activity.buy.OrderSubmitActivity;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.user.MineLogistics;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logistics companies: list, set default, delete, and the add / edit form. */
public class LogisticsJobsTest extends ShopScreenBase {

    /**
     * Fetches the whole list from the API on every call, so assertions see the effect of the last
     * action.
     */
    private static List<MineLogistics> companies() {
        return service(UserApi.class).fetchLogisticsList().toBlocking().first();
    }

    /**
     * Adds a company with only a name and a phone; it then becomes the second entry, at position
     * 1, which later tests rely on.
     */
    private static void addSecond() {
        MineLogistics l = new MineLogistics();
        l.setLogisticsName("顺达物流");
        l.setLogisticsPhone("020-66660000");
        service(UserApi.class).addLogistics(l).toBlocking().first();
    }

    /**
     * Opens the list and returns it once the adapter count matches; a wrong rows value keeps the
     * wait from ever being met.
     */
    private static ListView openList(final int rows) throws Exception {
        MineLogisticsActivity screen = Robolectric.buildActivity(MineLogisticsActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_mine_logistics);
        // the footer tip counts as a row
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1);
        return list;
    }

    /** The list as the order's logistics picker opens it. */
    private static ActivityController<MineLogisticsActivity> openForOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineLogisticsActivity.class);
        intent.putExtra("activityName", "OrderSelectLogisticsActivity");
        return Robolectric.buildActivity(MineLogisticsActivity.class, intent).setup();
    }

    @Test
    public void forAnOrderARowIsPickedAndTheFooterTipIsNot() throws Exception {
        MineLogisticsActivity screen = openForOrder().get();
        final ListView list = (ListView) screen.findViewById(R.id.lv_mine_logistics);
        // A count of 2 is the seeded company plus the footer tip.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // Clicking the footer at position 1 must start nothing. Clicking the company at position 0
        // must start OrderSubmitActivity with a "logistics" extra whose text holds the company's
        // name.
        list.performItemClick(AddressJobsTest.row(list, 1), 1, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        list.performItemClick(AddressJobsTest.row(list, 0), 0, 0);
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("logistics").contains("安达物流"));
    }

    @Test
    public void forAnOrderWithNoCompanyTheFormOpensOnce() throws Exception {
        // Deletes the only seeded company, so the picker opens on an empty list and starts the
        // form right away.
        service(UserApi.class).deleteLogistics(companies().get(0).getLogisticsId()).toBlocking().first();
        ActivityController<MineLogisticsActivity> controller = openForOrder();
        Intent form = nextStarted();
        assertEquals(MineEditLogisticsActivity.class.getName(), form.getComponent().getClassName());

        // back from the form without saving: the list shows again
        controller.pause().stop().restart().start().resume();
        // The return must not start the form a second time.
        assertNull(nextStarted());
    }

    @Test
    public void listShowsTheSavedCompany() throws Exception {
        ListView list = openList(1);
        String namePhone = ((TextView) AddressJobsTest.row(list, 0).findViewById(R.id.tv_mine_logistics_name_phone)).getText().toString();
        assertTrue(namePhone, namePhone.contains("安达物流"));
    }

    @Test
    public void setDefaultMovesTheDefaultFlag() throws Exception {
        addSecond();
        // The id of the newly added company, at position 1, is captured before the screen changes
        // anything.
        final String id = companies().get(1).getLogisticsId();
        final ListView list = openList(2);
        AddressJobsTest.row(list, 1).findViewById(R.id.tv_mine_logistics_set_default).performClick();
        // Waits until row 1 shows the default flag. Row 0 must then have lost it, and the API's
        // default must be the company added.
        await(() -> ((MineLogistics) list.getAdapter().getItem(1)).getIsDefault() == 1);

        assertEquals(0, (int) ((MineLogistics) list.getAdapter().getItem(0)).getIsDefault());
        assertEquals(id, service(UserApi.class).fetchDefaultLogistics().toBlocking().first().getLogisticsId());
    }

    @Test
    public void rowOfTheDefaultReusedForAnotherCompanyShowsItsSetDefaultLabelInTheListsColour() throws Exception {
        addSecond();
        ListView list = openList(2);
        // def is the position of the default row: 0 if item 0 has the flag, otherwise 1. The
        // default's row view is passed as convertView to bind the other company. For def 0, row
        // 0's view is rebound as position 1 and its label colour is compared with a freshly built
        // row 1, so binding must reset the colour.
        int def = ((MineLogistics) list.getAdapter().getItem(0)).getIsDefault() == 1 ? 0 : 1;
        View row = list.getAdapter().getView(1 - def, AddressJobsTest.row(list, def), list);
        TextView label = (TextView) row.findViewById(R.id.tv_mine_logistics_set_default);
        TextView fresh = (TextView) AddressJobsTest.row(list, 1 - def).findViewById(R.id.tv_mine_logistics_set_default);
        assertEquals(fresh.getCurrentTextColor(), label.getCurrentTextColor());
    }

    @Test
    public void deleteAsksThenRemovesTheCompany() throws Exception {
        addSecond();
        final ListView list = openList(2);
        AddressJobsTest.row(list, 1).findViewById(R.id.tv_mine_logistics_del).performClick();
        settle();
        // The latest dialog is the delete confirmation, and its sure button sends the removal.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_buy_order_exit_sure).performClick();
        // A count of 2 means one company plus the footer. The assertions then check that the
        // seeded company is the one that stayed.
        await(() -> list.getAdapter().getCount() == 2);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, companies().size());
        assertEquals("安达物流", companies().get(0).getLogisticsName());
    }

    @Test
    public void newCompanyWithPickedAreaIsSaved() throws Exception {
        final MineEditLogisticsActivity form = Robolectric.buildActivity(MineEditLogisticsActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_logistics_company)).setText("顺达物流");
        ((EditText) form.findViewById(R.id.edit_logistics_phone)).setText("020-66660000");
        // pickFirstArea fills the area field and returns the text it chose, which is saved as the
        // company's PCAS string.
        String area = AddressJobsTest.pickFirstArea(form, R.id.edit_logistics_area);
        form.findViewById(R.id.btn_logistics_save).performClick();
        await(form::isFinishing);

        assertEquals(2, companies().size());
        assertEquals("顺达物流", companies().get(1).getLogisticsName());
        assertTrue(area, area.startsWith("广东省 "));
        assertEquals(area, companies().get(1).getLogisticsPCAS());
    }

    @Test
    public void editChangesTheCompanyAndEmptyNameIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineEditLogisticsActivity.class);
        // Passing the seeded company as JSON in "mineLogistics" opens the form in edit mode, with
        // its fields and the default checkbox filled from that company.
        intent.putExtra("mineLogistics", new Gson().toJson(companies().get(0)));
        final MineEditLogisticsActivity form = Robolectric.buildActivity(MineEditLogisticsActivity.class, intent).setup().get();
        EditText company = (EditText) form.findViewById(R.id.edit_logistics_company);
        assertEquals("安达物流", company.getText().toString());
        assertTrue(((CheckBox) form.findViewById(R.id.cb_logistics_is_default)).isChecked());

        // An empty name is refused with a toast before anything is sent. The form stays open, so a
        // second save with a new name can finish it.
        company.setText("");
        form.findViewById(R.id.btn_logistics_save).performClick();
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mine_logistics_null_company),
                ShadowToast.getTextOfLatestToast());

        company.setText("安达快运");
        form.findViewById(R.id.btn_logistics_save).performClick();
        await(form::isFinishing);
        assertEquals(1, companies().size());
        assertEquals("安达快运", companies().get(0).getLogisticsName());
    }

    @Test
    public void refusedNewCompanyKeepsTheForm() throws Exception {
        final MineEditLogisticsActivity form = Robolectric.buildActivity(MineEditLogisticsActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edit_logistics_company)).setText("顺达物流");
        form.findViewById(R.id.btn_logistics_save).performClick();
        // Waits until either the refusal toast appears or the form finishes, so the wait ends
        // whichever way the save goes; the assertions then require the toast and an unchanged
        // list.
        await(() -> "物流名称和电话不能为空".equals(ShadowToast.getTextOfLatestToast()) || form.isFinishing());

        assertEquals("物流名称和电话不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(1, companies().size());
    }
}
