/*
 * Binds UpdateVersionDialog's cancel image, version code text, details text and confirm button
 * through a butterknife Finder. The cancel image and confirm button forward debounced clicks to
 * target.onClick. unbind clears all four fields, removes both listeners and releases the target,
 * and throws IllegalStateException on a second call.
 */
package cn.belreren.ezg.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class UpdateVersionDialogBinding<T extends UpdateVersionDialog> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here so unbind can detach their listeners without relying on
   * the target's fields.
   */
  private View dialogVersionCancelView;

  private View dialogVersionSureView;

  public UpdateVersionDialogBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The cancel control is bound as an ImageView while the confirm control is a Button. castView
    // checks each of these types.
    view = finder.findRequiredView(source, R.id.iv_dialog_version_cancel, "field 'dialogVersionCancel' and method 'onClick'");
    target.dialogVersionCancel = finder.castView(view, R.id.iv_dialog_version_cancel, "field 'dialogVersionCancel'", ImageView.class);
    dialogVersionCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views share target.onClick, so the dialog decides by the view's id.
        target.onClick(p0);
      }
    });
    // The two text views are plain fields with no listeners, so unbind only nulls them.
    target.updateVersionCode = finder.findRequiredViewAsType(source, R.id.tv_update_version_code, "field 'updateVersionCode'", TextView.class);
    target.dialogVersionDetails = finder.findRequiredViewAsType(source, R.id.tv_dialog_version_details, "field 'dialogVersionDetails'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_dialog_version_sure, "field 'dialogVersionSure' and method 'onClick'");
    target.dialogVersionSure = finder.castView(view, R.id.btn_dialog_version_sure, "field 'dialogVersionSure'", Button.class);
    dialogVersionSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  public void unbind() {
    T target = this.target;
    // Fails fast on a second call, because this.target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogVersionCancel = null;
    target.updateVersionCode = null;
    target.dialogVersionDetails = null;
    target.dialogVersionSure = null;

    dialogVersionCancelView.setOnClickListener(null);
    dialogVersionCancelView = null;
    // Removing the listener before dropping the reference ends the view's link to the target.
    dialogVersionSureView.setOnClickListener(null);
    dialogVersionSureView = null;

    this.target = null;
  }
}
