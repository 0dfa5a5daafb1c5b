/*
 * Binds the shopping-cart views of a BuyCartActivity and routes three of them to its onClick. The
 * edit label, the add-all-to-favorites button and the delete-all button share one handler, which
 * must tell them apart by view id. Each clickable view is also kept in this binder. That lets
 * unbind first null the activity's fields, then detach the listeners, then drop the target, after
 * which a repeat unbind throws.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class BuyCartActivityBinder<T extends BuyCartActivity> implements Unbinder {
  protected T target;

  /**
   * These hold the clicked views apart from the activity fields, which unbind nulls before it
   * reaches the listeners.
   */
  private View addAllFavoriteView;
  private View delAllCartView;
  private View editClickView;

  public BuyCartActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_cart, "field 'toolbar'", Toolbar.class);
    // findRequiredView followed by castView lets one lookup serve both the field and the click
    // binding; views that only fill a field use findRequiredViewAsType.
    view = finder.findRequiredView(source, R.id.tv_buy_cart_edit, "field 'editTextView' and method 'onClick'");
    target.editTextView = finder.castView(view, R.id.tv_buy_cart_edit, "field 'editTextView'", TextView.class);
    editClickView = view;
    // Debouncing ignores a click that comes too soon after the previous one, so a quick double tap
    // on edit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cartListView = finder.findRequiredViewAsType(source, R.id.lv_cart, "field 'cartListView'", LinearLayout.class);
    target.totalPriceView = finder.findRequiredViewAsType(source, R.id.tv_cart_totalprice, "field 'totalPriceView'", TextView.class);
    target.selectAllCheckBox = finder.findRequiredViewAsType(source, R.id.chk_cart_all, "field 'selectAllCheckBox'", CheckBox.class);
    target.checkButton = finder.findRequiredViewAsType(source, R.id.btn_cart_check, "field 'checkButton'", Button.class);
    target.mainLayout = finder.findRequiredViewAsType(source, R.id.rl_mine_cart_main_layout, "field 'mainLayout'", RelativeLayout.class);
    target.cartScrollView = finder.findRequiredViewAsType(source, R.id.sv_cart_list, "field 'cartScrollView'", ScrollView.class);
    target.actionLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_buy_cart_action, "field 'actionLinearLayout'", LinearLayout.class);
    target.submitLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_buy_submit_action, "field 'submitLinearLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.btn_buy_cart_add_all_favorite, "field 'addAllFavorite' and method 'onClick'");
    target.addAllFavorite = finder.castView(view, R.id.btn_buy_cart_add_all_favorite, "field 'addAllFavorite'", Button.class);
    addAllFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_cart_del_all, "field 'delAllCart' and method 'onClick'");
    target.delAllCart = finder.castView(view, R.id.btn_buy_cart_del_all, "field 'delAllCart'", Button.class);
    delAllCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The guard stops a second unbind before it reaches the kept views below, which are already
    // null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.editTextView = null;
    target.cartListView = null;
    target.totalPriceView = null;
    target.selectAllCheckBox = null;
    target.checkButton = null;
    target.mainLayout = null;
    target.cartScrollView = null;
    target.actionLinearLayout = null;
    target.submitLinearLayout = null;
    target.addAllFavorite = null;
    target.delAllCart = null;

    // Listeners are detached through the kept views, since target.addAllFavorite and
    // target.delAllCart are already null at this point.
    addAllFavoriteView.setOnClickListener(null);
    addAllFavoriteView = null;
    delAllCartView.setOnClickListener(null);
    delAllCartView = null;
    editClickView.setOnClickListener(null);
    editClickView = null;

    this.target = null;
  }
}
