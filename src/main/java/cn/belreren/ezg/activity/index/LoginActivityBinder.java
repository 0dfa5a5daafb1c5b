/*
 * Binds a LoginActivity to its layout: ten views are looked up by id and stored in the activity's
 * fields. Five of them get click listeners that forward to the activity's single onClick(View):
 * the login button, the phone-to-register text, the main layout, the find-password text and the
 * register text. The clickable views are also kept in private fields so unbind() can detach their
 * listeners after the activity's fields are nulled. unbind() works once: it clears all ten fields
 * and five listeners, then drops the target so a second call throws.
 */
package cn.belreren.ezg.activity.index;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class LoginActivityBinder<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Same view as target.btnLogin; unbind() nulls the target's field before removing listeners, so
   * this reference is needed to reach the view.
   */
  private View loginButton;

  private View phoneToRegView;

  private View mainLayout;

  private View findPwdView;

  private View registerView;

  public LoginActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, quoting the field
    // name in the message, so a layout lacking any of these ids fails at bind time rather than
    // later.
    target.edtLoginPhone = finder.findRequiredViewAsType(source, R.id.edt_login_phone, "field 'edtLoginPhone'", EditText.class);
    target.imvUserMore = finder.findRequiredViewAsType(source, R.id.imv_user_more, "field 'imvUserMore'", ImageView.class);
    target.llLoginUser = finder.findRequiredViewAsType(source, R.id.ll_login_user, "field 'llLoginUser'", LinearLayout.class);
    target.edtLoginPsw = finder.findRequiredViewAsType(source, R.id.edt_login_psw, "field 'edtLoginPsw'", EditText.class);
    target.chkLoginPwd = finder.findRequiredViewAsType(source, R.id.chk_login_pwd, "field 'chkLoginPwd'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginButton = view;
    loginButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone_to_reg, "field 'tvPhoneToReg' and method 'onClick'");
    target.tvPhoneToReg = finder.castView(view, R.id.tv_phone_to_reg, "field 'tvPhoneToReg'", TextView.class);
    phoneToRegView = view;
    phoneToRegView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The root layout is clickable as well, so taps on it are also passed to target.onClick, with
    // this layout as the argument.
    view = finder.findRequiredView(source, R.id.rl_logint_main, "field 'rlLogintMain' and method 'onClick'");
    target.rlLogintMain = finder.castView(view, R.id.rl_logint_main, "field 'rlLogintMain'", RelativeLayout.class);
    mainLayout = view;
    mainLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_findpwd, "field 'tvLoginFindpwd' and method 'onClick'");
    target.tvLoginFindpwd = finder.castView(view, R.id.tv_login_findpwd, "field 'tvLoginFindpwd'", TextView.class);
    findPwdView = view;
    findPwdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_register, "field 'loginRegister' and method 'onClick'");
    target.loginRegister = finder.castView(view, R.id.tv_login_register, "field 'loginRegister'", TextView.class);
    registerView = view;
    registerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, since it is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtLoginPhone = null;
    target.imvUserMore = null;
    target.llLoginUser = null;
    target.edtLoginPsw = null;
    target.chkLoginPwd = null;
    target.btnLogin = null;
    target.tvPhoneToReg = null;
    target.rlLogintMain = null;
    target.tvLoginFindpwd = null;
    target.loginRegister = null;

    // The anonymous listeners capture target, so each one is removed through the kept reference;
    // otherwise these views would still point at the activity.
    loginButton.setOnClickListener(null);
    loginButton = null;
    phoneToRegView.setOnClickListener(null);
    phoneToRegView = null;
    mainLayout.setOnClickListener(null);
    mainLayout = null;
    findPwdView.setOnClickListener(null);
    findPwdView = null;
    registerView.setOnClickListener(null);
    registerView = null;

    this.target = null;
  }
}
