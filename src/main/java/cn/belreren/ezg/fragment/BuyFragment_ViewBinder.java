/*
 * Gives Butter Knife a ViewBinder for BuyFragment: bind returns a new BuyFragmentUnbinder built
 * from the target fragment, the Finder and the source.
 */
package cn.belreren.ezg.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyFragment_ViewBinder implements ViewBinder<BuyFragment> {
  @Override
  public Unbinder bind(Finder finder, BuyFragment target, Object source) {
    return new BuyFragmentUnbinder<>(target, finder, source);
  }
}
