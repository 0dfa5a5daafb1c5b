/*
 * Binds a logistics edit form of MineEditLogisticsActivity: a toolbar, four EditText inputs, an
 * area TextView, a CheckBox and a save Button. Clicks on the area view and on the save button pass
 * through debounced listeners to the activity's onClick, which receives the clicked view and must
 * choose its action from it. The binder attaches nothing to the CheckBox. unbind reverses all of
 * this once.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MineEditLogisticsActivityBinder<T extends MineEditLogisticsActivity> implements Unbinder {
  protected T target;

  /**
   * The binder holds these views so the two listeners can be detached in unbind after the
   * activity's fields are nulled.
   */
  private View logisticsAreaView;

  private View logisticsSaveView;

  public MineEditLogisticsActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_edit_logistics, "field 'toolbar'", Toolbar.class);
    target.logisticsCompany = finder.findRequiredViewAsType(source, R.id.edit_logistics_company, "field 'logisticsCompany'", EditText.class);
    // If this or any later required id is missing, the exception aborts the constructor, and the
    // views bound earlier remain assigned on the activity.
    view = finder.findRequiredView(source, R.id.edit_logistics_area, "field 'logisticsArea' and method 'onClick'");
    target.logisticsArea = finder.castView(view, R.id.edit_logistics_area, "field 'logisticsArea'", TextView.class);
    logisticsAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.logisticsDetailArea = finder.findRequiredViewAsType(source, R.id.edit_logistics_detail_area, "field 'logisticsDetailArea'", EditText.class);
    target.logisticsPhone = finder.findRequiredViewAsType(source, R.id.edit_logistics_phone, "field 'logisticsPhone'", EditText.class);
    target.logisticsRemark = finder.findRequiredViewAsType(source, R.id.edit_logistics_remark, "field 'logisticsRemark'", EditText.class);
    target.logisticsIsDefault = finder.findRequiredViewAsType(source, R.id.cb_logistics_is_default, "field 'logisticsIsDefault'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.btn_logistics_save, "field 'logisticsSave' and method 'onClick'");
    target.logisticsSave = finder.castView(view, R.id.btn_logistics_save, "field 'logisticsSave'", Button.class);
    logisticsSaveView = view;
    // DebouncingOnClickListener drops a second tap on save while the first is still being
    // dispatched, so one press leads to one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.logisticsCompany = null;
    target.logisticsArea = null;
    target.logisticsDetailArea = null;
    target.logisticsPhone = null;
    target.logisticsRemark = null;
    target.logisticsIsDefault = null;
    target.logisticsSave = null;

    logisticsAreaView.setOnClickListener(null);
    logisticsAreaView = null;
    logisticsSaveView.setOnClickListener(null);
    logisticsSaveView = null;

    this.target = null;
  }
}
