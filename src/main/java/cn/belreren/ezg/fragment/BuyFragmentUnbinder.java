/*
 * Fills a buy fragment's view fields by looking up each required view by resource id in the given
 * source and casting it to the field's type, then clears them again on unbind. The constructor
 * assigns all twelve fields at once. Unbind nulls the same twelve fields and then drops its own
 * target, so each instance can be unbound only once.
 */
package cn.belreren.ezg.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;
import cn.belreren.ezg.widget.AdvertisementView;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class BuyFragmentUnbinder<T extends BuyFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value here marks the bindings
   * as already cleared.
   */
  protected T target;

  public BuyFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // ButterKnife's required lookup raises an error naming the quoted field when the id is absent
    // from the source, so a layout without any of these ids fails at bind time rather than later.
    target.mSwipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.srl_product_list, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.headerView = finder.findRequiredViewAsType(source, R.id.rl_header, "field 'headerView'", RelativeLayout.class);
    target.buyProductLayout = finder.findRequiredViewAsType(source, R.id.ll_buy_product, "field 'buyProductLayout'", LinearLayout.class);
    target.textViewLoading = finder.findRequiredViewAsType(source, R.id.tv_loading_info, "field 'textViewLoading'", TextView.class);
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.sv_buy_fragment_all, "field 'mScrollView'", NestedScrollView.class);
    target.ad1Content = finder.findRequiredViewAsType(source, R.id.rl_ad1, "field 'ad1Content'", RelativeLayout.class);
    target.ad1 = finder.findRequiredViewAsType(source, R.id.adv_ad1, "field 'ad1'", AdvertisementView.class);
    target.tvSearch = finder.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.ivCloseAd1 = finder.findRequiredViewAsType(source, R.id.iv_close_ad1, "field 'ivCloseAd1'", ImageView.class);
    target.appBarLayout = finder.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_buy_fragment, "field 'toolbar'", Toolbar.class);
    target.firstConvenientBanner = finder.findRequiredViewAsType(source, R.id.cb_ad_first, "field 'firstConvenientBanner'", ConvenientBanner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of silently repeating the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwipeRefreshLayout = null;
    target.headerView = null;
    target.buyProductLayout = null;
    target.textViewLoading = null;
    target.mScrollView = null;
    target.ad1Content = null;
    target.ad1 = null;
    target.tvSearch = null;
    target.ivCloseAd1 = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.firstConvenientBanner = null;

    // Cleared only after every field is nulled, so a later unbind is rejected by the check above.
    this.target = null;
  }
}
