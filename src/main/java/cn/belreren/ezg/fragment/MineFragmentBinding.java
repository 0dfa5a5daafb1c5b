/*
 * Binds nineteen views of a MineFragment's layout into its fields and puts a debouncing click
 * listener on fourteen of them. All fourteen forward to the single target.onClick, which therefore
 * has to branch on the clicked view. Five views get no listener: mineAvatar, mineName,
 * mintNotPayNum, mineNotShipmentNum and mineNotReceivingNum. Each clickable view is also kept in a
 * private field, so unbind can detach its listener after the fragment's fields are nulled. The
 * constructor must run once the source view tree exists; unbind may then run once, and a second
 * call throws IllegalStateException.
 */
package cn.belreren.ezg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragmentBinding<T extends MineFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * This field and the thirteen View fields below hold the raw clickable views, one per listener.
   * With them, unbind can remove each listener even though the matching target field has already
   * been set to null.
   */
  private View mineUserInfoView;

  private View mineSettingView;

  private View mineNewsView;

  private View mineNewProductView;

  private View mineAttentionProductView;

  private View mineFootprintView;

  private View mineAddrView;

  private View mineInfoRlView;

  private View mintNotPayView;

  private View mineNotShipmentView;

  private View mineNotReceivingView;

  private View mineOrderView;

  private View mineLogisticsView;

  private View tvMinePerformanceView;

  /**
   * source is the root handed to Finder for every lookup. target is final because each anonymous
   * listener captures it.
   */
  public MineFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Plain bindings use findRequiredViewAsType, which finds and casts in one step. A missing id
    // or a wrong type throws, and the message names the field from the description string.
    target.mineAvatar = finder.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'mineAvatar'", CircleImageView.class);
    target.mineName = finder.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'mineName'", TextView.class);
    // Reused for every clickable view: each is looked up uncast, cast into its target field,
    // copied into its private field and then given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_mine_user_info, "field 'mineUserInfo' and method 'onClick'");
    target.mineUserInfo = finder.castView(view, R.id.tv_mine_user_info, "field 'mineUserInfo'", TextView.class);
    mineUserInfoView = view;
    // DebouncingOnClickListener drops a click that arrives before clicks are re-enabled on the
    // main thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mine_setting, "field 'mineSetting' and method 'onClick'");
    target.mineSetting = finder.castView(view, R.id.iv_mine_setting, "field 'mineSetting'", ImageView.class);
    mineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mine_news, "field 'mineNews' and method 'onClick'");
    target.mineNews = finder.castView(view, R.id.iv_mine_news, "field 'mineNews'", ImageView.class);
    mineNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mine_new_product, "field 'mineNewProduct' and method 'onClick'");
    target.mineNewProduct = finder.castView(view, R.id.iv_mine_new_product, "field 'mineNewProduct'", ImageView.class);
    mineNewProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_attention_product, "field 'mineAttentionProduct' and method 'onClick'");
    target.mineAttentionProduct = finder.castView(view, R.id.tv_mine_attention_product, "field 'mineAttentionProduct'", TextView.class);
    mineAttentionProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_footprint, "field 'mineFootprint' and method 'onClick'");
    target.mineFootprint = finder.castView(view, R.id.tv_mine_footprint, "field 'mineFootprint'", TextView.class);
    mineFootprintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_addr, "field 'mineAddr' and method 'onClick'");
    target.mineAddr = finder.castView(view, R.id.tv_mine_addr, "field 'mineAddr'", TextView.class);
    mineAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // mineInfoRl is bound as a RelativeLayout; castView throws if the layout puts a different
    // widget type at this id.
    view = finder.findRequiredView(source, R.id.mine_info_rl, "field 'mineInfoRl' and method 'onClick'");
    target.mineInfoRl = finder.castView(view, R.id.mine_info_rl, "field 'mineInfoRl'", RelativeLayout.class);
    mineInfoRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These three views are display-only and get no listener, so they have no private copy and
    // unbind only nulls them.
    target.mintNotPayNum = finder.findRequiredViewAsType(source, R.id.tv_mint_not_pay_num, "field 'mintNotPayNum'", TextView.class);
    target.mineNotShipmentNum = finder.findRequiredViewAsType(source, R.id.tv_mine_not_shipment_num, "field 'mineNotShipmentNum'", TextView.class);
    target.mineNotReceivingNum = finder.findRequiredViewAsType(source, R.id.tv_mine_not_receiving_num, "field 'mineNotReceivingNum'", TextView.class);
    // From here on, each clickable view reuses the local view variable. Its previous value is
    // already stored in the matching private field, so overwriting it loses nothing.
    view = finder.findRequiredView(source, R.id.rl_mint_not_pay, "field 'mintNotPay' and method 'onClick'");
    target.mintNotPay = finder.castView(view, R.id.rl_mint_not_pay, "field 'mintNotPay'", RelativeLayout.class);
    mintNotPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_not_shipment, "field 'mineNotShipment' and method 'onClick'");
    target.mineNotShipment = finder.castView(view, R.id.rl_mine_not_shipment, "field 'mineNotShipment'", RelativeLayout.class);
    mineNotShipmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_not_receiving, "field 'mineNotReceiving' and method 'onClick'");
    target.mineNotReceiving = finder.castView(view, R.id.rl_mine_not_receiving, "field 'mineNotReceiving'", RelativeLayout.class);
    mineNotReceivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_mine_order, "field 'mineOrder' and method 'onClick'");
    target.mineOrder = finder.castView(view, R.id.rl_mine_order, "field 'mineOrder'", RelativeLayout.class);
    mineOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_logistics, "field 'mineLogistics' and method 'onClick'");
    target.mineLogistics = finder.castView(view, R.id.tv_mine_logistics, "field 'mineLogistics'", TextView.class);
    mineLogisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tvMinePerformance is the last of the fourteen clickable views that unbind detaches below.
    view = finder.findRequiredView(source, R.id.tv_mine_performance, "field 'tvMinePerformance' and method 'onClick'");
    target.tvMinePerformance = finder.castView(view, R.id.tv_mine_performance, "field 'tvMinePerformance'", TextView.class);
    tvMinePerformanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Local copy of target. If unbind has already run, this.target is null and the call throws
    // instead of touching cleared fields.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All nineteen fields are nulled first, so the fragment stops holding views from this layout.
    // The listeners are removed afterwards through the private copies.
    target.mineAvatar = null;
    target.mineName = null;
    target.mineUserInfo = null;
    target.mineSetting = null;
    target.mineNews = null;
    target.mineNewProduct = null;
    target.mineAttentionProduct = null;
    target.mineFootprint = null;
    target.mineAddr = null;
    target.mineInfoRl = null;
    target.mintNotPayNum = null;
    target.mineNotShipmentNum = null;
    target.mineNotReceivingNum = null;
    target.mintNotPay = null;
    target.mineNotShipment = null;
    target.mineNotReceiving = null;
    target.mineOrder = null;
    target.mineLogistics = null;
    target.tvMinePerformance = null;

    // Removing each listener breaks the chain from view to listener to fragment that the captured
    // final target creates. Setting each private field to null then drops this binding's own view
    // references. For example, after unbind a tap on the rl_mine_order view no longer calls
    // target.onClick.
    mineUserInfoView.setOnClickListener(null);
    mineUserInfoView = null;
    mineSettingView.setOnClickListener(null);
    mineSettingView = null;
    mineNewsView.setOnClickListener(null);
    mineNewsView = null;
    mineNewProductView.setOnClickListener(null);
    mineNewProductView = null;
    mineAttentionProductView.setOnClickListener(null);
    mineAttentionProductView = null;
    mineFootprintView.setOnClickListener(null);
    mineFootprintView = null;
    mineAddrView.setOnClickListener(null);
    mineAddrView = null;
    mineInfoRlView.setOnClickListener(null);
    mineInfoRlView = null;
    mintNotPayView.setOnClickListener(null);
    mintNotPayView = null;
    mineNotShipmentView.setOnClickListener(null);
    mineNotShipmentView = null;
    mineNotReceivingView.setOnClickListener(null);
    mineNotReceivingView = null;
    mineOrderView.setOnClickListener(null);
    mineOrderView = null;
    mineLogisticsView.setOnClickListener(null);
    mineLogisticsView = null;
    tvMinePerformanceView.setOnClickListener(null);
    tvMinePerformanceView = null;

    // Cleared last, and this is the value the guard above checks, so a second unbind throws
    // IllegalStateException.
    this.target = null;
  }
}
