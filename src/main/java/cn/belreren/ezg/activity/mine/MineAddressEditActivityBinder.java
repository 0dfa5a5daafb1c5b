/*
 * Binds a MineAddressEditActivity form: a title and toolbar, five EditText inputs, an area
 * TextView and a save Button. The area view and the save button get debounced click listeners that
 * both forward to the activity's onClick, so that method must branch on the clicked view. unbind
 * nulls all nine fields, removes the two listeners and rejects any second call.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MineAddressEditActivityBinder<T extends MineAddressEditActivity> implements Unbinder {
  protected T target;

  /**
   * The binder keeps these references so unbind can still reach the two views after it has nulled
   * the activity's fields.
   */
  private View mineAddrDeliveryAreaView;

  private View mineAddrSaveView;

  public MineAddressEditActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_mine_address, "field 'toolbar'", Toolbar.class);
    target.mineAddrDeliveryCompany = finder.findRequiredViewAsType(source, R.id.edit_mine_addr_delivery_company, "field 'mineAddrDeliveryCompany'", EditText.class);
    target.mineAddrDeliveryName = finder.findRequiredViewAsType(source, R.id.edit_mine_addr_delivery_name, "field 'mineAddrDeliveryName'", EditText.class);
    target.mineAddrDeliveryPhone = finder.findRequiredViewAsType(source, R.id.edit_mine_addr_delivery_phone, "field 'mineAddrDeliveryPhone'", EditText.class);
    target.mineAddrDeliveryTime = finder.findRequiredViewAsType(source, R.id.edit_mine_addr_delivery_time, "field 'mineAddrDeliveryTime'", EditText.class);
    // The description names both the field and the method, so a failed lookup reports every use
    // that depends on this id.
    view = finder.findRequiredView(source, R.id.tv_mine_addr_delivery_area, "field 'mineAddrDeliveryArea' and method 'onClick'");
    // castView only type-checks the view already found, so one lookup of this id serves both the
    // field and the listener.
    target.mineAddrDeliveryArea = finder.castView(view, R.id.tv_mine_addr_delivery_area, "field 'mineAddrDeliveryArea'", TextView.class);
    mineAddrDeliveryAreaView = view;
    // The listener captures target, which is why the constructor parameter is declared final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mineAddrDeliveryDetail = finder.findRequiredViewAsType(source, R.id.edit_mine_addr_delivery_detail, "field 'mineAddrDeliveryDetail'", EditText.class);
    view = finder.findRequiredView(source, R.id.btn_mine_addr_save, "field 'mineAddrSave' and method 'onClick'");
    target.mineAddrSave = finder.castView(view, R.id.btn_mine_addr_save, "field 'mineAddrSave'", Button.class);
    mineAddrSaveView = view;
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

    target.toolbarTitle = null;
    target.toolbar = null;
    target.mineAddrDeliveryCompany = null;
    target.mineAddrDeliveryName = null;
    target.mineAddrDeliveryPhone = null;
    target.mineAddrDeliveryTime = null;
    target.mineAddrDeliveryArea = null;
    target.mineAddrDeliveryDetail = null;
    target.mineAddrSave = null;

    // The order relative to the field clearing above does not matter, because these references
    // belong to the binder, not the activity.
    mineAddrDeliveryAreaView.setOnClickListener(null);
    mineAddrDeliveryAreaView = null;
    mineAddrSaveView.setOnClickListener(null);
    mineAddrSaveView = null;

    this.target = null;
  }
}
