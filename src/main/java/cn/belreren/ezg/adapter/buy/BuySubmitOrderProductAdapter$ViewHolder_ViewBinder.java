/*
 * Lets ButterKnife bind a BuySubmitOrderProductAdapter.ViewHolder: bind passes the target, finder
 * and source to a new SubmitOrderProductViewBinder and returns it as the Unbinder.
 */
package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuySubmitOrderProductAdapter$ViewHolder_ViewBinder implements ViewBinder<BuySubmitOrderProductAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BuySubmitOrderProductAdapter.ViewHolder target, Object source) {
    return new SubmitOrderProductViewBinder<>(target, finder, source);
  }
}
