/*
 * Binds eight views of the journey screen into fields of a MyJournyeActivity, each found by id in
 * the source through the finder. Unlike the info-screen binding, it attaches no listeners, so
 * unbind only has to clear the fields and the target reference.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class MyJournyeActivityViewBinding<T extends MyJournyeActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required and typed, so a missing id or a view of the wrong class fails here,
   * during construction.
   */
  public MyJournyeActivityViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.clean = finder.findRequiredViewAsType(source, R.id.my_journey_clean, "field 'clean'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.my_journey_toolbar, "field 'toolbar'", Toolbar.class);
    target.myJourneyRv = finder.findRequiredViewAsType(source, R.id.my_journey_rv, "field 'myJourneyRv'", RecyclerView.class);
    target.cartNum = finder.findRequiredViewAsType(source, R.id.tv_journey_cart_num, "field 'cartNum'", TextView.class);
    target.journeyCart = finder.findRequiredViewAsType(source, R.id.rl_journey_cart, "field 'journeyCart'", RelativeLayout.class);
    target.mainRelativeLayout = finder.findRequiredViewAsType(source, R.id.rl_journey_main, "field 'mainRelativeLayout'", RelativeLayout.class);
    target.ivCart = finder.findRequiredViewAsType(source, R.id.iv_cart, "field 'ivCart'", ImageView.class);
    target.bezierView = finder.findRequiredViewAsType(source, R.id.iv_bezier, "field 'bezierView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind sets this.target to null, so calling it a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is cleared so the activity no longer holds its views after
    // unbinding.
    target.clean = null;
    target.toolbar = null;
    target.myJourneyRv = null;
    target.cartNum = null;
    target.journeyCart = null;
    target.mainRelativeLayout = null;
    target.ivCart = null;
    target.bezierView = null;

    this.target = null;
  }
}
