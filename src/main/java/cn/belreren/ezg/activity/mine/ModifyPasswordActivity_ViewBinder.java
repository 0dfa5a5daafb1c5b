/*
 * Binds ModifyPasswordActivity's views by returning a new ModifyPasswordActivityBinder built from
 * the target, finder and source.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyPasswordActivity_ViewBinder implements ViewBinder<ModifyPasswordActivity> {
  @Override public Unbinder bind(Finder finder, ModifyPasswordActivity target, Object source) {
    return new ModifyPasswordActivityBinder<>(target, finder, source);
  }
}
