/*
 * Binds six required views of BuySearchActivity into its fields: a text view, a filter image, an
 * edit text, a relative layout, a toolbar and the history list. unbind nulls them again. No click
 * handlers are installed, so nothing else has to be detached.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BuySearchBinding<T extends BuySearchActivity> implements Unbinder {
  protected T target;

  public BuySearchBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // type; fields assigned before the failure stay set.
    target.tvToolbarBsSearch = finder.findRequiredViewAsType(source, R.id.tv_toolbar_bs_search, "field 'tvToolbarBsSearch'", TextView.class);
    target.ivProductfilter = finder.findRequiredViewAsType(source, R.id.iv_productfilter, "field 'ivProductfilter'", ImageView.class);
    target.edtToolbarBsSearch = finder.findRequiredViewAsType(source, R.id.edt_toolbar_bs_search, "field 'edtToolbarBsSearch'", EditText.class);
    target.rlToolbarBsSearch = finder.findRequiredViewAsType(source, R.id.rl_toolbar_bs_search, "field 'rlToolbarBsSearch'", RelativeLayout.class);
    target.toolbarBuySearch = finder.findRequiredViewAsType(source, R.id.toolbar_buy_search, "field 'toolbarBuySearch'", Toolbar.class);
    target.lvBuySearchHistory = finder.findRequiredViewAsType(source, R.id.lv_buy_search_history, "field 'lvBuySearchHistory'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is null only after one has completed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvToolbarBsSearch = null;
    target.ivProductfilter = null;
    target.edtToolbarBsSearch = null;
    target.rlToolbarBsSearch = null;
    target.toolbarBuySearch = null;
    target.lvBuySearchHistory = null;

    this.target = null;
  }
}
