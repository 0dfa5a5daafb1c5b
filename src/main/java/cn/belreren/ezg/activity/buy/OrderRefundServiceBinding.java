/*
 * Binds the two views of an OrderRefundServiceActivity, a toolbar and an image, by resource id. It
 * installs no click listeners, so unbind only clears the two fields and target. Like the other
 * bindings, it throws if unbind is called twice.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class OrderRefundServiceBinding<T extends OrderRefundServiceActivity> implements Unbinder {
  protected T target;

  public OrderRefundServiceBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_buy_order_refund_service, "field 'toolbar'", Toolbar.class);
    // The view at id pic must be an ImageView or subclass, or the Finder throws
    // IllegalStateException.
    target.pic = finder.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target signals an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.pic = null;

    this.target = null;
  }
}
