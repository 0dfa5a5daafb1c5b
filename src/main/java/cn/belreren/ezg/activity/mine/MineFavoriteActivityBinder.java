/*
 * Binds a toolbar, a ViewPager and a TabLayout from a MineFavoriteActivity layout into the
 * activity. The binder does not link the tabs to the pager, so the activity must pair them itself.
 * unbind nulls the three fields, and only once.
 */
package cn.belreren.ezg.activity.mine;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MineFavoriteActivityBinder<T extends MineFavoriteActivity> implements Unbinder {
  protected T target;

  public MineFavoriteActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_mine_favorite, "field 'toolbar'", Toolbar.class);
    target.mineFavoriteContent = finder.findRequiredViewAsType(source, R.id.vp_mine_favorite_content, "field 'mineFavoriteContent'", ViewPager.class);
    target.mineFavoriteTabLayout = finder.findRequiredViewAsType(source, R.id.tl_mine_favorite, "field 'mineFavoriteTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mineFavoriteContent = null;
    target.mineFavoriteTabLayout = null;

    this.target = null;
  }
}
