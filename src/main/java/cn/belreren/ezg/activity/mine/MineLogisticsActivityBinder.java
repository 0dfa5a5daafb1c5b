/*
 * Binds a toolbar, a ListView and an add Button from a MineLogisticsActivity layout. Only the
 * button gets a listener, a debounced one that forwards to the activity's onClick. unbind nulls
 * the fields and removes that listener, and it may be called once.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MineLogisticsActivityBinder<T extends MineLogisticsActivity> implements Unbinder {
  protected T target;

  /**
   * This is the binder's own reference to the add button, which unbind uses to detach the listener
   * after clearing the activity's field.
   */
  private View mineLogisticsAddView;

  public MineLogisticsActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_mine_logistics, "field 'toolbar'", Toolbar.class);
    target.mineLogisticsListView = finder.findRequiredViewAsType(source, R.id.lv_mine_logistics, "field 'mineLogisticsListView'", ListView.class);
    view = finder.findRequiredView(source, R.id.btn_mine_logistics_add, "field 'mineLogisticsAdd' and method 'onClick'");
    target.mineLogisticsAdd = finder.castView(view, R.id.btn_mine_logistics_add, "field 'mineLogisticsAdd'", Button.class);
    mineLogisticsAddView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mineLogisticsListView = null;
    target.mineLogisticsAdd = null;

    // Dropping the listener releases the anonymous class's hold on the activity.
    mineLogisticsAddView.setOnClickListener(null);
    mineLogisticsAddView = null;

    this.target = null;
  }
}
