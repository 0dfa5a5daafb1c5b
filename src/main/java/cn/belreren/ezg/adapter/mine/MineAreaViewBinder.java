/*
 * Binds the single address-name TextView of an area row into the holder, throwing if the id is
 * absent from the row view; unbind changes nothing.
 */
package cn.belreren.ezg.adapter.mine;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MineAreaViewBinder<T extends MineAreaAdapter.ViewHolder> implements Unbinder {

    protected T target;

    public MineAreaViewBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.mineAddrName = finder.findRequiredViewAsType(source, R.id.tv_mine_addr_name, "field 'mineAddrName'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
