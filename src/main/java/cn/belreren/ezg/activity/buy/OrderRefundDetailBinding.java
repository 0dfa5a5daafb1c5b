/*
 * Binds the refund-detail screen of an OrderRefundDetailActivity, which is the largest set of
 * views in these refund bindings. Seventeen views are fetched by id from source and assigned to
 * target fields. Three buttons (edit, cancel, contact) forward their clicks to the one
 * target.onClick, which must tell them apart by the View it receives. unbind nulls every field,
 * then detaches the three listeners through the private references kept here, and finally drops
 * target. After that, a repeat call throws.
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

import com.github.library.bubbleview.BubbleLinearLayout;

public class OrderRefundDetailBinding<T extends OrderRefundDetailActivity> implements Unbinder {
  protected T target;

  /**
   * editView, cancelView and contactView hold the clickable views as plain View. unbind uses them
   * after it has already cleared the typed Button fields on the target.
   */
  private View editView;

  private View cancelView;

  private View contactView;

  /**
   * target is final because the anonymous listeners below capture it. Lookups happen in
   * declaration order, so a missing id aborts construction part-way, with earlier fields already
   * assigned and earlier listeners already installed.
   */
  public OrderRefundDetailBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_buy_order_refund_money, "field 'toolbar'", Toolbar.class);
    target.buyOrderRefundDetailReason = finder.findRequiredViewAsType(source, R.id.tv_buy_order_refund_detail_reason, "field 'buyOrderRefundDetailReason'", TextView.class);
    target.buyOrderRefundDetailDealInfo = finder.findRequiredViewAsType(source, R.id.tv_buy_order_refund_detail_deal_info, "field 'buyOrderRefundDetailDealInfo'", TextView.class);
    target.buyOrderRefundDetailCode = finder.findRequiredViewAsType(source, R.id.tv_buy_order_refund_detail_code, "field 'buyOrderRefundDetailCode'", TextView.class);
    // The view is fetched once and then cast, so one instance serves both as the typed Button
    // field and as the listener holder. The description names the field and the method, so a
    // missing id is reported against both.
    View view = finder.findRequiredView(source, R.id.btn_order_refund_edit, "field 'orderRefundEdit' and method 'onClick'");
    target.orderRefundEdit = finder.castView(view, R.id.btn_order_refund_edit, "field 'orderRefundEdit'", Button.class);
    editView = view;
    // Each of the three listeners calls the same target.onClick, so the activity gets the clicked
    // view and must branch on it.
    editView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_order_refund_cancel, "field 'orderRefundCancel' and method 'onClick'");
    target.orderRefundCancel = finder.castView(view, R.id.btn_order_refund_cancel, "field 'orderRefundCancel'", Button.class);
    cancelView = view;
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_order_refund_contact, "field 'orderRefundContact' and method 'onClick'");
    target.orderRefundContact = finder.castView(view, R.id.btn_order_refund_contact, "field 'orderRefundContact'", Button.class);
    contactView = view;
    contactView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // BubbleLinearLayout comes from the bubbleview library. The view at
    // ll_refund_detail_end_status must be that class or a subclass, or the cast check throws.
    target.refundDetailEndStatus = finder.findRequiredViewAsType(source, R.id.ll_refund_detail_end_status, "field 'refundDetailEndStatus'", BubbleLinearLayout.class);
    target.refundAction = finder.findRequiredViewAsType(source, R.id.ll_refund_action, "field 'refundAction'", LinearLayout.class);
    target.buyOrderRefundDetailPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_order_refund_detail_price, "field 'buyOrderRefundDetailPrice'", TextView.class);
    target.buyOrderRefundDetailAccount = finder.findRequiredViewAsType(source, R.id.tv_buy_order_refund_detail_account, "field 'buyOrderRefundDetailAccount'", TextView.class);
    target.buyOrderRefundDetailCode1 = finder.findRequiredViewAsType(source, R.id.tv_buy_order_refund_detail_code_1, "field 'buyOrderRefundDetailCode1'", TextView.class);
    target.detailDeal = finder.findRequiredViewAsType(source, R.id.tv_buy_order_refund_detail_deal, "field 'detailDeal'", TextView.class);
    target.buyOrderRefundTime = finder.findRequiredViewAsType(source, R.id.tv_buy_order_refund_time, "field 'buyOrderRefundTime'", TextView.class);
    target.refundApplyTime = finder.findRequiredViewAsType(source, R.id.tv_refund_apply_time, "field 'refundApplyTime'", TextView.class);
    target.refundDealTime = finder.findRequiredViewAsType(source, R.id.tv_refund_deal_time, "field 'refundDealTime'", TextView.class);
    target.refundCompleteTime = finder.findRequiredViewAsType(source, R.id.tv_refund_complete_time, "field 'refundCompleteTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading this.target into a local once lets the check and all the clears use the same
    // reference. A null value means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.buyOrderRefundDetailReason = null;
    target.buyOrderRefundDetailDealInfo = null;
    target.buyOrderRefundDetailCode = null;
    target.orderRefundEdit = null;
    target.orderRefundCancel = null;
    target.orderRefundContact = null;
    target.refundDetailEndStatus = null;
    target.refundAction = null;
    target.buyOrderRefundDetailPrice = null;
    target.buyOrderRefundDetailAccount = null;
    target.buyOrderRefundDetailCode1 = null;
    target.detailDeal = null;
    target.buyOrderRefundTime = null;
    target.refundApplyTime = null;
    target.refundDealTime = null;
    target.refundCompleteTime = null;

    // Listeners are removed after the fields are cleared because the target fields are no longer
    // needed here. Removing each listener breaks the view-to-activity reference that the captured
    // target created.
    editView.setOnClickListener(null);
    editView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    contactView.setOnClickListener(null);
    contactView = null;

    // Clearing target last makes any later unbind call fail the null check above.
    this.target = null;
  }
}
