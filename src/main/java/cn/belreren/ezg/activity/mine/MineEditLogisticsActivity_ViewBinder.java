package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Hands view binding of MineEditLogisticsActivity to MineEditLogisticsActivityBinder, which is
 * also the returned Unbinder.
 */
public final class MineEditLogisticsActivity_ViewBinder implements ViewBinder<MineEditLogisticsActivity> {
    @Override
    public Unbinder bind(Finder finder, MineEditLogisticsActivity target, Object source) {
        return new MineEditLogisticsActivityBinder<>(target, finder, source);
    }
}
