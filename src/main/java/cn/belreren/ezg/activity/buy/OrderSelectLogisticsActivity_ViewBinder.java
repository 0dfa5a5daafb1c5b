package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife entry point for this activity; all binding is done by
 * OrderSelectLogisticsBinding.
 */
public final class OrderSelectLogisticsActivity_ViewBinder implements butterknife.internal.ViewBinder<OrderSelectLogisticsActivity> {
    @Override
    public Unbinder bind(Finder finder, OrderSelectLogisticsActivity target, Object source) {
        return new OrderSelectLogisticsBinding<>(target, finder, source);
    }
}
