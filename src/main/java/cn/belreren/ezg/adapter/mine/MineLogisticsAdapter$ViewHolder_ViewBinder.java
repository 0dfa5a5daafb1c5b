/*
 * Binds a logistics row holder by constructing a MineLogisticsViewBinder for it and returning that
 * as ButterKnife's Unbinder.
 */
package cn.belreren.ezg.adapter.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineLogisticsAdapter$ViewHolder_ViewBinder implements ViewBinder<MineLogisticsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MineLogisticsAdapter.ViewHolder target,
      Object source) {
    return new MineLogisticsViewBinder<>(target, finder, source);
  }
}
