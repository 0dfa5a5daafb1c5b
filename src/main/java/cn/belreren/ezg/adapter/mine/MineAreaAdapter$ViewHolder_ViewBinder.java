/*
 * Butter Knife ViewBinder for MineAreaAdapter.ViewHolder: bind passes the holder, finder and
 * source to a new MineAreaViewBinder, which is returned as the Unbinder.
 */
package cn.belreren.ezg.adapter.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineAreaAdapter$ViewHolder_ViewBinder implements ViewBinder<MineAreaAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MineAreaAdapter.ViewHolder target,
      Object source) {
    return new MineAreaViewBinder<>(target, finder, source);
  }
}
