package cn.belreren.ezg.widget;

import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

/**
 * Binds four required views of the home dialog and no click handlers, so unbind only clears
 * fields.
 */
public class HomeDialogBinding<T extends HomeDialog> implements Unbinder {
  protected T target;

  public HomeDialogBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.homeDialogClose = finder.findRequiredViewAsType(source, R.id.iv_home_dialog_close, "field 'homeDialogClose'", ImageView.class);
    target.homeDialogViewPage = finder.findRequiredViewAsType(source, R.id.vp_home_dialog, "field 'homeDialogViewPage'", ViewPager.class);
    target.imageSize = finder.findRequiredViewAsType(source, R.id.ll_image_size, "field 'imageSize'", LinearLayout.class);
    target.isShow = finder.findRequiredViewAsType(source, R.id.cb_home_dialog, "field 'isShow'", CheckBox.class);
  }

  public void unbind() {
    T target = this.target;
    // Throws if bindings were already cleared; unbind is single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeDialogClose = null;
    target.homeDialogViewPage = null;
    target.imageSize = null;
    target.isShow = null;

    this.target = null;
  }
}
