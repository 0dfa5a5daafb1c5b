/*
 * Binds the six views of an address row into the holder's fields by resource id, so the address
 * adapter can reach the consignee name, phone and address texts and the set-default, edit and
 * delete controls without its own lookups.
 */
package cn.belreren.ezg.adapter.mine;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MineAddressViewBinder<T extends MineAddressAdapter.ViewHolder> implements Unbinder {

    protected T target;

    /**
     * Each lookup throws if its id is missing from source or the view is not a TextView, and the
     * quoted field name appears in that error.
     */
    public MineAddressViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mineConsigneeName = finder.findRequiredViewAsType(source, R.id.tv_mine_consignee_name, "field 'mineConsigneeName'", TextView.class);
        target.mineConsigneePhone = finder.findRequiredViewAsType(source, R.id.tv_mine_consignee_phone, "field 'mineConsigneePhone'", TextView.class);
        target.mineConsigneeAddr = finder.findRequiredViewAsType(source, R.id.tv_mine_consignee_addr, "field 'mineConsigneeAddr'", TextView.class);
        target.mineAddrSetDefault = finder.findRequiredViewAsType(source, R.id.tv_mine_addr_set_default, "field 'mineAddrSetDefault'", TextView.class);
        target.mineAddrEdit = finder.findRequiredViewAsType(source, R.id.tv_mine_addr_edit, "field 'mineAddrEdit'", TextView.class);
        target.mineAddrDel = finder.findRequiredViewAsType(source, R.id.tv_mine_addr_del, "field 'mineAddrDel'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
