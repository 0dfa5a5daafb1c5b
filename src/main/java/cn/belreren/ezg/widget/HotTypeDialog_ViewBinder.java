/*
 * Binds a HotTypeDialog by wrapping the target, finder and source in a HotTypeDialogBinding,
 * returned as the Unbinder.
 */
package cn.belreren.ezg.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HotTypeDialog_ViewBinder implements ViewBinder<HotTypeDialog> {
  @Override public Unbinder bind(Finder finder, HotTypeDialog target, Object source) {
    return new HotTypeDialogBinding<>(target, finder, source);
  }
}
