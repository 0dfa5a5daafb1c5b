/*
 * Connects the library's view binding for OrderRefundTipActivity by returning an
 * OrderRefundTipBinding built from the target, finder and source.
 */
package cn.belreren.ezg.activity.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class OrderRefundTipActivity_ViewBinder implements butterknife.internal.ViewBinder<OrderRefundTipActivity> {
    @Override
    public Unbinder bind(Finder finder, OrderRefundTipActivity target, Object source) {
        return new OrderRefundTipBinding<>(target, finder, source);
    }
}
