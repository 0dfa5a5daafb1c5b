/*
 * Binds the order-submit screen of an OrderSubmitActivity. It fetches fourteen views by resource
 * id into target fields, covering consignee details, product list, price lines and logistics
 * company. Three of those views (the delivery row, the submit button and the logistics row) also
 * forward clicks to target.onClick. unbind reverses all of this in one pass and clears target.
 * Calling unbind again throws, so callers must pair each binding with exactly one unbind.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class OrderSubmitBinding<T extends OrderSubmitActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these three View references mirrors one clickable target field. unbind needs them to
   * remove listeners after it has cleared those fields.
   */
  private View deliveryView;

  private View submitView;

  private View logisticsView;

  /**
   * target is final so the anonymous listeners can capture it. A missing id or wrong class makes
   * the Finder throw mid-way, leaving the fields bound before it assigned and the listeners
   * installed before it attached.
   */
  public OrderSubmitBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_buy_order_submit, "field 'toolbar'", Toolbar.class);
    target.buyOrderConsignee = finder.findRequiredViewAsType(source, R.id.tv_buy_order_consignee, "field 'buyOrderConsignee'", TextView.class);
    target.buyOrderConsigneePhone = finder.findRequiredViewAsType(source, R.id.tv_buy_order_consignee_phone, "field 'buyOrderConsigneePhone'", TextView.class);
    target.buyOrderIsDefault = finder.findRequiredViewAsType(source, R.id.tv_buy_order_is_default, "field 'buyOrderIsDefault'", TextView.class);
    target.buyOrderConsigneeAddr = finder.findRequiredViewAsType(source, R.id.tv_buy_order_consignee_addr, "field 'buyOrderConsigneeAddr'", TextView.class);
    // A RelativeLayout row, not a button, is the click target for delivery. Any View can take an
    // OnClickListener, so the whole row responds to taps.
    View view = finder.findRequiredView(source, R.id.rl_buy_order_delivery, "field 'relativeLayoutDelivery' and method 'onClick'");
    target.relativeLayoutDelivery = finder.castView(view, R.id.rl_buy_order_delivery, "field 'relativeLayoutDelivery'", RelativeLayout.class);
    deliveryView = view;
    // Every listener here calls the same target.onClick, which must identify the delivery row, the
    // submit button or the logistics row from the view passed in. The debouncing base class
    // ignores a click arriving before the previous one has been re-enabled.
    deliveryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.buyOrderProduct = finder.findRequiredViewAsType(source, R.id.ll_buy_order_product, "field 'buyOrderProduct'", LinearLayout.class);
    target.buyOrderTotal = finder.findRequiredViewAsType(source, R.id.tv_buy_order_total, "field 'buyOrderTotal'", TextView.class);
    target.buyOrderSumPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_order_sum_price, "field 'buyOrderSumPrice'", TextView.class);
    target.buyOrderFreight = finder.findRequiredViewAsType(source, R.id.tv_buy_order_freight, "field 'buyOrderFreight'", TextView.class);
    // The view is reused after the delivery binding. The same local is reassigned for each
    // clickable view, and the copy in each private field keeps it apart.
    view = finder.findRequiredView(source, R.id.btn_buy_order_submit, "field 'buyOrderSubmit' and method 'onClick'");
    target.buyOrderSubmit = finder.castView(view, R.id.btn_buy_order_submit, "field 'buyOrderSubmit'", Button.class);
    submitView = view;
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.buyOrderTotalPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_order_total_price, "field 'buyOrderTotalPrice'", TextView.class);
    // The logistics row is a LinearLayout made clickable in the same way as the delivery row.
    view = finder.findRequiredView(source, R.id.ll_buy_order_logistics, "field 'orderLogistics' and method 'onClick'");
    target.orderLogistics = finder.castView(view, R.id.ll_buy_order_logistics, "field 'orderLogistics'", LinearLayout.class);
    logisticsView = view;
    logisticsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // This is the last lookup, so reaching here means all fourteen required views were found and
    // cast.
    target.logisticsCompany = finder.findRequiredViewAsType(source, R.id.tv_buy_order_logistics_company, "field 'logisticsCompany'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means bindings were cleared before. Going on would dereference the null
    // listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.buyOrderConsignee = null;
    target.buyOrderConsigneePhone = null;
    target.buyOrderIsDefault = null;
    target.buyOrderConsigneeAddr = null;
    target.relativeLayoutDelivery = null;
    target.buyOrderProduct = null;
    target.buyOrderTotal = null;
    target.buyOrderSumPrice = null;
    target.buyOrderFreight = null;
    target.buyOrderSubmit = null;
    target.buyOrderTotalPrice = null;
    target.orderLogistics = null;
    target.logisticsCompany = null;

    // Removing the listeners releases the captured target, so these views no longer keep the
    // activity reachable.
    deliveryView.setOnClickListener(null);
    deliveryView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    logisticsView.setOnClickListener(null);
    logisticsView = null;

    // Setting target to null last arms the null check for any later unbind call.
    this.target = null;
  }
}
