/*
 * Butter Knife entry point for RegisterActivity; bind() passes the activity, finder and source to
 * a new RegisterActivityUnbinder and returns it.
 */
package cn.belreren.ezg.activity.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
    return new RegisterActivityUnbinder<>(target, finder, source);
  }
}
