/*
 * Plugs NewProductActivity into ButterKnife: bind wraps the target, finder and source in a new
 * NewProductBinding, which it returns as the Unbinder.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class NewProductActivity_ViewBinder implements butterknife.internal.ViewBinder<NewProductActivity> {
  @Override public Unbinder bind(Finder finder, NewProductActivity target, Object source) {
    return new NewProductBinding<>(target, finder, source);
  }
}
