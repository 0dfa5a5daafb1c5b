/*
 * Butter Knife entry point for VCodeLoginActivity; bind() hands the activity, finder and source to
 * a new VCodeLoginActivityUnbinder and returns it.
 */
package cn.belreren.ezg.activity.index;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VCodeLoginActivity_ViewBinder implements ViewBinder<VCodeLoginActivity> {
  @Override
  public Unbinder bind(Finder finder, VCodeLoginActivity target, Object source) {
    return new VCodeLoginActivityUnbinder<>(target, finder, source);
  }
}
