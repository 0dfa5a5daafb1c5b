/*
 * Connects BuyHotProductRankActivity to its layout. The constructor looks up five required views
 * in source through the Finder, stores them in the activity's fields and wires one debounced click
 * handler, and unbind reverses both steps. The constructor must run before the activity reads
 * those fields, and unbind may run only once per binding.
 */
package cn.belreren.ezg.activity.buy;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BuyHotProductRankBinding<T extends BuyHotProductRankActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.buyProductAllType so that unbind can still detach the listener after it
   * has nulled the activity's fields.
   */
  private View allTypeView;

  public BuyHotProductRankBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_buy_hot_product, "field 'toolbar'", Toolbar.class);
    target.hotProductType = finder.findRequiredViewAsType(source, R.id.tl_buy_hot_product_type, "field 'hotProductType'", TabLayout.class);
    View view;
    view = finder.findRequiredView(source, R.id.tv_buy_product_all_type, "field 'buyProductAllType' and method 'onClick'");
    target.buyProductAllType = finder.castView(view, R.id.tv_buy_product_all_type, "field 'buyProductAllType'", TextView.class);
    allTypeView = view;
    allTypeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onClick, so the handler gets no view to tell sources apart; only
        // the all-type view is wired to it.
        target.onClick();
      }
    });
    target.hotProductMain = finder.findRequiredViewAsType(source, R.id.ll_hot_product_main, "field 'hotProductMain'", LinearLayout.class);
    target.buyHotProductLl = finder.findRequiredViewAsType(source, R.id.buy_hot_product_ll, "field 'buyHotProductLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.hotProductType = null;
    target.buyProductAllType = null;
    target.hotProductMain = null;
    target.buyHotProductLl = null;

    allTypeView.setOnClickListener(null);
    allTypeView = null;

    this.target = null;
  }
}
