/*
 * Builds the Unbinder for a cart row holder by passing the target, finder and source to a
 * BuyCartProductBinder and returning it.
 */
package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyCartProductsAdapter$ViewHolder_ViewBinder implements ViewBinder<BuyCartProductsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BuyCartProductsAdapter.ViewHolder target, Object source) {
    return new BuyCartProductBinder<>(target, finder, source);
  }
}
