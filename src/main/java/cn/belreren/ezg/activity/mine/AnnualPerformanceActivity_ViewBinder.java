/*
 * Entry point ButterKnife uses for AnnualPerformanceActivity: bind hands the finder, target and
 * view source to AnnualPerformanceActivityBinder and returns it as the Unbinder.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnnualPerformanceActivity_ViewBinder implements ViewBinder<AnnualPerformanceActivity> {
  @Override
  public Unbinder bind(Finder finder, AnnualPerformanceActivity target, Object source) {
    return new AnnualPerformanceActivityBinder<>(target, finder, source);
  }
}
