/*
 * ButterKnife view binder for the favorite-shop fragment: bind passes the finder, target and
 * source to a new MineFavoriteShopFragmentBinding and returns it as the Unbinder.
 */
package cn.belreren.ezg.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFavoriteShopFragment_ViewBinder implements ViewBinder<MineFavoriteShopFragment> {
  @Override public Unbinder bind(Finder finder, MineFavoriteShopFragment target, Object source) {
    return new MineFavoriteShopFragmentBinding<>(target, finder, source);
  }
}
