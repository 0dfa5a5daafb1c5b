/*
 * Binds seven views of a ModifyPasswordActivity layout into the activity's fields: a toolbar, four
 * EditText inputs, a TextView and a Button. The binder sets no listeners, so any click handling on
 * getcodeTv or activityNewProductBtn must be attached by the activity. unbind only nulls the seven
 * fields.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class ModifyPasswordActivityBinder<T extends ModifyPasswordActivity> implements Unbinder {
  protected T target;

  public ModifyPasswordActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbarMineModifypassword = finder.findRequiredViewAsType(source, R.id.toolbar_mine_modifypassword, "field 'toolbarMineModifypassword'", Toolbar.class);
    target.phonenumEt = finder.findRequiredViewAsType(source, R.id.phonenum_et, "field 'phonenumEt'", EditText.class);
    target.verificationCodeEt = finder.findRequiredViewAsType(source, R.id.verification_code_et, "field 'verificationCodeEt'", EditText.class);
    target.getcodeTv = finder.findRequiredViewAsType(source, R.id.getcode_tv, "field 'getcodeTv'", TextView.class);
    target.newPasswordEt = finder.findRequiredViewAsType(source, R.id.new_password_et, "field 'newPasswordEt'", EditText.class);
    target.confirmPasswordEt = finder.findRequiredViewAsType(source, R.id.confirm_password_et, "field 'confirmPasswordEt'", EditText.class);
    // A missing id, or a view of another class under that id, throws during construction, so the
    // layout must hold all seven views with these types.
    target.activityNewProductBtn = finder.findRequiredViewAsType(source, R.id.activity_new_product_btn, "field 'activityNewProductBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarMineModifypassword = null;
    target.phonenumEt = null;
    target.verificationCodeEt = null;
    target.getcodeTv = null;
    target.newPasswordEt = null;
    target.confirmPasswordEt = null;
    target.activityNewProductBtn = null;

    this.target = null;
  }
}
