/*
 * Lets ButterKnife bind a ProductFilterActivity: each bind call returns a new ProductFilterBinding
 * built from the activity, finder and source.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ProductFilterActivity_ViewBinder implements ViewBinder<ProductFilterActivity> {
  @Override public Unbinder bind(Finder finder, final ProductFilterActivity target, Object source) {
    return new ProductFilterBinding<>(target, finder, source);
  }
}
