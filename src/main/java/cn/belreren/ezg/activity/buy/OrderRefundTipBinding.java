/*
 * Binds the refund-tip screen of an OrderRefundTipActivity: a toolbar, an image and two buttons.
 * Clicks on both buttons go to target.onClick. The constructor fetches each view by id and
 * installs the listeners, and unbind clears the four fields, removes the listeners and drops
 * target. A second unbind throws IllegalStateException.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class OrderRefundTipBinding<T extends OrderRefundTipActivity> implements Unbinder {
  protected T target;

  /**
   * The two View references let unbind detach listeners after the typed Button fields on the
   * target have already been nulled.
   */
  private View contactView;

  private View contactServiceView;

  public OrderRefundTipBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_buy_order_refund_tip, "field 'toolbar'", Toolbar.class);
    // The btn_buy_order_refund_tip id is cast to ImageView, so the layout view there must be an
    // ImageView or subclass, or the Finder throws.
    target.buyOrderRefundTip = finder.findRequiredViewAsType(source, R.id.btn_buy_order_refund_tip, "field 'buyOrderRefundTip'", ImageView.class);
    // The view is fetched once, cast to Button, and reused as the listener holder, so the field
    // and the listener share one instance.
    View view = finder.findRequiredView(source, R.id.btn_buy_order_refund_contact, "field 'buyOrderRefundContact' and method 'onClick'");
    target.buyOrderRefundContact = finder.castView(view, R.id.btn_buy_order_refund_contact, "field 'buyOrderRefundContact'", Button.class);
    contactView = view;
    // Both listeners call the same target.onClick, which must branch on the clicked view. The
    // debouncing base class ignores a click that arrives before the previous one has been
    // re-enabled.
    contactView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_order_refund_contact_service, "field 'buyOrderRefundContactService' and method 'onClick'");
    target.buyOrderRefundContactService = finder.castView(view, R.id.btn_buy_order_refund_contact_service, "field 'buyOrderRefundContactService'", Button.class);
    contactServiceView = view;
    contactServiceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.buyOrderRefundTip = null;
    target.buyOrderRefundContact = null;
    target.buyOrderRefundContactService = null;

    // Removing each listener drops the captured target from the view, so it no longer keeps the
    // activity reachable.
    contactView.setOnClickListener(null);
    contactView = null;
    contactServiceView.setOnClickListener(null);
    contactServiceView = null;

    this.target = null;
  }
}
