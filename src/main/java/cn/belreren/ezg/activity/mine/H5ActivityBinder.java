/*
 * Binds a WebView, a Toolbar and a title TextView from an H5Activity layout into the activity's
 * fields and clears them again in unbind; there are no listeners to detach.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class H5ActivityBinder<T extends H5Activity> implements Unbinder {
  protected T target;

  public H5ActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.helpWb = finder.findRequiredViewAsType(source, R.id.help_wb, "field 'helpWb'", WebView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_mine_help_center, "field 'toolbar'", Toolbar.class);
    target.h5Title = finder.findRequiredViewAsType(source, R.id.tv_h5_title, "field 'h5Title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.helpWb = null;
    target.toolbar = null;
    target.h5Title = null;

    this.target = null;
  }
}
