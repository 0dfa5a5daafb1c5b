/*
 * Binds a MonthPerformanceActivity layout: fifteen views go into the activity's fields, among them
 * a ProgressBall and a CircleMonthView. Six of those views get debounced click listeners, and
 * every one forwards to the activity's single onClick. The binder keeps its own references to the
 * six clickable views so unbind can detach their listeners after nulling the activity's fields.
 * The back icon, year label and three goto views use the same R.id values as
 * AnnualPerformanceActivityBinder. unbind may run only once.
 */
package cn.belreren.ezg.activity.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;
import cn.belreren.ezg.widget.calendar.CircleMonthView;
import cn.belreren.ezg.widget.progressball.ProgressBall;

public class MonthPerformanceActivityBinder<T extends MonthPerformanceActivity> implements Unbinder {
  protected T target;

  /**
   * There is one binder-held view per listener, named apart from the activity field it mirrors
   * (goBackIconView here, gobackIcon on the activity).
   */
  private View goBackIconView;

  private View gotoCurrentdayView;

  private View gotoCurrentmothView;

  private View gotoCurrentyearView;

  private View gotoH5View;

  private View creatAchievementView;

  public MonthPerformanceActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The Finder first checks that the id is present, then castView checks the type, so one lookup
    // serves both the activity field and the listener.
    view = finder.findRequiredView(source, R.id.goback_icon, "field 'gobackIcon' and method 'onClick'");
    target.gobackIcon = finder.castView(view, R.id.goback_icon, "field 'gobackIcon'", ImageView.class);
    goBackIconView = view;
    // Every listener calls target.onClick(v), so onClick must dispatch on v to tell the six views
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    target.ishaveperformance = finder.findRequiredViewAsType(source, R.id.ishaveperformance, "field 'ishaveperformance'", TextView.class);
    // The debounce state in DebouncingOnClickListener is static, so a tap here is also ignored
    // while a click on any other debounced view is still being handled.
    view = finder.findRequiredView(source, R.id.goto_h5, "field 'gotoH5' and method 'onClick'");
    target.gotoH5 = finder.castView(view, R.id.goto_h5, "field 'gotoH5'", ImageView.class);
    gotoH5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.buySum = finder.findRequiredViewAsType(source, R.id.buy_sum, "field 'buySum'", TextView.class);
    view = finder.findRequiredView(source, R.id.creat_achievement, "field 'creatAchievement' and method 'onClick'");
    target.creatAchievement = finder.castView(view, R.id.creat_achievement, "field 'creatAchievement'", TextView.class);
    creatAchievementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.monthTarger = finder.findRequiredViewAsType(source, R.id.month_targer, "field 'monthTarger'", TextView.class);
    target.monthCumulative = finder.findRequiredViewAsType(source, R.id.month_cumulative, "field 'monthCumulative'", TextView.class);
    // The ProgressBall and its FrameLayout container are bound as separate required fields.
    target.progressball = finder.findRequiredViewAsType(source, R.id.progressball, "field 'progressball'", ProgressBall.class);
    target.progressballF = finder.findRequiredViewAsType(source, R.id.progressball_f, "field 'progressballF'", FrameLayout.class);
    // The Finder's type check means the view under month_view must be a CircleMonthView or a
    // subclass, or binding throws.
    target.monthView = finder.findRequiredViewAsType(source, R.id.month_view, "field 'monthView'", CircleMonthView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when called a second time, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gobackIcon = null;
    target.currentYearTv = null;
    target.gotoCurrentday = null;
    target.gotoCurrentmoth = null;
    target.gotoCurrentyear = null;
    target.headView = null;
    target.ishaveperformance = null;
    target.gotoH5 = null;
    target.buySum = null;
    target.creatAchievement = null;
    target.monthTarger = null;
    target.monthCumulative = null;
    target.progressball = null;
    target.progressballF = null;
    target.monthView = null;

    // Each listener removal drops the anonymous class's captured reference to the activity. These
    // use the binder's own references, so nulling the activity fields first does not affect them.
    goBackIconView.setOnClickListener(null);
    goBackIconView = null;
    gotoCurrentdayView.setOnClickListener(null);
    gotoCurrentdayView = null;
    gotoCurrentmothView.setOnClickListener(null);
    gotoCurrentmothView = null;
    gotoCurrentyearView.setOnClickListener(null);
    gotoCurrentyearView = null;
    gotoH5View.setOnClickListener(null);
    gotoH5View = null;
    creatAchievementView.setOnClickListener(null);
    creatAchievementView = null;

    // Clearing target last is what makes the check at the top of unbind reject a repeat call.
    this.target = null;
  }
}
