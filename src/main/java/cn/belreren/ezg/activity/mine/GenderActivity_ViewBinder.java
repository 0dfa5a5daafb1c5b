/*
 * Gives ButterKnife the binding for GenderActivity by returning a new GenderActivityBinder over
 * the target, finder and source.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GenderActivity_ViewBinder implements ViewBinder<GenderActivity> {
  @Override
  public Unbinder bind(Finder finder, GenderActivity target, Object source) {
    return new GenderActivityBinder<>(target, finder, source);
  }
}
