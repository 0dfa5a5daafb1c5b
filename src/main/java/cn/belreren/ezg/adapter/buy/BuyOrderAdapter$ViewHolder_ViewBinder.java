/*
 * Lets ButterKnife bind a BuyOrderAdapter.ViewHolder: bind passes the target, finder and source to
 * a new BuyOrderProductViewBinder and returns it as the Unbinder.
 */
package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyOrderAdapter$ViewHolder_ViewBinder implements ViewBinder<BuyOrderAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BuyOrderAdapter.ViewHolder target, Object source) {
    return new BuyOrderProductViewBinder<>(target, finder, source);
  }
}
