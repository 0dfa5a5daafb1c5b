/*
 * Binds the brand page views of a BuyBrandActivity. The constructor finds ten required views on
 * the source and writes each into the matching activity field. unbind nulls the same fields so the
 * views can be released once the screen is gone. No listeners are attached, so nothing else needs
 * undoing.
 */
package cn.belreren.ezg.activity.buy;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BuyBrandActivityBinder<T extends BuyBrandActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails at the first missing or mistyped view and uses the quoted field name in its
   * error, so the layout must contain every id listed here.
   */
  public BuyBrandActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbarMineBbrand = finder.findRequiredViewAsType(source, R.id.toolbar_mine_bbrand, "field 'toolbarMineBbrand'", Toolbar.class);
    target.imvBbrandPic = finder.findRequiredViewAsType(source, R.id.imv_bbrand_pic, "field 'imvBbrandPic'", CircleImageView.class);
    target.imvBbrandName = finder.findRequiredViewAsType(source, R.id.imv_bbrand_name, "field 'imvBbrandName'", TextView.class);
    target.imvBbandFavorite = finder.findRequiredViewAsType(source, R.id.imv_bband_favorite, "field 'imvBbandFavorite'", ImageView.class);
    target.tvBbandFavorite = finder.findRequiredViewAsType(source, R.id.tv_bband_favorite, "field 'tvBbandFavorite'", TextView.class);
    target.llBbandFavorite = finder.findRequiredViewAsType(source, R.id.ll_bband_favorite, "field 'llBbandFavorite'", LinearLayout.class);
    target.tvBbandFavoriteCount = finder.findRequiredViewAsType(source, R.id.tv_bband_favorite_count, "field 'tvBbandFavoriteCount'", TextView.class);
    target.llBbandFavoriteCount = finder.findRequiredViewAsType(source, R.id.ll_bband_favorite_count, "field 'llBbandFavoriteCount'", LinearLayout.class);
    // The field name brandTabLayout does not follow the id tl_bband, so a change to either must
    // keep this pairing.
    target.brandTabLayout = finder.findRequiredViewAsType(source, R.id.tl_bband, "field 'brandTabLayout'", TabLayout.class);
    target.brandRv = finder.findRequiredViewAsType(source, R.id.brand_rv, "field 'brandRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, throws rather than nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarMineBbrand = null;
    target.imvBbrandPic = null;
    target.imvBbrandName = null;
    target.imvBbandFavorite = null;
    target.tvBbandFavorite = null;
    target.llBbandFavorite = null;
    target.tvBbandFavoriteCount = null;
    target.llBbandFavoriteCount = null;
    target.brandTabLayout = null;
    target.brandRv = null;

    this.target = null;
  }
}
