/*
 * Binds an add Button, a toolbar and a ListView from a MineAddressManageActivity layout. Only the
 * button gets a listener, a debounced one that forwards to the activity's onClick. unbind nulls
 * the three fields and detaches that listener.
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

public class MineAddressManageActivityBinder<T extends MineAddressManageActivity> implements Unbinder {
  protected T target;

  private View addButtonView;

  public MineAddressManageActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // This lookup both fills addButton and supplies the view for the listener, so the same
    // instance serves both.
    view = finder.findRequiredView(source, R.id.btn_mine_add, "field 'addButton' and method 'onClick'");
    target.addButton = finder.castView(view, R.id.btn_mine_add, "field 'addButton'", Button.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_mine_addr, "field 'toolbar'", Toolbar.class);
    target.mineAddrListView = finder.findRequiredViewAsType(source, R.id.lv_mine_addr, "field 'mineAddrListView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.addButton = null;
    target.toolbar = null;
    target.mineAddrListView = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;

    this.target = null;
  }
}
