/*
 * Builds the Unbinder for a category cell holder by passing the target, finder and source to a
 * BuyFragmentHeaderBinder and returning it.
 */
package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyFragmentHeaderTypeAdapter$ViewHolder_ViewBinder implements ViewBinder<BuyFragmentHeaderTypeAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BuyFragmentHeaderTypeAdapter.ViewHolder target,
      Object source) {
    return new BuyFragmentHeaderBinder<>(target, finder, source);
  }
}
