package cn.belreren.ezg.adapter.buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife finds this class by the holder's binary name plus _ViewBinder, so renaming either
 * one breaks binding.
 */
public final class ProductServiceAdapter$ViewHolder_ViewBinder implements ViewBinder<ProductServiceAdapter.ViewHolder> {

    /**
     * @param finder 视图查找器
     * @param target 自定义的ViewHolder的实例
     * @param source 装填好的View
     * @return 解绑器
     */
    @Override
    public Unbinder bind(Finder finder, ProductServiceAdapter.ViewHolder target, Object source) {
        return new BuyProductServiceUnbinder<>(target, finder, source);
    }
}
