/*
 * Wires a FindPasswordActivity to its layout: the constructor looks up five views by id, stores
 * them in the activity's fields, and sends clicks on the get-code text and the next button to the
 * activity's onClick(View). unbind() undoes this once, clearing the fields and both listeners, and
 * a second call throws IllegalStateException.
 */
package cn.belreren.ezg.activity.index;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class FindPasswordActivityBinder<T extends FindPasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the same view as target.loginGetcoreTv; unbind() nulls the target's field first, so this
   * reference is what still lets it remove the listener.
   */
  private View getCodeButton;

  private View nextButton;

  public FindPasswordActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbarMineSetting = finder.findRequiredViewAsType(source, R.id.toolbar_mine_setting, "field 'toolbarMineSetting'", Toolbar.class);
    target.loginPhonenum = finder.findRequiredViewAsType(source, R.id.login_phonenum, "field 'loginPhonenum'", EditText.class);
    target.loginCore = finder.findRequiredViewAsType(source, R.id.login_core, "field 'loginCore'", EditText.class);
    // findRequiredView throws if the id is absent, and the description names both the field and
    // the click method, so the message says which binding failed.
    view = finder.findRequiredView(source, R.id.login_getcore_tv, "field 'loginGetcoreTv' and method 'onClick'");
    target.loginGetcoreTv = finder.castView(view, R.id.login_getcore_tv, "field 'loginGetcoreTv'", TextView.class);
    getCodeButton = view;
    // The debouncing listener drops rapid repeat clicks; both clickable views call the same
    // target.onClick, which receives the clicked view as its argument.
    getCodeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_new_product_btn, "field 'activityNewProductBtn' and method 'onClick'");
    target.activityNewProductBtn = finder.castView(view, R.id.activity_new_product_btn, "field 'activityNewProductBtn'", Button.class);
    nextButton = view;
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared on the last line of this method, so a repeated unbind call fails here
    // instead of touching nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarMineSetting = null;
    target.loginPhonenum = null;
    target.loginCore = null;
    target.loginGetcoreTv = null;
    target.activityNewProductBtn = null;

    getCodeButton.setOnClickListener(null);
    getCodeButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;

    this.target = null;
  }
}
