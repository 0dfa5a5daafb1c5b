/*
 * Builds the Unbinder for a hot-product row holder by passing the target, finder and source to a
 * HotProductViewBinder and returning it.
 */
package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyHotProductAdapter$ViewHolder_ViewBinder implements ViewBinder<BuyHotProductAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BuyHotProductAdapter.ViewHolder target, Object source) {
    return new HotProductViewBinder<>(target, finder, source);
  }
}
