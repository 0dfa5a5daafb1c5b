/*
 * Holds and releases the three view references of a product-service row holder: the constructor
 * looks each one up once, and unbind clears them.
 */
package cn.belreren.ezg.adapter.buy;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BuyProductServiceUnbinder<T extends ProductServiceAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup requires a view with the given id and type, and the quoted field name labels the
   * error when one is missing or of the wrong type.
   */
  public BuyProductServiceUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.buyProductService = finder.findRequiredViewAsType(source, R.id.iv_buy_product_service, "field 'buyProductService'", ImageView.class);
    target.buyProductServiceTitle = finder.findRequiredViewAsType(source, R.id.tv_buy_product_service, "field 'buyProductServiceTitle'", TextView.class);
    target.buyProductServiceDetail = finder.findRequiredViewAsType(source, R.id.tv_buy_product_service_detail, "field 'buyProductServiceDetail'", TextView.class);
  }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.buyProductService = null;
        target.buyProductServiceTitle = null;
        target.buyProductServiceDetail = null;

        this.target = null;
    }
}
