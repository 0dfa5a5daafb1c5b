/*
 * Lets ButterKnife bind a MyJournyeActivity by building a MyJournyeActivityViewBinding from the
 * finder and source, returned as its Unbinder.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyJournyeActivity_ViewBinder implements ViewBinder<MyJournyeActivity> {
  @Override public Unbinder bind(Finder finder, MyJournyeActivity target, Object source) {
    return new MyJournyeActivityViewBinding<>(target, finder, source);
  }
}
