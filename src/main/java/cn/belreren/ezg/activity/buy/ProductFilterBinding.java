/*
 * Binds the product-filter screen of a ProductFilterActivity. The constructor fetches twenty-two
 * views by resource id and assigns each one to a target field, throwing from the Finder on the
 * first id that is missing or of the wrong class. No click listeners are installed here, so any
 * click handling must be set up elsewhere on the activity. unbind nulls every field and then
 * target. A second call throws IllegalStateException.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class ProductFilterBinding<T extends ProductFilterActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups run in declaration order. If one fails, the fields before it stay assigned and the
   * ones after stay untouched.
   */
  public ProductFilterBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The toolbar's tv_ id is cast to CheckBox, so the layout view must be a CheckBox or subclass
    // there.
    target.tvToolbarBsProductfilter = finder.findRequiredViewAsType(source, R.id.tv_toolbar_bs_productfilter, "field 'tvToolbarBsProductfilter'", CheckBox.class);
    target.ivProductfilter = finder.findRequiredViewAsType(source, R.id.iv_productfilter, "field 'ivProductfilter'", ImageView.class);
    // The edt_ id is bound as TextView. An EditText satisfies this cast because it extends
    // TextView, but the field only exposes TextView methods.
    target.edtToolbarBsProductfilter = finder.findRequiredViewAsType(source, R.id.edt_toolbar_bs_productfilter, "field 'edtToolbarBsProductfilter'", TextView.class);
    target.rlToolbarBsProductfilter = finder.findRequiredViewAsType(source, R.id.rl_toolbar_bs_productfilter, "field 'rlToolbarBsProductfilter'", RelativeLayout.class);
    target.toolbarBuyProductfilter = finder.findRequiredViewAsType(source, R.id.toolbar_buy_productfilter, "field 'toolbarBuyProductfilter'", Toolbar.class);
    target.buyActivityDefault = finder.findRequiredViewAsType(source, R.id.buy_activity_default, "field 'buyActivityDefault'", LinearLayout.class);
    target.buyActivityPrice = finder.findRequiredViewAsType(source, R.id.buy_activity_price, "field 'buyActivityPrice'", LinearLayout.class);
    target.buyActivityScreen = finder.findRequiredViewAsType(source, R.id.buy_activity_screen, "field 'buyActivityScreen'", LinearLayout.class);
    // The filter results list is a support-library RecyclerView. Its adapter and layout manager
    // are not set by this binding.
    target.buyActivityFilterRv = finder.findRequiredViewAsType(source, R.id.buy_activity_filter_rv, "field 'buyActivityFilterRv'", RecyclerView.class);
    target.defaultTv = finder.findRequiredViewAsType(source, R.id.default_tv, "field 'defaultTv'", TextView.class);
    target.defaultIv = finder.findRequiredViewAsType(source, R.id.default_iv, "field 'defaultIv'", ImageView.class);
    target.priceTv = finder.findRequiredViewAsType(source, R.id.price_tv, "field 'priceTv'", TextView.class);
    target.priceIv = finder.findRequiredViewAsType(source, R.id.price_iv, "field 'priceIv'", ImageView.class);
    target.screenTv = finder.findRequiredViewAsType(source, R.id.screen_tv, "field 'screenTv'", TextView.class);
    target.screenIv = finder.findRequiredViewAsType(source, R.id.screen_iv, "field 'screenIv'", ImageView.class);
    target.buyActivityGoshopping = finder.findRequiredViewAsType(source, R.id.buy_activity_goshopping, "field 'buyActivityGoshopping'", ImageView.class);
    target.productCartNum = finder.findRequiredViewAsType(source, R.id.product_cart_num, "field 'productCartNum'", TextView.class);
    target.buyActivityRl = finder.findRequiredViewAsType(source, R.id.buy_activity_rl, "field 'buyActivityRl'", RelativeLayout.class);
    target.buyActivitySpoor = finder.findRequiredViewAsType(source, R.id.buy_activity_spoor, "field 'buyActivitySpoor'", ImageView.class);
    // rootView and mainRootview are two distinct ids, a RelativeLayout and a LinearLayout, so each
    // field holds a different view.
    target.rootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.ivBezier = finder.findRequiredViewAsType(source, R.id.iv_bezier, "field 'ivBezier'", ImageView.class);
    target.mainRootview = finder.findRequiredViewAsType(source, R.id.main_rootview, "field 'mainRootview'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target signals an earlier unbind. The check turns a repeat call into a clear
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the target's references to views of this layout, so those views
    // are not kept reachable through this binding's target.
    target.tvToolbarBsProductfilter = null;
    target.ivProductfilter = null;
    target.edtToolbarBsProductfilter = null;
    target.rlToolbarBsProductfilter = null;
    target.toolbarBuyProductfilter = null;
    target.buyActivityDefault = null;
    target.buyActivityPrice = null;
    target.buyActivityScreen = null;
    target.buyActivityFilterRv = null;
    target.defaultTv = null;
    target.defaultIv = null;
    target.priceTv = null;
    target.priceIv = null;
    target.screenTv = null;
    target.screenIv = null;
    target.buyActivityGoshopping = null;
    target.productCartNum = null;
    target.buyActivityRl = null;
    target.buyActivitySpoor = null;
    target.rootView = null;
    target.ivBezier = null;
    target.mainRootview = null;

    // target is nulled last so a later unbind fails the check above.
    this.target = null;
  }
}
