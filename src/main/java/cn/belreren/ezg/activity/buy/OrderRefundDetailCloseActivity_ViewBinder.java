/*
 * Connects the library's view binding for OrderRefundDetailCloseActivity by returning an
 * OrderRefundDetailCloseBinding built from the target, finder and source.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class OrderRefundDetailCloseActivity_ViewBinder implements butterknife.internal.ViewBinder<OrderRefundDetailCloseActivity> {
    @Override
    public Unbinder bind(Finder finder, OrderRefundDetailCloseActivity target, Object source) {
        return new OrderRefundDetailCloseBinding<>(target, finder, source);
    }
}
