/*
 * Butter Knife ViewBinder for BuySelectLogisticsAdapter.ViewHolder: bind passes the holder, finder
 * and source to a new SelectLogisticsViewBinder and returns it as the Unbinder.
 */
package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuySelectLogisticsAdapter$ViewHolder_ViewBinder implements ViewBinder<BuySelectLogisticsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BuySelectLogisticsAdapter.ViewHolder target,
      Object source) {
    return new SelectLogisticsViewBinder<>(target, finder, source);
  }
}
