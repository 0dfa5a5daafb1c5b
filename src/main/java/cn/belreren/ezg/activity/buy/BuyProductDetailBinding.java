/*
 * Binds BuyProductDetailActivity's product-detail screen to its layout. The constructor resolves
 * thirty-three required views from source through the Finder and assigns each to the activity. For
 * thirteen of them it installs a debounced listener that forwards the clicked view to the
 * activity's single onClick(View). unbind then nulls all thirty-three fields, removes the thirteen
 * listeners through the private View references and clears target, which leaves the binding
 * unusable.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;
import cn.belreren.ezg.widget.NRollGridView;
import cn.belreren.ezg.widget.PredicateLayout;

public class BuyProductDetailBinding<T extends BuyProductDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind detects a repeated call.
   */
  protected T target;

  /**
   * These thirteen View references repeat the clickable target fields, so unbind can still reach
   * each view after the target fields are cleared.
   */
  private View buyProductView;

  private View detailInfoView;

  private View recommendView;

  private View productImageView;

  private View heightView;

  private View widthView;

  private View lengthView;

  private View paramsTitleView;

  private View serviceView;

  private View shopView;

  private View favoriteView;

  private View cartView;

  private View addCartView;

  /**
   * target is final so the anonymous listeners can capture it; each listener keeps the activity
   * reachable from its view until unbind removes it. Lookups run in a fixed order, and any missing
   * or mistyped view throws at once, leaving the earlier fields and listeners in place.
   */
  public BuyProductDetailBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The raw View from findRequiredView is cast for the activity and kept untyped here; castView
    // reports a type mismatch using the field description.
    view = finder.findRequiredView(source, R.id.tv_buy_product_detail, "field 'buyProduct' and method 'onClick'");
    target.buyProduct = finder.castView(view, R.id.tv_buy_product_detail, "field 'buyProduct'", TextView.class);
    buyProductView = view;
    buyProductView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler in this class forwards p0, the clicked view, which is what onClick(View)
        // receives to tell the thirteen sources apart.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_product_detail_info, "field 'buyProductDetailInfo' and method 'onClick'");
    target.buyProductDetailInfo = finder.castView(view, R.id.tv_buy_product_detail_info, "field 'buyProductDetailInfo'", TextView.class);
    detailInfoView = view;
    detailInfoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_product_recommend, "field 'buyProductRecommend' and method 'onClick'");
    target.buyProductRecommend = finder.castView(view, R.id.tv_buy_product_recommend, "field 'buyProductRecommend'", TextView.class);
    recommendView = view;
    recommendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Non-clickable views use findRequiredViewAsType, which does the lookup and the cast in one
    // call and keeps no local copy.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_buy_product_detail, "field 'toolbar'", Toolbar.class);
    target.mainScrollView = finder.findRequiredViewAsType(source, R.id.sv_buy_product_detail, "field 'mainScrollView'", ScrollView.class);
    target.mainLayout = finder.findRequiredViewAsType(source, R.id.ll_buy_product_detail, "field 'mainLayout'", LinearLayout.class);
    target.buyProductBrandImage = finder.findRequiredViewAsType(source, R.id.iv_buy_product_brand_image, "field 'buyProductBrandImage'", ImageView.class);
    // The product image is clickable, so it goes through the two-step lookup like the three text
    // views above.
    view = finder.findRequiredView(source, R.id.iv_buy_product_image, "field 'buyProductImage' and method 'onClick'");
    target.buyProductImage = finder.castView(view, R.id.iv_buy_product_image, "field 'buyProductImage'", ImageView.class);
    productImageView = view;
    productImageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.buyProductStock = finder.findRequiredViewAsType(source, R.id.tv_buy_product_stock, "field 'buyProductStock'", TextView.class);
    target.buyProductParams = finder.findRequiredViewAsType(source, R.id.tv_buy_product_params, "field 'buyProductParams'", TextView.class);
    target.buyProductRemark = finder.findRequiredViewAsType(source, R.id.tv_buy_product_remark, "field 'buyProductRemark'", TextView.class);
    target.buyProductPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_product_price, "field 'buyProductPrice'", TextView.class);
    target.buyProductRetailPrice = finder.findRequiredViewAsType(source, R.id.tv_buy_product_retail_price, "field 'buyProductRetailPrice'", TextView.class);
    // PredicateLayout and, further down, NRollGridView are the app's own widget types; the cast
    // only checks that the found view is an instance of them.
    target.buyProductServices = finder.findRequiredViewAsType(source, R.id.pl_buy_product_services, "field 'buyProductServices'", PredicateLayout.class);
    target.buyProductLightCount = finder.findRequiredViewAsType(source, R.id.buy_product_light_count, "field 'buyProductLightCount'", TextView.class);
    // Height, width and length each get their own listener instance, although all three call the
    // same onClick(View).
    view = finder.findRequiredView(source, R.id.buy_product_height, "field 'buyProductHeight' and method 'onClick'");
    target.buyProductHeight = finder.castView(view, R.id.buy_product_height, "field 'buyProductHeight'", TextView.class);
    heightView = view;
    heightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_product_width, "field 'buyProductWidth' and method 'onClick'");
    target.buyProductWidth = finder.castView(view, R.id.buy_product_width, "field 'buyProductWidth'", TextView.class);
    widthView = view;
    widthView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_product_length, "field 'buyProductLength' and method 'onClick'");
    target.buyProductLength = finder.castView(view, R.id.buy_product_length, "field 'buyProductLength'", TextView.class);
    lengthView = view;
    lengthView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Space, style, color and made are display-only and are bound without listeners.
    target.buyProductSpace = finder.findRequiredViewAsType(source, R.id.buy_product_space, "field 'buyProductSpace'", TextView.class);
    target.buyProductStyle = finder.findRequiredViewAsType(source, R.id.buy_product_style, "field 'buyProductStyle'", TextView.class);
    target.buyProductColor = finder.findRequiredViewAsType(source, R.id.buy_product_color, "field 'buyProductColor'", TextView.class);
    target.buyProductMade = finder.findRequiredViewAsType(source, R.id.buy_product_made, "field 'buyProductMade'", TextView.class);
    // The params title is clickable, while the params container and the series views below it are
    // plain bindings.
    view = finder.findRequiredView(source, R.id.tv_buy_product_params_title, "field 'buyProductParamsTitle' and method 'onClick'");
    target.buyProductParamsTitle = finder.castView(view, R.id.tv_buy_product_params_title, "field 'buyProductParamsTitle'", TextView.class);
    paramsTitleView = view;
    paramsTitleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.buyProductDetailParams = finder.findRequiredViewAsType(source, R.id.ll_buy_product_detail_params, "field 'buyProductDetailParams'", LinearLayout.class);
    target.buyProductSeriesTitle = finder.findRequiredViewAsType(source, R.id.tv_buy_product_series_title, "field 'buyProductSeriesTitle'", TextView.class);
    target.buyProductSeries = finder.findRequiredViewAsType(source, R.id.ngv_buy_product_series, "field 'buyProductSeries'", NRollGridView.class);
    target.buyProductDetailImageTitle = finder.findRequiredViewAsType(source, R.id.tv_buy_product_detail_image_title, "field 'buyProductDetailImageTitle'", TextView.class);
    // The five views from here through add-to-cart are all clickable; cartNum, bound after them,
    // is not.
    view = finder.findRequiredView(source, R.id.tv_buy_product_service, "field 'buyProductService' and method 'onClick'");
    target.buyProductService = finder.castView(view, R.id.tv_buy_product_service, "field 'buyProductService'", TextView.class);
    serviceView = view;
    serviceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_product_shop, "field 'buyProductShop' and method 'onClick'");
    target.buyProductShop = finder.castView(view, R.id.tv_buy_product_shop, "field 'buyProductShop'", TextView.class);
    shopView = view;
    shopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_product__favorite, "field 'buyProductFavorite' and method 'onClick'");
    target.buyProductFavorite = finder.castView(view, R.id.tv_buy_product__favorite, "field 'buyProductFavorite'", TextView.class);
    favoriteView = view;
    favoriteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_buy_product_cart, "field 'buyProductCart' and method 'onClick'");
    target.buyProductCart = finder.castView(view, R.id.tv_buy_product_cart, "field 'buyProductCart'", TextView.class);
    cartView = view;
    cartView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_to_cart, "field 'buyProductAddCart' and method 'onClick'");
    target.buyProductAddCart = finder.castView(view, R.id.btn_add_to_cart, "field 'buyProductAddCart'", Button.class);
    addCartView = view;
    addCartView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound last, so it is assigned only when every earlier lookup has succeeded.
    target.cartNum = finder.findRequiredViewAsType(source, R.id.product_cart_num, "field 'cartNum'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of dereferencing the already-cleared
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the activity's fields first is harmless because the listener removal below uses the
    // binding's own View references, not these fields.
    target.buyProduct = null;
    target.buyProductDetailInfo = null;
    target.buyProductRecommend = null;
    target.toolbar = null;
    target.mainScrollView = null;
    target.mainLayout = null;
    target.buyProductBrandImage = null;
    target.buyProductImage = null;
    target.buyProductStock = null;
    target.buyProductParams = null;
    target.buyProductRemark = null;
    target.buyProductPrice = null;
    target.buyProductRetailPrice = null;
    target.buyProductServices = null;
    target.buyProductLightCount = null;
    target.buyProductHeight = null;
    target.buyProductWidth = null;
    target.buyProductLength = null;
    target.buyProductSpace = null;
    target.buyProductStyle = null;
    target.buyProductColor = null;
    target.buyProductMade = null;
    target.buyProductParamsTitle = null;
    target.buyProductDetailParams = null;
    target.buyProductSeriesTitle = null;
    target.buyProductSeries = null;
    target.buyProductDetailImageTitle = null;
    target.buyProductService = null;
    target.buyProductShop = null;
    target.buyProductFavorite = null;
    target.buyProductCart = null;
    target.buyProductAddCart = null;
    target.cartNum = null;

    // Each setOnClickListener(null) drops the listener and, with it, the captured target; the View
    // reference is then nulled so the binding itself holds no view.
    buyProductView.setOnClickListener(null);
    buyProductView = null;
    detailInfoView.setOnClickListener(null);
    detailInfoView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    productImageView.setOnClickListener(null);
    productImageView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    widthView.setOnClickListener(null);
    widthView = null;
    lengthView.setOnClickListener(null);
    lengthView = null;
    paramsTitleView.setOnClickListener(null);
    paramsTitleView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
    shopView.setOnClickListener(null);
    shopView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    cartView.setOnClickListener(null);
    cartView = null;
    addCartView.setOnClickListener(null);
    addCartView = null;

    // Clearing target last marks the binding as unbound for the null check at the top.
    this.target = null;
  }
}
