/*
 * Lets ButterKnife bind a MyInfoActivity by building a MyInfoActivityViewBinding from the finder
 * and source, returned as its Unbinder.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyInfoActivity_ViewBinder implements ViewBinder<MyInfoActivity> {
  @Override public Unbinder bind(Finder finder, MyInfoActivity target, Object source) {
    return new MyInfoActivityViewBinding<>(target, finder, source);
  }
}
