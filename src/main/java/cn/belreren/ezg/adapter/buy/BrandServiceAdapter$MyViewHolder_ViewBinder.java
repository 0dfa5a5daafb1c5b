/*
 * Builds the Unbinder for a service-card holder by passing the target, finder and source to a
 * BrandServiceMyBinder and returning it.
 */
package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrandServiceAdapter$MyViewHolder_ViewBinder implements ViewBinder<BrandServiceAdapter.MyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BrandServiceAdapter.MyViewHolder target, Object source) {
    return new BrandServiceMyBinder<>(target, finder, source);
  }
}
