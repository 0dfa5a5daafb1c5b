/*
 * Gives ButterKnife the binder for H5Activity by returning a new H5ActivityBinder over the target,
 * finder and source.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class H5Activity_ViewBinder implements ViewBinder<H5Activity> {
  @Override
  public Unbinder bind(Finder finder, H5Activity target, Object source) {
    return new H5ActivityBinder<>(target, finder, source);
  }
}
