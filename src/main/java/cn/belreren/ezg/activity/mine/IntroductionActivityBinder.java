/*
 * Binds the toolbar, the text input and the completion label of an IntroductionActivity layout
 * into the activity. The binder attaches no click handling, so any listeners are set by the
 * activity itself, and unbind simply nulls the three fields.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class IntroductionActivityBinder<T extends IntroductionActivity> implements Unbinder {
  protected T target;

  public IntroductionActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbarMineIntroduction = finder.findRequiredViewAsType(source, R.id.toolbar_mine_introduction, "field 'toolbarMineIntroduction'", Toolbar.class);
    // The Finder checks the EditText type, so a layout holding another view type under this id
    // fails at bind time rather than on first use.
    target.mineIntroductionEt = finder.findRequiredViewAsType(source, R.id.mine_introduction_et, "field 'mineIntroductionEt'", EditText.class);
    target.mineIntroductionComplete = finder.findRequiredViewAsType(source, R.id.mine_introduction_complete, "field 'mineIntroductionComplete'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarMineIntroduction = null;
    target.mineIntroductionEt = null;
    target.mineIntroductionComplete = null;

    this.target = null;
  }
}
