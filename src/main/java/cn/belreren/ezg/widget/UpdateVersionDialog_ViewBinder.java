/*
 * Binds an UpdateVersionDialog by wrapping the target, finder and source in an
 * UpdateVersionDialogBinding, returned as the Unbinder.
 */
package cn.belreren.ezg.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UpdateVersionDialog_ViewBinder implements ViewBinder<UpdateVersionDialog> {
  @Override public Unbinder bind(Finder finder, UpdateVersionDialog target, Object source) {
    return new UpdateVersionDialogBinding<>(target, finder, source);
  }
}
