/*
 * Fetches six required views of a GenderActivity layout by id, casts each to its widget type and
 * stores it in the activity. No click listeners are set, so unbind only nulls those fields and the
 * binder's own target reference.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class GenderActivityBinder<T extends GenderActivity> implements Unbinder {
  protected T target;

  public GenderActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // Binding then stops at that lookup, and the fields assigned before it stay set.
    target.toolbarMineGender = finder.findRequiredViewAsType(source, R.id.toolbar_mine_gender, "field 'toolbarMineGender'", Toolbar.class);
    target.mineGenderM = finder.findRequiredViewAsType(source, R.id.mine_gender_m, "field 'mineGenderM'", LinearLayout.class);
    target.mineGenderW = finder.findRequiredViewAsType(source, R.id.mine_gender_w, "field 'mineGenderW'", LinearLayout.class);
    target.submitTv = finder.findRequiredViewAsType(source, R.id.submit_tv, "field 'submitTv'", TextView.class);
    target.mineGenderMIv = finder.findRequiredViewAsType(source, R.id.mine_gender_m_iv, "field 'mineGenderMIv'", ImageView.class);
    target.mineGenderWIv = finder.findRequiredViewAsType(source, R.id.mine_gender_w_iv, "field 'mineGenderWIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind can succeed only once; after the first call target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarMineGender = null;
    target.mineGenderM = null;
    target.mineGenderW = null;
    target.submitTv = null;
    target.mineGenderMIv = null;
    target.mineGenderWIv = null;

    this.target = null;
  }
}
