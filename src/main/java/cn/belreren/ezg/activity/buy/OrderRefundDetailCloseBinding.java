/*
 * Binds the closed-refund screen of an OrderRefundDetailCloseActivity. Fourteen views are fetched
 * by id and assigned to target fields, and the contact and service buttons forward their clicks to
 * target.onClick. unbind clears all of the fields, removes both listeners through the private View
 * references, then drops target, so it can succeed only once per instance.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class OrderRefundDetailCloseBinding<T extends OrderRefundDetailCloseActivity> implements Unbinder {
  protected T target;

  /**
   * contactView and serviceView keep the two clickable views so their listeners can be removed in
   * unbind independently of the target's Button fields.
   */
  private View contactView;

  private View serviceView;

  /**
   * A missing id or wrong view class throws from the Finder, and its message quotes the field
   * name. Views bound before the failure remain assigned.
   */
  public OrderRefundDetailCloseBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbarBuyOrderRefundClose = finder.findRequiredViewAsType(source, R.id.toolbar_buy_order_refund_close, "field 'toolbarBuyOrderRefundClose'", Toolbar.class);
    target.tvRefundReason = finder.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
    // tvRefundDate is filled from the view with id tv_refund_status. Layout edits must keep that
    // id on a TextView or construction throws.
    target.tvRefundDate = finder.findRequiredViewAsType(source, R.id.tv_refund_status, "field 'tvRefundDate'", TextView.class);
    target.llRefund = finder.findRequiredViewAsType(source, R.id.ll_refund, "field 'llRefund'", LinearLayout.class);
    target.tvRefundCloseTip = finder.findRequiredViewAsType(source, R.id.tv_refund_close_tip, "field 'tvRefundCloseTip'", TextView.class);
    target.orderFcBrandname = finder.findRequiredViewAsType(source, R.id.order_fc_brandname, "field 'orderFcBrandname'", TextView.class);
    target.orderFcType = finder.findRequiredViewAsType(source, R.id.order_fc_type, "field 'orderFcType'", TextView.class);
    target.orderFcPrice = finder.findRequiredViewAsType(source, R.id.order_fc_price, "field 'orderFcPrice'", TextView.class);
    target.orderFcWhy = finder.findRequiredViewAsType(source, R.id.order_fc_why, "field 'orderFcWhy'", TextView.class);
    target.orderFcExplain = finder.findRequiredViewAsType(source, R.id.order_fc_explain, "field 'orderFcExplain'", TextView.class);
    target.orderFcNum = finder.findRequiredViewAsType(source, R.id.order_fc_num, "field 'orderFcNum'", TextView.class);
    target.orderFcDate = finder.findRequiredViewAsType(source, R.id.order_fc_date, "field 'orderFcDate'", TextView.class);
    // The view is looked up once and cast to Button, so the field and the listener refer to the
    // same instance.
    View view = finder.findRequiredView(source, R.id.btn_refund_close_contact, "field 'btnRefundCloseContact' and method 'onClick'");
    target.btnRefundCloseContact = finder.castView(view, R.id.btn_refund_close_contact, "field 'btnRefundCloseContact'", Button.class);
    contactView = view;
    // Both listeners pass the clicked view to the same target.onClick, which must distinguish
    // contact from service by that view. The debouncing base class drops a click arriving before
    // the previous one has been re-enabled.
    contactView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_refund_close_service, "field 'btnRefundCloseService' and method 'onClick'");
    target.btnRefundCloseService = finder.castView(view, R.id.btn_refund_close_service, "field 'btnRefundCloseService'", Button.class);
    serviceView = view;
    serviceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. Continuing would hit the null listener references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBuyOrderRefundClose = null;
    target.tvRefundReason = null;
    target.tvRefundDate = null;
    target.llRefund = null;
    target.tvRefundCloseTip = null;
    target.orderFcBrandname = null;
    target.orderFcType = null;
    target.orderFcPrice = null;
    target.orderFcWhy = null;
    target.orderFcExplain = null;
    target.orderFcNum = null;
    target.orderFcDate = null;
    target.btnRefundCloseContact = null;
    target.btnRefundCloseService = null;

    // Detaching the listeners releases the captured target from the views, so the views no longer
    // keep the activity reachable.
    contactView.setOnClickListener(null);
    contactView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;

    this.target = null;
  }
}
