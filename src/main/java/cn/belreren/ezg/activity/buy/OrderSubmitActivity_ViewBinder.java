package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * ButterKnife entry point for this activity; binding is done by OrderSubmitBinding.
 */
public final class OrderSubmitActivity_ViewBinder implements butterknife.internal.ViewBinder<OrderSubmitActivity> {
    @Override
    public Unbinder bind(Finder finder, OrderSubmitActivity target, Object source) {
        return new OrderSubmitBinding<>(target, finder, source);
    }
}
