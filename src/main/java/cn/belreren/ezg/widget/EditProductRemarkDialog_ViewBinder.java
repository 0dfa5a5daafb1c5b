/*
 * Binds an EditProductRemarkDialog by creating an EditProductRemarkDialogBinding from the target,
 * finder and source, which is returned as the Unbinder.
 */
package cn.belreren.ezg.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditProductRemarkDialog_ViewBinder implements ViewBinder<EditProductRemarkDialog> {
  @Override public Unbinder bind(Finder finder, EditProductRemarkDialog target, Object source) {
    return new EditProductRemarkDialogBinding<>(target, finder, source);
  }
}
