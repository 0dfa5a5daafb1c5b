/*
 * Binds the name-and-phone text and the set-default, edit and delete texts of a logistics row into
 * the holder's fields by resource id.
 */
package cn.belreren.ezg.adapter.mine;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MineLogisticsViewBinder<T extends MineLogisticsAdapter.ViewHolder> implements Unbinder {

    protected T target;

    /**
     * A missing id or a view that is not a TextView throws from the lookup with the quoted field
     * name in the error; unbind leaves the fields set.
     */
    public MineLogisticsViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mineLogisticsNamePhone = finder.findRequiredViewAsType(source, R.id.tv_mine_logistics_name_phone, "field 'mineLogisticsNamePhone'", TextView.class);
        target.mineLogisticsSetDefault = finder.findRequiredViewAsType(source, R.id.tv_mine_logistics_set_default, "field 'mineLogisticsSetDefault'", TextView.class);
        target.mineLogisticsEdit = finder.findRequiredViewAsType(source, R.id.tv_mine_logistics_edit, "field 'mineLogisticsEdit'", TextView.class);
        target.mineLogisticsDel = finder.findRequiredViewAsType(source, R.id.tv_mine_logistics_del, "field 'mineLogisticsDel'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
