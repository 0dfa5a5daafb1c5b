/*
 * Lets ButterKnife bind a BuyCartActivity by creating a BuyCartActivityBinder for the target,
 * finder and source it is given.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyCartActivity_ViewBinder implements ViewBinder<BuyCartActivity> {
  @Override public Unbinder bind(Finder finder, BuyCartActivity target, Object source) {
    return new BuyCartActivityBinder<>(target, finder, source);
  }
}
