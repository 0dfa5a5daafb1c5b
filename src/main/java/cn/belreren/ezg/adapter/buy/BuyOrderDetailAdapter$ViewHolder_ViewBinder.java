/*
 * Lets ButterKnife bind a BuyOrderDetailAdapter.ViewHolder: bind passes the target, finder and
 * source to a new BuyOrderDetailViewBinder and returns it as the Unbinder.
 */
package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyOrderDetailAdapter$ViewHolder_ViewBinder implements ViewBinder<BuyOrderDetailAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BuyOrderDetailAdapter.ViewHolder target, Object source) {
    return new BuyOrderDetailViewBinder<>(target, finder, source);
  }
}
