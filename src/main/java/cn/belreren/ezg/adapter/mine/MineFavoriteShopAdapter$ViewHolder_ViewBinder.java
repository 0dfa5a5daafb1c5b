/*
 * Binds a favourite-shop row holder by constructing a MineFavoriteShopViewBinder for it and
 * returning that as ButterKnife's Unbinder.
 */
package cn.belreren.ezg.adapter.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFavoriteShopAdapter$ViewHolder_ViewBinder implements ViewBinder<MineFavoriteShopAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MineFavoriteShopAdapter.ViewHolder target,
      Object source) {
    return new MineFavoriteShopViewBinder<>(target, finder, source);
  }
}
