/*
 * Gives ButterKnife a binder for MineAddressManageActivity by returning a
 * MineAddressManageActivityBinder built from the target, finder and source.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineAddressManageActivity_ViewBinder implements ViewBinder<MineAddressManageActivity> {
    @Override
    public Unbinder bind(Finder finder, MineAddressManageActivity target, Object source) {
        return new MineAddressManageActivityBinder<>(target, finder, source);
    }
}
