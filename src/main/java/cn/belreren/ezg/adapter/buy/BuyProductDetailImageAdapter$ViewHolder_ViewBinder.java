package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BuyProductDetailImageAdapter$ViewHolder_ViewBinder implements ViewBinder<BuyProductDetailImageAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BuyProductDetailImageAdapter.ViewHolder target,
      Object source) {
    return new ProductDetailImageViewBinder<>(target, finder, source);
  }
}
