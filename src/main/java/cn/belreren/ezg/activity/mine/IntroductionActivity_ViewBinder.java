/*
 * Gives ButterKnife the binder for IntroductionActivity: a new IntroductionActivityBinder built
 * from the target, finder and source objects.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IntroductionActivity_ViewBinder implements ViewBinder<IntroductionActivity> {
  @Override
  public Unbinder bind(Finder finder, IntroductionActivity target, Object source) {
    return new IntroductionActivityBinder<>(target, finder, source);
  }
}
