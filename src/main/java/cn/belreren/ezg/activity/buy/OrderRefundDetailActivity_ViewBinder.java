/*
 * Connects the library's view binding for OrderRefundDetailActivity by returning an
 * OrderRefundDetailBinding built from the target, finder and source.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class OrderRefundDetailActivity_ViewBinder implements butterknife.internal.ViewBinder<OrderRefundDetailActivity> {
    @Override
    public Unbinder bind(Finder finder, OrderRefundDetailActivity target, Object source) {
        return new OrderRefundDetailBinding<>(target, finder, source);
    }
}
