/*
 * ButterKnife entry point for HomeActivity; bind hands all view lookups and listener wiring to
 * HomeActivityUnbinder and returns it.
 */
package cn.belreren.ezg.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeActivity_ViewBinder implements ViewBinder<HomeActivity> {
  @Override public Unbinder bind(Finder finder, HomeActivity target, Object source) {
    return new HomeActivityUnbinder<>(target, finder, source);
  }
}
