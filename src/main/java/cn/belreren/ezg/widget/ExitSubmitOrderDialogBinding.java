/*
 * Binds ExitSubmitOrderDialog's cancel button, sure button and title text view from source through
 * a butterknife Finder. Both buttons forward debounced clicks to target.onClick. unbind nulls the
 * three fields, detaches both listeners and releases the target, and a repeated unbind throws
 * IllegalStateException.
 */
package cn.belreren.ezg.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class ExitSubmitOrderDialogBinding<T extends ExitSubmitOrderDialog> implements Unbinder {
  protected T target;

  /**
   * The bound views are held separately from the target so their click listeners can be removed in
   * unbind.
   */
  private View btnBuyOrderExitCancelView;

  private View btnBuyOrderExitSureView;

  public ExitSubmitOrderDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names both the field and the onClick method, because this view serves both
    // of them, and a missing view is reported with this text.
    view = finder.findRequiredView(source, R.id.btn_buy_order_exit_cancel, "field 'btnBuyOrderExitCancel' and method 'onClick'");
    target.btnBuyOrderExitCancel = finder.castView(view, R.id.btn_buy_order_exit_cancel, "field 'btnBuyOrderExitCancel'", TextView.class);
    btnBuyOrderExitCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons share target.onClick, so the target must branch on the view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_order_exit_sure, "field 'btnBuyOrderExitSure' and method 'onClick'");
    target.btnBuyOrderExitSure = finder.castView(view, R.id.btn_buy_order_exit_sure, "field 'btnBuyOrderExitSure'", TextView.class);
    btnBuyOrderExitSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title is bound only as a field and gets no listener, so unbind has nothing to detach for
    // it.
    target.tvBuyOrderExitTitle = finder.findRequiredViewAsType(source, R.id.tv_buy_order_exit_title, "field 'tvBuyOrderExitTitle'", TextView.class);
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBuyOrderExitCancel = null;
    target.btnBuyOrderExitSure = null;
    target.tvBuyOrderExitTitle = null;

    // Detaching the listener stops later clicks from reaching a target that is no longer bound.
    btnBuyOrderExitCancelView.setOnClickListener(null);
    btnBuyOrderExitCancelView = null;
    btnBuyOrderExitSureView.setOnClickListener(null);
    btnBuyOrderExitSureView = null;

    this.target = null;
  }
}
