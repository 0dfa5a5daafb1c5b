/*
 * Binds a toolbar and a cache-size TextView into a MineSettingActivity and wires four more views
 * to the activity's onClick without storing them in the activity. Those four are reachable only
 * through the binder's private fields, which unbind uses to detach their listeners. All clicks
 * reach one onClick, so the activity tells them apart by the view it receives.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MineSettingActivityBinder<T extends MineSettingActivity> implements Unbinder {
  protected T target;

  /**
   * These views have no field on the activity, so without these references unbind could not remove
   * their listeners.
   */
  private View cleanCacheView;

  private View helpCenterView;

  private View aboutView;

  private View exitView;

  public MineSettingActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_mine_setting, "field 'toolbar'", Toolbar.class);
    target.mineCacheSize = finder.findRequiredViewAsType(source, R.id.tv_mine_cache_size, "field 'mineCacheSize'", TextView.class);
    // The description says only "method 'onClick'" because the view is needed solely for its click
    // handler. findRequiredView still throws if the id is missing.
    view = finder.findRequiredView(source, R.id.rl_mine_setting_clean_cache, "method 'onClick'");
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_setting_help_center, "method 'onClick'");
    helpCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_setting_about, "method 'onClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_mine_setting_exit, "method 'onClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mineCacheSize = null;

    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    helpCenterView.setOnClickListener(null);
    helpCenterView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    exitView.setOnClickListener(null);
    exitView = null;

    this.target = null;
  }
}
