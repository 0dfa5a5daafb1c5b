/*
 * Looks up the views of an AnnualPerformanceActivity layout through a ButterKnife Finder, stores
 * them in the activity's fields, and sends clicks on four of them to the activity's single onClick
 * method. The constructor does all the binding at once. unbind later reverses it by nulling the
 * activity's fields and detaching the listeners. unbind may run only once per binder, because it
 * clears the target and a second call then throws.
 */
package cn.belreren.ezg.activity.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

/**
 * T lets the same binder serve AnnualPerformanceActivity or a subclass. target stays set until
 * unbind runs, and its null value is what unbind checks to reject a repeat call.
 */
public class AnnualPerformanceActivityBinder<T extends AnnualPerformanceActivity> implements Unbinder {
  protected T target;

  /**
   * The binder keeps its own copies of the clickable views so unbind can remove their listeners
   * without reading the activity's fields, which it nulls first.
   */
  private View gobackIconView;

  private View gotoCurrentdayView;

  private View gotoCurrentmothView;

  private View gotoCurrentyearView;

  public AnnualPerformanceActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description when the id is
    // absent from source, so every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.goback_icon, "field 'gobackIcon' and method 'onClick'");
    target.gobackIcon = finder.castView(view, R.id.goback_icon, "field 'gobackIcon'", ImageView.class);
    gobackIconView = view;
    // DebouncingOnClickListener drops a click that arrives while another is still being handled,
    // so a fast double tap reaches onClick once. All four listeners call the same onClick, which
    // must tell the views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are fetched and cast in one findRequiredViewAsType call, and the
    // binder keeps no reference to them.
    target.currentYearTv = finder.findRequiredViewAsType(source, R.id.current_year, "field 'currentYearTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.goto_currentday, "field 'gotoCurrentday' and method 'onClick'");
    target.gotoCurrentday = finder.castView(view, R.id.goto_currentday, "field 'gotoCurrentday'", TextView.class);
    gotoCurrentdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_currentmoth, "field 'gotoCurrentmoth' and method 'onClick'");
    target.gotoCurrentmoth = finder.castView(view, R.id.goto_currentmoth, "field 'gotoCurrentmoth'", TextView.class);
    gotoCurrentmothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.goto_currentyear, "field 'gotoCurrentyear' and method 'onClick'");
    target.gotoCurrentyear = finder.castView(view, R.id.goto_currentyear, "field 'gotoCurrentyear'", TextView.class);
    gotoCurrentyearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.headView = finder.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
    target.annualPerformanceViewpager = finder.findRequiredViewAsType(source, R.id.annual_performance_viewpager, "field 'annualPerformanceViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gobackIcon = null;
    target.currentYearTv = null;
    target.gotoCurrentday = null;
    target.gotoCurrentmoth = null;
    target.gotoCurrentyear = null;
    target.headView = null;
    target.annualPerformanceViewpager = null;

    // Clearing each listener drops the anonymous class's reference to the activity, which it
    // captured through the final target parameter.
    gobackIconView.setOnClickListener(null);
    gobackIconView = null;
    gotoCurrentdayView.setOnClickListener(null);
    gotoCurrentdayView = null;
    gotoCurrentmothView.setOnClickListener(null);
    gotoCurrentmothView = null;
    gotoCurrentyearView.setOnClickListener(null);
    gotoCurrentyearView = null;

    // Nulling target last marks the binder as spent.
    this.target = null;
  }
}
