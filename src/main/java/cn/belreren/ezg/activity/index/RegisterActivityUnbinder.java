/*
 * Binds the register screen's views into a RegisterActivity and releases them again. The
 * constructor fills the target's fields through the Finder and sends debounced clicks on the wiki
 * button to target.onClick. unbind then clears all of it and may run only once.
 */
package cn.belreren.ezg.activity.index;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class RegisterActivityUnbinder<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View clickView;

  public RegisterActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.registerMain = finder.findRequiredViewAsType(source, R.id.ll_reg_main, "field 'registerMain'", LinearLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_register, "field 'toolbar'", Toolbar.class);
    // The button is looked up once as a plain View, so one object receives both the typed
    // registerGoWiki field and the click listener.
    clickView = finder.findRequiredView(source, R.id.btn_register_go_wiki, "field 'registerGoWiki' and method 'onClick'");
    target.registerGoWiki = finder.castView(clickView, R.id.btn_register_go_wiki, "field 'registerGoWiki'", Button.class);
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is nulled as the last step of unbind, so a second call fails here instead of
    // clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.registerMain = null;
    target.toolbar = null;
    target.registerGoWiki = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
