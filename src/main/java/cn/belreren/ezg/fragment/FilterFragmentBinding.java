/*
 * Binds three views of an inflated layout into a FilterFragment's fields through ButterKnife's
 * Finder, and routes clicks on two text views to the fragment's onClick. The constructor must run
 * once the source view tree exists. unbind then reverses it exactly once: it nulls the fields,
 * detaches both listeners and clears target, so a second call throws IllegalStateException.
 */
package cn.belreren.ezg.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

public class FilterFragmentBinding<T extends FilterFragment> implements Unbinder {
  protected T target;

  /**
   * Raw reference kept so unbind can still detach the listener after target.classifyFilter has
   * already been set to null.
   */
  private View classifyFilterView;

  private View combinationFilterView;

  public FilterFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mainViewPage = finder.findRequiredViewAsType(source, R.id.vp_filter_v2, "field 'mainViewPage'", ViewPager.class);
    View view;
    view = finder.findRequiredView(source, R.id.tv_classify_classify_filter, "field 'classifyFilter' and method 'onClick'");
    target.classifyFilter = finder.castView(view, R.id.tv_classify_classify_filter, "field 'classifyFilter'", TextView.class);
    classifyFilterView = view;
    // Both clickable views call the same target.onClick, so it has to tell them apart by the
    // clicked view. The debouncing wrapper drops a click that arrives before clicks are re-enabled
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_classify_combination_filter, "field 'combinationFilter' and method 'onClick'");
    target.combinationFilter = finder.castView(view, R.id.tv_classify_combination_filter, "field 'combinationFilter'", TextView.class);
    combinationFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainViewPage = null;
    target.classifyFilter = null;
    target.combinationFilter = null;

    classifyFilterView.setOnClickListener(null);
    classifyFilterView = null;
    combinationFilterView.setOnClickListener(null);
    combinationFilterView = null;

    this.target = null;
  }
}
