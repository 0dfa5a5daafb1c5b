/*
 * Binds MineLogisticsActivity's views by returning a new MineLogisticsActivityBinder built from
 * the target, finder and source.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineLogisticsActivity_ViewBinder implements ViewBinder<MineLogisticsActivity> {
  @Override public Unbinder bind(Finder finder, MineLogisticsActivity target, Object source) {
    return new MineLogisticsActivityBinder<>(target, finder, source);
  }
}
