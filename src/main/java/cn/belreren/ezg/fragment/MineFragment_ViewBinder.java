/*
 * ButterKnife view binder for the profile fragment: bind returns a new MineFragmentBinding built
 * from the finder, target and source.
 */
package cn.belreren.ezg.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFragment_ViewBinder implements ViewBinder<MineFragment> {
  @Override public Unbinder bind(Finder finder, MineFragment target, Object source) {
    return new MineFragmentBinding<>(target, finder, source);
  }
}
