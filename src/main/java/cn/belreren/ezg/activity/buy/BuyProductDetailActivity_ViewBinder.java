/*
 * Binds this activity's views for ButterKnife by returning a BuyProductDetailBinding built from
 * the given target, finder and source.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyProductDetailActivity_ViewBinder
    implements ViewBinder<BuyProductDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, BuyProductDetailActivity target, Object source) {
    return new BuyProductDetailBinding<>(target, finder, source);
  }
}
