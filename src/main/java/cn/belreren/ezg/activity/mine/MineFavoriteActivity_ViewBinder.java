/*
 * Gives ButterKnife a binder for MineFavoriteActivity by returning a MineFavoriteActivityBinder
 * for the target, finder and source.
 */
package cn.belreren.ezg.activity.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFavoriteActivity_ViewBinder implements ViewBinder<MineFavoriteActivity> {
    @Override
    public Unbinder bind(Finder finder, MineFavoriteActivity target, Object source) {
        return new MineFavoriteActivityBinder<>(target, finder, source);
    }
}
