/*
 * Binds the views of an OrderRefundActivity by returning an OrderRefundBinding built from the
 * given target, finder and source.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderRefundActivity_ViewBinder implements ViewBinder<OrderRefundActivity> {
  @Override public Unbinder bind(Finder finder, OrderRefundActivity target,
      Object source) {
    return new OrderRefundBinding<>(target, finder, source);
  }
}
