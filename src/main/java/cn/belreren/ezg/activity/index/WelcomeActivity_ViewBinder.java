/*
 * Butter Knife entry point for WelcomeActivity; bind() hands the activity, finder and source to a
 * new WelcomeActivityUnbinder and returns it.
 */
package cn.belreren.ezg.activity.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WelcomeActivity_ViewBinder implements ViewBinder<WelcomeActivity> {
  @Override
  public Unbinder bind(Finder finder, WelcomeActivity target, Object source) {
    return new WelcomeActivityUnbinder<>(target, finder, source);
  }
}
