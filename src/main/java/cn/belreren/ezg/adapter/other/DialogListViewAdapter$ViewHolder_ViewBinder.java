/*
 * Butter Knife ViewBinder for DialogListViewAdapter.ViewHolder: bind hands the holder, finder and
 * source to a new DialogListViewBinder and returns it as the Unbinder.
 */
package cn.belreren.ezg.adapter.other;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DialogListViewAdapter$ViewHolder_ViewBinder implements ViewBinder<DialogListViewAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DialogListViewAdapter.ViewHolder target,
      Object source) {
    return new DialogListViewBinder<>(target, finder, source);
  }
}
