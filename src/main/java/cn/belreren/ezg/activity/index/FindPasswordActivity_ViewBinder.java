/*
 * Implements ViewBinder for FindPasswordActivity by returning a new FindPasswordActivityBinder
 * built from the target, finder and source it receives.
 */
package cn.belreren.ezg.activity.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindPasswordActivity_ViewBinder implements ViewBinder<FindPasswordActivity> {
  @Override
  public Unbinder bind(final Finder finder, final FindPasswordActivity target,
      Object source) {
    return new FindPasswordActivityBinder<>(target, finder, source);
  }
}
