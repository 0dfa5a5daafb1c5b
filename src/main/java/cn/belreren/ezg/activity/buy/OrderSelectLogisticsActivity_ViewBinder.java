package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife entry point for this activity; all binding is done by
 * OrderSelectLogisticsActivity_ViewBinding.
 */
public final class OrderSelectLogisticsActivity_ViewBinder implements butterknife.internal.ViewBinder<OrderSelectLogisticsActivity> {
    @Override
    public Unbinder bind(Finder finder, OrderSelectLogisticsActivity target, Object source) {
        return new OrderSelectLogisticsActivity_ViewBinding<>(target, finder, source);
    }
}
