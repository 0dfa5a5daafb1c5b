/*
 * Wires twelve views of a MineFavoriteProductFragment's layout into its fields and sends clicks on
 * the single button to the fragment's onClick. Every lookup uses ButterKnife's required-view
 * calls, so a missing id or a wrong widget type makes the constructor throw with a message naming
 * the field. unbind must follow the constructor and run only once. It nulls all twelve fields,
 * detaches the button's listener and then clears target, so a second call throws
 * IllegalStateException.
 */
package cn.belreren.ezg.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;
import cn.belreren.ezg.widget.NRollGridView;

import com.yydcdut.sdlv.SlideAndDragListView;

public class MineFavoriteProductFragmentBinding<T extends MineFavoriteProductFragment> implements Unbinder {
  protected T target;

  /**
   * The only view that carries a listener. It is kept apart from target.noMoreDataBtn so the
   * listener can still be removed after the fragment's fields are cleared.
   */
  private View noMoreDataBtnView;

  public MineFavoriteProductFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mineFavoriteProductListView = finder.findRequiredViewAsType(source, R.id.lv_mine_favorite_product, "field 'mineFavoriteProductListView'", SlideAndDragListView.class);
    target.fravoriteProductMain = finder.findRequiredViewAsType(source, R.id.tv_favorite_product_main, "field 'fravoriteProductMain'", RelativeLayout.class);
    target.recommendGridView = finder.findRequiredViewAsType(source, R.id.ngv_mine_favorite_product_recommend, "field 'recommendGridView'", NRollGridView.class);
    target.favoriteProductScrollView = finder.findRequiredViewAsType(source, R.id.nsv_favorite_product, "field 'favoriteProductScrollView'", NestedScrollView.class);
    target.noMoreData = finder.findRequiredViewAsType(source, R.id.ll_mine_favorite_no_product_data, "field 'noMoreData'", LinearLayout.class);
    View view;
    // Looked up as a plain View first, so the same object can be cast into the field and also
    // given the listener. The two description strings only shape the error message when the lookup
    // or cast fails.
    view = finder.findRequiredView(source, R.id.btn_mine_favorite_no_more_product, "field 'noMoreDataBtn' and method 'onClick'");
    target.noMoreDataBtn = finder.castView(view, R.id.btn_mine_favorite_no_more_product, "field 'noMoreDataBtn'", Button.class);
    noMoreDataBtnView = view;
    // The listener captures the constructor's final target parameter, not this.target. It
    // therefore keeps the fragment reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.buyActivityGoshopping = finder.findRequiredViewAsType(source, R.id.buy_activity_goshopping, "field 'buyActivityGoshopping'", ImageView.class);
    target.productCartNum = finder.findRequiredViewAsType(source, R.id.product_cart_num, "field 'productCartNum'", TextView.class);
    target.buyActivityRl = finder.findRequiredViewAsType(source, R.id.buy_activity_rl, "field 'buyActivityRl'", RelativeLayout.class);
    target.lvMineFavoriteTv = finder.findRequiredViewAsType(source, R.id.lv_mine_favorite_tv, "field 'lvMineFavoriteTv'", TextView.class);
    target.ivBezier = finder.findRequiredViewAsType(source, R.id.iv_bezier, "field 'ivBezier'", ImageView.class);
    target.mainRootview = finder.findRequiredViewAsType(source, R.id.main_rootview, "field 'mainRootview'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: this.target is set to null as the last step, so a second
    // call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mineFavoriteProductListView = null;
    target.fravoriteProductMain = null;
    target.recommendGridView = null;
    target.favoriteProductScrollView = null;
    target.noMoreData = null;
    target.noMoreDataBtn = null;
    target.buyActivityGoshopping = null;
    target.productCartNum = null;
    target.buyActivityRl = null;
    target.lvMineFavoriteTv = null;
    target.ivBezier = null;
    target.mainRootview = null;

    noMoreDataBtnView.setOnClickListener(null);
    noMoreDataBtnView = null;

    this.target = null;
  }
}
