/*
 * Binds MineSettingActivity's views by returning a new MineSettingActivityBinder built from the
 * target, finder and source.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineSettingActivity_ViewBinder implements ViewBinder<MineSettingActivity> {
  @Override public Unbinder bind(Finder finder, MineSettingActivity target, Object source) {
    return new MineSettingActivityBinder<>(target, finder, source);
  }
}
