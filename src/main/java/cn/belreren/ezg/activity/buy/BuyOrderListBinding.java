/*
 * Binds four required views of OrderListActivity (main layout, tab layout, toolbar and scroll
 * view) into its fields and clears them again on unbind. There are no click handlers, so unbind
 * only nulls the fields and target.
 */
package cn.belreren.ezg.activity.buy;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BuyOrderListBinding<T extends OrderListActivity> implements Unbinder {
  protected T target;

  public BuyOrderListBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id or a wrong view type throws here and aborts the rest of the constructor.
    target.mainLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_buy_order_main, "field 'mainLinearLayout'", LinearLayout.class);
    target.buyOrderTab = finder.findRequiredViewAsType(source, R.id.tl_buy_order_tab, "field 'buyOrderTab'", TabLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_order_list, "field 'toolbar'", Toolbar.class);
    target.buyOrderListScrollView = finder.findRequiredViewAsType(source, R.id.sv_buy_order_list, "field 'buyOrderListScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is null once the first unbind has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainLinearLayout = null;
    target.buyOrderTab = null;
    target.toolbar = null;
    target.buyOrderListScrollView = null;

    this.target = null;
  }
}
