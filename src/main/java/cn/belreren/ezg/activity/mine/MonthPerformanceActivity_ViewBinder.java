/*
 * Connects ButterKnife binding to MonthPerformanceActivity by returning a
 * MonthPerformanceActivityBinder built from the given target, finder and source.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MonthPerformanceActivity_ViewBinder implements ViewBinder<MonthPerformanceActivity> {
    @Override
    public Unbinder bind(Finder finder, MonthPerformanceActivity target, Object source) {
        return new MonthPerformanceActivityBinder<>(target, finder, source);
    }
}
