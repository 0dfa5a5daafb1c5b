/*
 * Lets ButterKnife bind a MerInfoAdapter.MyViewHolder: bind passes the target, finder and source
 * to a new MerInfoViewBinder and returns it as the Unbinder.
 */
package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MerInfoAdapter$MyViewHolder_ViewBinder implements ViewBinder<MerInfoAdapter.MyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MerInfoAdapter.MyViewHolder target, Object source) {
    return new MerInfoViewBinder<>(target, finder, source);
  }
}
