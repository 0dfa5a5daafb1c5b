/*
 * Connects EditProductRemarkDialog's remark field and its two text buttons to the matching views
 * found through a butterknife Finder. Both buttons get debounced click listeners that forward to
 * target.onClick. unbind reverses all of this: it nulls the target's view fields, detaches the
 * listeners and drops the target, so a second unbind throws IllegalStateException.
 */
package cn.belreren.ezg.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class EditProductRemarkDialogBinding<T extends EditProductRemarkDialog> implements Unbinder {
  protected T target;

  /**
   * The raw views are kept here so unbind can still remove their listeners after the target's
   * fields have been nulled.
   */
  private View productRemarkNegativeView;

  private View productRemarkPositiveView;

  public EditProductRemarkDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent from source. The quoted description names the
    // field, and a failure message uses it.
    target.remarkDetail = finder.findRequiredViewAsType(source, R.id.edit_product_remark_detail, "field 'remarkDetail'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_product_remark_negative, "field 'productRemarkNegative' and method 'onClick'");
    target.productRemarkNegative = finder.castView(view, R.id.tv_product_remark_negative, "field 'productRemarkNegative'", TextView.class);
    productRemarkNegativeView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the view to the
    // target's single onClick, which must tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_remark_positive, "field 'productRemarkPositive' and method 'onClick'");
    target.productRemarkPositive = finder.castView(view, R.id.tv_product_remark_positive, "field 'productRemarkPositive'", TextView.class);
    productRemarkPositiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target reference is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.remarkDetail = null;
    target.productRemarkNegative = null;
    target.productRemarkPositive = null;

    productRemarkNegativeView.setOnClickListener(null);
    productRemarkNegativeView = null;
    productRemarkPositiveView.setOnClickListener(null);
    productRemarkPositiveView = null;

    this.target = null;
  }
}
