/*
 * Gives Butter Knife a ViewBinder for CartFragment: bind returns a new CartFragmentUnbinder built
 * from the target fragment, the Finder and the source.
 */
package cn.belreren.ezg.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CartFragment_ViewBinder implements ViewBinder<CartFragment> {
  @Override
  public Unbinder bind(Finder finder, CartFragment target, Object source) {
    return new CartFragmentUnbinder<>(target, finder, source);
  }
}
