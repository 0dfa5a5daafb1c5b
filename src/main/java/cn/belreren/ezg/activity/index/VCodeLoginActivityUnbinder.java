/*
 * Binds the verification-code login screen into a VCodeLoginActivity: the toolbar, the phone and
 * code inputs, and two clickable views. Debounced clicks on both clickable views pass the clicked
 * view to the same target.onClick. unbind clears the fields and both listeners and must be called
 * exactly once, since a second call throws.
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

public class VCodeLoginActivityUnbinder<T extends VCodeLoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener later; the loginVcGetcoreTv field on target refers to
   * this same view object.
   */
  private View getCodeClickView;

  private View loginClickView;

  public VCodeLoginActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbarLoginVc = finder.findRequiredViewAsType(source, R.id.toolbar_login_vc, "field 'toolbarLoginVc'", Toolbar.class);
    target.loginVcPhonenum = finder.findRequiredViewAsType(source, R.id.login_vc_phonenum, "field 'loginVcPhonenum'", EditText.class);
    target.loginVcCore = finder.findRequiredViewAsType(source, R.id.login_vc_core, "field 'loginVcCore'", EditText.class);
    getCodeClickView = finder.findRequiredView(source, R.id.login_vc_getcore_tv, "field 'loginVcGetcoreTv' and method 'onClick'");
    target.loginVcGetcoreTv = finder.castView(getCodeClickView, R.id.login_vc_getcore_tv, "field 'loginVcGetcoreTv'", TextView.class);
    getCodeClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Same pattern as the get-code view: one required lookup, a cast into the Button field, then a
    // debounced listener forwarding to target.onClick.
    loginClickView = finder.findRequiredView(source, R.id.activity_login_cv_btn, "field 'activityLoginCvBtn' and method 'onClick'");
    target.activityLoginCvBtn = finder.castView(loginClickView, R.id.activity_login_cv_btn, "field 'activityLoginCvBtn'", Button.class);
    loginClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarLoginVc = null;
    target.loginVcPhonenum = null;
    target.loginVcCore = null;
    target.loginVcGetcoreTv = null;
    target.activityLoginCvBtn = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target; left on the view, it would keep the activity reachable.
    getCodeClickView.setOnClickListener(null);
    getCodeClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;

    this.target = null;
  }
}
