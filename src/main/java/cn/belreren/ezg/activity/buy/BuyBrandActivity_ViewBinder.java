/*
 * Passes ButterKnife's bind call to BuyBrandActivityBinder, giving it the target activity, finder
 * and source.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyBrandActivity_ViewBinder implements ViewBinder<BuyBrandActivity> {
  @Override
  public Unbinder bind(Finder finder, BuyBrandActivity target, Object source) {
    return new BuyBrandActivityBinder<>(target, finder, source);
  }
}
