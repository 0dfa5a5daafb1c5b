/*
 * Builds the Unbinder for a brand-info holder by passing the target, finder and source to a
 * BrandServiceInfoBinder and returning it.
 */
package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrandServiceAdapter$InfoViewHolder_ViewBinder implements ViewBinder<BrandServiceAdapter.InfoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BrandServiceAdapter.InfoViewHolder target, Object source) {
    return new BrandServiceInfoBinder<>(target, finder, source);
  }
}
