/*
 * Binds OrderPaySucceedActivity's payment-result screen. The constructor stores six required views
 * in the activity's fields. It also sends clicks from the detail button, the go-to-index button
 * and the new-product image into the activity's onClick(View). unbind nulls those fields, detaches
 * the three listeners and drops target, so it can run only once per binding.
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
import cn.belreren.ezg.widget.NRollGridView;

public class BuyOrderPaySucceedBinding<T extends OrderPaySucceedActivity> implements Unbinder {
  protected T target;

  private View detailView;

  private View goToIndexView;

  /**
   * Unlike the other two click fields, no activity field receives this view, so the binding holds
   * the only reference it needs for unbinding.
   */
  private View newProductView;

  public BuyOrderPaySucceedBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_buy_order_succeed, "field 'toolbar'", Toolbar.class);
    target.buyOrderPayWayInfo = finder.findRequiredViewAsType(source, R.id.tv_buy_order_pay_way_info, "field 'buyOrderPayWayInfo'", TextView.class);
    target.buyOrderPaySumPriceInfo = finder.findRequiredViewAsType(source, R.id.tv_buy_order_pay_sum_price_info, "field 'buyOrderPaySumPriceInfo'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.btn_buy_order_detail, "field 'buyOrderDetail' and method 'onClick'");
    target.buyOrderDetail = finder.castView(view, R.id.btn_buy_order_detail, "field 'buyOrderDetail'", Button.class);
    detailView = view;
    detailView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_order_go_to_index, "field 'buyOrderGoToIndex' and method 'onClick'");
    target.buyOrderGoToIndex = finder.castView(view, R.id.btn_buy_order_go_to_index, "field 'buyOrderGoToIndex'", Button.class);
    goToIndexView = view;
    goToIndexView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gvBuyOrderNewProduct = finder.findRequiredViewAsType(source, R.id.gv_buy_order_new_product, "field 'gvBuyOrderNewProduct'", NRollGridView.class);
    // Looked up with findRequiredView alone, since nothing on target is assigned from it; the
    // description names only the method for the missing-view error.
    view = finder.findRequiredView(source, R.id.iv_buy_order_detail_new, "method 'onClick'");
    newProductView = view;
    newProductView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.buyOrderPayWayInfo = null;
    target.buyOrderPaySumPriceInfo = null;
    target.buyOrderDetail = null;
    target.buyOrderGoToIndex = null;
    target.gvBuyOrderNewProduct = null;

    // Listeners are removed after the fields because these private references survive the field
    // clearing; each removal frees the captured target.
    detailView.setOnClickListener(null);
    detailView = null;
    goToIndexView.setOnClickListener(null);
    goToIndexView = null;
    newProductView.setOnClickListener(null);
    newProductView = null;

    this.target = null;
  }
}
