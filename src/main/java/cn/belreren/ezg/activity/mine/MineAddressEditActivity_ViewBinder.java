/*
 * Gives ButterKnife a new MineAddressEditActivityBinder for MineAddressEditActivity, built from
 * the given target, finder and source.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineAddressEditActivity_ViewBinder implements ViewBinder<MineAddressEditActivity> {
  @Override
  public Unbinder bind(Finder finder, MineAddressEditActivity target, Object source) {
    return new MineAddressEditActivityBinder<>(target, finder, source);
  }
}
