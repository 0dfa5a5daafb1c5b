/*
 * Binds a MineFavoriteShopFragment's list view, one button and one layout into its fields, and
 * forwards button clicks to the fragment's onClick. unbind reverses this once: it sets the fields
 * to null, removes the listener and clears target, so any later call throws IllegalStateException.
 */
package cn.belreren.ezg.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

import com.yydcdut.sdlv.SlideAndDragListView;

public class MineFavoriteShopFragmentBinding<T extends MineFavoriteShopFragment> implements Unbinder {
  protected T target;

  private View mineFavoriteGoView;

  public MineFavoriteShopFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.shopListView = finder.findRequiredViewAsType(source, R.id.rlv_mine_favorite_shop, "field 'shopListView'", SlideAndDragListView.class);
    View view;
    // Fetched uncast so the same View can take the listener and also be kept in mineFavoriteGoView
    // for unbind.
    view = finder.findRequiredView(source, R.id.btn_mine_favorite_go, "field 'mineFavoriteGo' and method 'onClick'");
    target.mineFavoriteGo = finder.castView(view, R.id.btn_mine_favorite_go, "field 'mineFavoriteGo'", Button.class);
    mineFavoriteGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mineFavoriteNoData = finder.findRequiredViewAsType(source, R.id.ll_mine_favorite_no_data, "field 'mineFavoriteNoData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shopListView = null;
    target.mineFavoriteGo = null;
    target.mineFavoriteNoData = null;

    // Runs after target.mineFavoriteGo has been nulled, which is why the private copy is used
    // here.
    mineFavoriteGoView.setOnClickListener(null);
    mineFavoriteGoView = null;

    this.target = null;
  }
}
