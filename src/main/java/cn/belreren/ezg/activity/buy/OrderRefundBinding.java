/*
 * Wires the refund-request screen's views into fields of an OrderRefundActivity and routes clicks
 * on two of them to its onClick. The constructor looks up each view by resource id through the
 * Finder and stores it on the target. unbind reverses this by clearing the fields and detaching
 * the listeners. It must run once, after construction; a second call throws.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class OrderRefundBinding<T extends OrderRefundActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's field so unbind can still detach the listener after that field
   * has been set to null.
   */
  private View refundReasonView;

  private View submitRefundView;

  /**
   * If an id is missing from source or has the wrong class, the Finder throws
   * IllegalStateException, and its message includes the quoted field text. Fields assigned before
   * that point stay set.
   */
  public OrderRefundBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_buy_order_refund, "field 'toolbar'", Toolbar.class);
    target.buyOrderPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_order_price, "field 'buyOrderPrice'", TextView.class);
    View view = finder.findRequiredView(source, R.id.tv_buy_order_refund_reason, "field 'buyOrderRefundReason' and method 'onClick'");
    target.buyOrderRefundReason = finder.castView(view, R.id.tv_buy_order_refund_reason, "field 'buyOrderRefundReason'", TextView.class);
    refundReasonView = view;
    // The listener captures target, so the view keeps the activity reachable until unbind removes
    // the listener. The debouncing base class drops a click that arrives before the previous click
    // has been re-enabled by a post to the view.
    refundReasonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.buyOrderContacts = finder.findRequiredViewAsType(source, R.id.tv_buy_order_contacts, "field 'buyOrderContacts'", TextView.class);
    target.buyOrderContactsPhone = finder.findRequiredViewAsType(source, R.id.tv_buy_order_contacts_phone, "field 'buyOrderContactsPhone'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_buy_order_submit_refund, "field 'buyOrderSubmitRefund' and method 'onClick'");
    target.buyOrderSubmitRefund = finder.castView(view, R.id.btn_buy_order_submit_refund, "field 'buyOrderSubmitRefund'", Button.class);
    submitRefundView = view;
    submitRefundView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and the listener views below are already null, so
    // this check fails clearly instead of with a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.buyOrderPrice = null;
    target.buyOrderRefundReason = null;
    target.buyOrderContacts = null;
    target.buyOrderContactsPhone = null;
    target.buyOrderSubmitRefund = null;

    refundReasonView.setOnClickListener(null);
    refundReasonView = null;
    submitRefundView.setOnClickListener(null);
    submitRefundView = null;

    this.target = null;
  }
}
