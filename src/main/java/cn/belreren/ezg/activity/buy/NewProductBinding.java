/*
 * Binds NewProductActivity's toolbar and RecyclerView into its fields, and unbind nulls both and
 * then target. A second unbind throws IllegalStateException because target is already null.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class NewProductBinding<T extends NewProductActivity> implements Unbinder {
  protected T target;

  public NewProductBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbarNewProduct = finder.findRequiredViewAsType(source, R.id.toolbar_new_product, "field 'toolbarNewProduct'", Toolbar.class);
    // Either lookup throws if its id is absent from source or the view has another type.
    target.activityNewProductRv = finder.findRequiredViewAsType(source, R.id.activity_new_product_rv, "field 'activityNewProductRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarNewProduct = null;
    target.activityNewProductRv = null;

    this.target = null;
  }
}
