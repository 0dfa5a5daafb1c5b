/*
 * Binds the logistics-selection screen of an OrderSelectLogisticsActivity: a toolbar, an
 * NRollListView list, an add text view and a select button. The last two send their clicks to
 * target.onClick. unbind clears the fields, removes both listeners through the private references,
 * then drops target, so only the first call succeeds.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;
import cn.belreren.ezg.widget.NRollListView;

public class OrderSelectLogisticsBinding<T extends OrderSelectLogisticsActivity> implements Unbinder {
  protected T target;

  /**
   * addView and selectView keep the clickable views so unbind can detach their listeners after the
   * target fields are gone.
   */
  private View addView;

  private View selectView;

  public OrderSelectLogisticsBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_select_logistics, "field 'toolbar'", Toolbar.class);
    // The list comes from the app's own widget package. The view at lv_select_logistics must be an
    // NRollListView or subclass, or the Finder throws.
    target.selectLogistics = finder.findRequiredViewAsType(source, R.id.lv_select_logistics, "field 'selectLogistics'", NRollListView.class);
    // A TextView works as a click target here as well as a Button. The shared onClick receives
    // whichever view was tapped and must tell the two apart.
    View view = finder.findRequiredView(source, R.id.tv_select_logistics_add, "field 'selectLogisticsAdd' and method 'onClick'");
    target.selectLogisticsAdd = finder.castView(view, R.id.tv_select_logistics_add, "field 'selectLogisticsAdd'", TextView.class);
    addView = view;
    // target is captured by this listener, which keeps the activity reachable from the view until
    // unbind. The debouncing base class drops a click arriving before the previous one is
    // re-enabled.
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_select_logistics_select, "field 'selectLogisticsSelect' and method 'onClick'");
    target.selectLogisticsSelect = finder.castView(view, R.id.btn_select_logistics_select, "field 'selectLogisticsSelect'", Button.class);
    selectView = view;
    selectView.setOnClickListener(new DebouncingOnClickListener() {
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

    target.toolbar = null;
    target.selectLogistics = null;
    target.selectLogisticsAdd = null;
    target.selectLogisticsSelect = null;

    // Listeners are removed only after the null check above, because a repeat call would find
    // these references already null.
    addView.setOnClickListener(null);
    addView = null;
    selectView.setOnClickListener(null);
    selectView = null;

    this.target = null;
  }
}
