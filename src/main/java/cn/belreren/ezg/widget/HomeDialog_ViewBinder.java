/*
 * Binds a HomeDialog by wrapping the target, finder and source in a HomeDialogBinding, returned as
 * the Unbinder.
 */
package cn.belreren.ezg.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeDialog_ViewBinder implements ViewBinder<HomeDialog> {
  @Override public Unbinder bind(Finder finder, HomeDialog target, Object source) {
    return new HomeDialogBinding<>(target, finder, source);
  }
}
