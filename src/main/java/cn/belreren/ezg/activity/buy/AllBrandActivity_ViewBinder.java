/*
 * Passes ButterKnife's bind call to AllBrandActivityBinder, giving it the target activity, finder
 * and source.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllBrandActivity_ViewBinder implements ViewBinder<AllBrandActivity> {
  @Override
  public Unbinder bind(Finder finder, AllBrandActivity target, Object source) {
    return new AllBrandActivityBinder<>(target, finder, source);
  }
}
