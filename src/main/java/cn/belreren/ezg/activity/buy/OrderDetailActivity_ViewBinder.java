/*
 * Gives ButterKnife the binder for the order-detail screen: bind hands the target, finder and
 * source to a new BuyOrderDetailBinding.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderDetailActivity_ViewBinder implements ViewBinder<OrderDetailActivity> {
  @Override
  public Unbinder bind(final Finder finder, final OrderDetailActivity target, Object source) {
    return new BuyOrderDetailBinding<>(target, finder, source);
  }
}
