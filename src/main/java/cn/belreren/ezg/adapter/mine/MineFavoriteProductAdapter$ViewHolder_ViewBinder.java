/*
 * Binds a favourite-product row holder by constructing a MineFavoriteProductViewBinder for it and
 * returning that as ButterKnife's Unbinder.
 */
package cn.belreren.ezg.adapter.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFavoriteProductAdapter$ViewHolder_ViewBinder implements ViewBinder<MineFavoriteProductAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MineFavoriteProductAdapter.ViewHolder target,
      Object source) {
    return new MineFavoriteProductViewBinder<>(target, finder, source);
  }
}
