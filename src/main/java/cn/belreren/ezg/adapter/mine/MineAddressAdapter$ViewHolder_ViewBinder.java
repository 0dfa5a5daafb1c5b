/*
 * Binds an address row holder by constructing a MineAddressViewBinder for it and returning that
 * object as ButterKnife's Unbinder.
 */
package cn.belreren.ezg.adapter.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineAddressAdapter$ViewHolder_ViewBinder implements ViewBinder<MineAddressAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MineAddressAdapter.ViewHolder target,
      Object source) {
    return new MineAddressViewBinder<>(target, finder, source);
  }
}
