/*
 * Hands ButterKnife binding for the rank activity to BuyHotProductRankBinding, passing target,
 * finder and source through unchanged.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class BuyHotProductRankActivity_ViewBinder implements butterknife.internal.ViewBinder<BuyHotProductRankActivity> {
  @Override
  public Unbinder bind(Finder finder, BuyHotProductRankActivity target, Object source) {
    return new BuyHotProductRankBinding<>(target, finder, source);
  }
}
