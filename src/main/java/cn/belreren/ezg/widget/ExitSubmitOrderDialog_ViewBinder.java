/*
 * Binds an ExitSubmitOrderDialog by wrapping the target, finder and source in an
 * ExitSubmitOrderDialogBinding, returned as the Unbinder.
 */
package cn.belreren.ezg.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExitSubmitOrderDialog_ViewBinder implements ViewBinder<ExitSubmitOrderDialog> {
  @Override public Unbinder bind(Finder finder, ExitSubmitOrderDialog target, Object source) {
    return new ExitSubmitOrderDialogBinding<>(target, finder, source);
  }
}
