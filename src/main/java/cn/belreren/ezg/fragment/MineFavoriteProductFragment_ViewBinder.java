/*
 * Gives ButterKnife the binder for MineFavoriteProductFragment: each bind call builds a
 * MineFavoriteProductFragmentBinding from the target, finder and source, and returns it as the
 * Unbinder.
 */
package cn.belreren.ezg.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFavoriteProductFragment_ViewBinder implements ViewBinder<MineFavoriteProductFragment> {
  @Override
  public Unbinder bind(Finder finder, MineFavoriteProductFragment target, Object source) {
    return new MineFavoriteProductFragmentBinding<>(target, finder, source);
  }
}
