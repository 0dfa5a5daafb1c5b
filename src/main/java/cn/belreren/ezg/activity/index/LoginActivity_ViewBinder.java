/*
 * Implements ViewBinder for LoginActivity by returning a new LoginActivityBinder made from the
 * given target, finder and source.
 */
package cn.belreren.ezg.activity.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override
  public Unbinder bind(final Finder finder, final LoginActivity target, Object source) {
    return new LoginActivityBinder<>(target, finder, source);
  }
}
