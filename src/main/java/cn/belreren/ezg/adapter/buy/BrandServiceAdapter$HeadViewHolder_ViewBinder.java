/*
 * Builds the Unbinder for a brand-service header holder by passing the target, finder and source
 * to a BrandServiceHeadBinder and returning it.
 */
package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BrandServiceAdapter$HeadViewHolder_ViewBinder implements ViewBinder<BrandServiceAdapter.HeadViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BrandServiceAdapter.HeadViewHolder target, Object source) {
    return new BrandServiceHeadBinder<>(target, finder, source);
  }
}
