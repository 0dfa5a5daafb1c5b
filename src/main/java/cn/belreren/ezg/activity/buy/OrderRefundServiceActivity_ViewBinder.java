/*
 * Connects the library's view binding for OrderRefundServiceActivity by returning an
 * OrderRefundServiceBinding built from the target, finder and source.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class OrderRefundServiceActivity_ViewBinder implements butterknife.internal.ViewBinder<OrderRefundServiceActivity> {
    @Override
    public Unbinder bind(Finder finder, OrderRefundServiceActivity target, Object source) {
        return new OrderRefundServiceBinding<>(target, finder, source);
    }
}
