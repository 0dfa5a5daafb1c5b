/*
 * Wires the brand-list screen's views into an AllBrandActivity and undoes it. The constructor
 * looks up the toolbar, recycler view and screen label on the source, stores them in the
 * activity's fields and routes label clicks to the activity's onClick. unbind clears them again.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class AllBrandActivityBinder<T extends AllBrandActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the click listener after the activity's own field has been
   * nulled.
   */
  private View allbrandScreenView;

  public AllBrandActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbarBuyAb = finder.findRequiredViewAsType(source, R.id.toolbar_buy_ab, "field 'toolbarBuyAb'", Toolbar.class);
    target.buyAbRv = finder.findRequiredViewAsType(source, R.id.buy_ab_rv, "field 'buyAbRv'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.allbrand_screen, "field 'allbrandScreen' and method 'onClick'");
    target.allbrandScreen = finder.castView(view, R.id.allbrand_screen, "field 'allbrandScreen'", TextView.class);
    allbrandScreenView = view;
    // ButterKnife's debouncing listener drops a click that follows another one too closely.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarBuyAb = null;
    target.buyAbRv = null;
    target.allbrandScreen = null;

    allbrandScreenView.setOnClickListener(null);
    allbrandScreenView = null;

    this.target = null;
  }
}
