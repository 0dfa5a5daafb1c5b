/*
 * Wires the views of an AboutActivity to its fields through a ButterKnife Finder, and later
 * releases them. The constructor keeps the target and assigns seven view fields from the source in
 * one pass. unbind nulls those same fields and then the target reference, so each instance can be
 * unbound once and a second call throws IllegalStateException.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class AboutActivityUnbinder<T extends AboutActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here is how unbind detects an earlier
   * unbind.
   */
  protected T target;

  public AboutActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required and typed; the quoted text names the field in the error the finder
    // raises if the id is missing or the view has another type.
    target.toolbarMineAboutEzg = finder.findRequiredViewAsType(source, R.id.toolbar_mine_about_ezg, "field 'toolbarMineAboutEzg'", Toolbar.class);
    target.mineAboutEzgLogoiv = finder.findRequiredViewAsType(source, R.id.mine_about_ezg_logoiv, "field 'mineAboutEzgLogoiv'", ImageView.class);
    target.mineAboutEzgVersion = finder.findRequiredViewAsType(source, R.id.mine_about_ezg_version, "field 'mineAboutEzgVersion'", TextView.class);
    target.mineAboutEzgCheckversion = finder.findRequiredViewAsType(source, R.id.mine_about_ezg_checkversion, "field 'mineAboutEzgCheckversion'", RelativeLayout.class);
    target.mineAboutEzgHelp = finder.findRequiredViewAsType(source, R.id.mine_about_ezg_help, "field 'mineAboutEzgHelp'", RelativeLayout.class);
    target.mineAboutQrcode = finder.findRequiredViewAsType(source, R.id.mine_about_qrcode, "field 'mineAboutQrcode'", ImageView.class);
    target.textAPIInterface = finder.findRequiredViewAsType(source, R.id.tv_mine_about_api_interface, "field 'textAPIInterface'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarMineAboutEzg = null;
    target.mineAboutEzgLogoiv = null;
    target.mineAboutEzgVersion = null;
    target.mineAboutEzgCheckversion = null;
    target.mineAboutEzgHelp = null;
    target.mineAboutQrcode = null;
    target.textAPIInterface = null;

    // Clearing the reference last makes any further unbind call fail at the null check above.
    this.target = null;
  }
}
