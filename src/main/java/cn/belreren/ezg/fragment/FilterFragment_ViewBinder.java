/*
 * Hands ButterKnife a FilterFragmentBinding that wires the fragment's annotated views and click
 * handler from the given source.
 */
package cn.belreren.ezg.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FilterFragment_ViewBinder implements ViewBinder<FilterFragment> {
  @Override public Unbinder bind(Finder finder, FilterFragment target, Object source) {
    return new FilterFragmentBinding<>(target, finder, source);
  }
}
