package cn.belreren.ezg.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

/**
 * Binds the hot-type dialog. Only the close view gets a debounced click routed to the target's
 * onClick.
 */
public class HotTypeDialogBinding<T extends HotTypeDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the close listener.
   */
  private View hotTypeCloseView;

  public HotTypeDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.hotTypeSize = finder.findRequiredViewAsType(source, R.id.tv_hot_type_size, "field 'hotTypeSize'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_hot_type_close, "field 'hotTypeClose' and method 'onClick'");
    target.hotTypeClose = finder.castView(view, R.id.tv_hot_type_close, "field 'hotTypeClose'", TextView.class);
    hotTypeCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hotTypeSize = null;
    target.hotTypeClose = null;

    hotTypeCloseView.setOnClickListener(null);
    hotTypeCloseView = null;

    this.target = null;
  }
}
