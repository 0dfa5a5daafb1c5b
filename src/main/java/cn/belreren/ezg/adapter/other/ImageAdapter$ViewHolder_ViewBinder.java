package cn.belreren.ezg.adapter.other;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageAdapter$ViewHolder_ViewBinder implements ViewBinder<ImageAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ImageAdapter.ViewHolder target,
      Object source) {
    return new RefundServiceImageViewBinder<>(target, finder, source);
  }
}
