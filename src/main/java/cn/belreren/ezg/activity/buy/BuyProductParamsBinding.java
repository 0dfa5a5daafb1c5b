/*
 * Binds BuyProductParamsActivity's ViewPager, its toolbar and three text views, productW, productH
 * and productD. Each of the three text views forwards debounced clicks to the activity's
 * onClick(View). unbind nulls the five fields, detaches the three listeners and clears target, so
 * the binding covers one bind/unbind cycle only.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BuyProductParamsBinding<T extends BuyProductParamsActivity> implements Unbinder {
  protected T target;

  /**
   * Untyped copies of the three clickable views, kept so their listeners can be removed after the
   * activity's fields are nulled.
   */
  private View productWView;

  private View productHView;

  private View productDView;

  public BuyProductParamsBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.productParams = finder.findRequiredViewAsType(source, R.id.vp_product_params, "field 'productParams'", ViewPager.class);
    View view;
    // Lookup and cast are separate so the raw view can be kept here; a missing tv_product_W or a
    // view that is not a TextView throws and stops the constructor.
    view = finder.findRequiredView(source, R.id.tv_product_W, "field 'productW' and method 'onClick'");
    target.productW = finder.castView(view, R.id.tv_product_W, "field 'productW'", TextView.class);
    productWView = view;
    productWView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; it is the only thing that tells productW, productH and productD
        // apart inside the shared onClick.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_H, "field 'productH' and method 'onClick'");
    target.productH = finder.castView(view, R.id.tv_product_H, "field 'productH'", TextView.class);
    productHView = view;
    productHView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_product_D, "field 'productD' and method 'onClick'");
    target.productD = finder.castView(view, R.id.tv_product_D, "field 'productD'", TextView.class);
    productDView = view;
    productDView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_product_params, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when called twice, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.productParams = null;
    target.productW = null;
    target.productH = null;
    target.productD = null;
    target.toolbar = null;

    productWView.setOnClickListener(null);
    productWView = null;
    productHView.setOnClickListener(null);
    productHView = null;
    productDView.setOnClickListener(null);
    productDView = null;

    this.target = null;
  }
}
