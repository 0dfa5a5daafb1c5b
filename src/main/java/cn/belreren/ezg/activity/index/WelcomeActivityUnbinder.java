/*
 * Binds the welcome screen into a WelcomeActivity: the ConvenientBanner field and the login text,
 * whose debounced clicks go to target.onClick. unbind undoes both once and throws if called again.
 */
package cn.belreren.ezg.activity.index;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class WelcomeActivityUnbinder<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  private View loginClickView;

  public WelcomeActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.welcomeImages = finder.findRequiredViewAsType(source, R.id.cb_welcome, "field 'welcomeImages'", ConvenientBanner.class);
    // One View serves both the welcomeLogin field, through castView, and the listener, so unbind
    // detaches exactly what was attached.
    loginClickView = finder.findRequiredView(source, R.id.tv_welcome_login, "field 'welcomeLogin' and method 'onClick'");
    target.welcomeLogin = finder.castView(loginClickView, R.id.tv_welcome_login, "field 'welcomeLogin'", TextView.class);
    loginClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran and nulled it at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.welcomeImages = null;
    target.welcomeLogin = null;

    loginClickView.setOnClickListener(null);
    loginClickView = null;

    this.target = null;
  }
}
