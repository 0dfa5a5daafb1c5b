/*
 * Butter Knife entry point for MPasswordActivity: bind() creates an MPasswordActivityBinder, which
 * finds the views at once, and returns it as the Unbinder.
 */
package cn.belreren.ezg.activity.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MPasswordActivity_ViewBinder implements ViewBinder<MPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, MPasswordActivity target, Object source) {
    return new MPasswordActivityBinder<>(target, finder, source);
  }
}
