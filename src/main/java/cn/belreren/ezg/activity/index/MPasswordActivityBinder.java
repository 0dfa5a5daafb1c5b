/*
 * Assigns MPasswordActivity's four view fields from the layout by id and clears them again in
 * unbind(); no listeners are attached here, and the activity sets its button listener itself in
 * setupViews.
 */
package cn.belreren.ezg.activity.index;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MPasswordActivityBinder<T extends MPasswordActivity> implements Unbinder {
  protected T target;

  public MPasswordActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, naming the field in the
    // message.
    target.toolbarMineSetting = finder.findRequiredViewAsType(source, R.id.toolbar_mine_setting, "field 'toolbarMineSetting'", Toolbar.class);
    target.loginNewPw = finder.findRequiredViewAsType(source, R.id.login_new_pw, "field 'loginNewPw'", EditText.class);
    target.loginDeterminePw = finder.findRequiredViewAsType(source, R.id.login_determine_pw, "field 'loginDeterminePw'", EditText.class);
    target.loginMpsBtn = finder.findRequiredViewAsType(source, R.id.login_mps_btn, "field 'loginMpsBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarMineSetting = null;
    target.loginNewPw = null;
    target.loginDeterminePw = null;
    target.loginMpsBtn = null;

    this.target = null;
  }
}
