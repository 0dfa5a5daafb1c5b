/*
 * Binds PickViewDialog's areaListView to the lv_area view through a butterknife Finder, and unbind
 * clears that field and releases the target, throwing IllegalStateException if called twice.
 */
package cn.belreren.ezg.widget;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class PickViewDialogBinding<T extends PickViewDialog> implements Unbinder {
  protected T target;

  public PickViewDialogBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.areaListView = finder.findRequiredViewAsType(source, R.id.lv_area, "field 'areaListView'", ListView.class);
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.areaListView = null;

    this.target = null;
  }
}
