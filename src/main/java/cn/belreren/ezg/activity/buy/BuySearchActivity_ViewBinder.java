/*
 * Plugs BuySearchActivity into ButterKnife: bind wraps the target, finder and source in a new
 * BuySearchBinding, which it returns as the Unbinder.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class BuySearchActivity_ViewBinder implements butterknife.internal.ViewBinder<BuySearchActivity> {
  @Override public Unbinder bind(Finder finder, BuySearchActivity target, Object source) {
    return new BuySearchBinding<>(target, finder, source);
  }
}
