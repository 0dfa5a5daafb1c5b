/*
 * Binds the views of an OrderPaySucceedActivity by returning a BuyOrderPaySucceedBinding built
 * from the given target, finder and source.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderPaySucceedActivity_ViewBinder implements ViewBinder<OrderPaySucceedActivity> {
  @Override public Unbinder bind(Finder finder, OrderPaySucceedActivity target,
      Object source) {
    return new BuyOrderPaySucceedBinding<>(target, finder, source);
  }
}
