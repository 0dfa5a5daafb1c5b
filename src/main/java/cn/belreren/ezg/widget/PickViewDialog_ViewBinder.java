/*
 * Binds a PickViewDialog by wrapping the target, finder and source in a PickViewDialogBinding,
 * returned as the Unbinder.
 */
package cn.belreren.ezg.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PickViewDialog_ViewBinder implements ViewBinder<PickViewDialog> {
  @Override public Unbinder bind(Finder finder, PickViewDialog target, Object source) {
    return new PickViewDialogBinding<>(target, finder, source);
  }
}
