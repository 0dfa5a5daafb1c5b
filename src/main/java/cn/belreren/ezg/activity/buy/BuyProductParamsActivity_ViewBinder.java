/*
 * Plugs BuyProductParamsActivity into ButterKnife: bind wraps the target, finder and source in a
 * new BuyProductParamsBinding, which it returns as the Unbinder.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class BuyProductParamsActivity_ViewBinder implements butterknife.internal.ViewBinder<BuyProductParamsActivity> {
  @Override public Unbinder bind(Finder finder, BuyProductParamsActivity target, Object source) {
    return new BuyProductParamsBinding<>(target, finder, source);
  }
}
