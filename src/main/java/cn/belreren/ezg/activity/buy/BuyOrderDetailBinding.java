/*
 * Binds OrderDetailActivity's order-detail views. The constructor resolves nineteen required views
 * from source through the Finder and assigns them to the activity. It routes clicks from the
 * cancel text and from the contact-seller and pay buttons to the activity's single onClick(View).
 * unbind clears every assigned field, detaches the three listeners and drops target, after which
 * any further unbind call fails. Between the two calls the activity can rely on each bound field
 * being non-null; after unbind it cannot.
 */
package cn.belreren.ezg.activity.buy;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.belreren.ezg.R;
import cn.belreren.ezg.widget.NRollListView;

public class BuyOrderDetailBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The three View fields mirror the clickable target fields, so unbind can remove their listeners
   * after those target fields are already null.
   */
  private View cancelView;

  private View contactSellerView;

  private View payView;

  /**
   * target is final because each anonymous listener captures it; that capture links every
   * clickable view to the activity until unbind clears the listener.
   */
  public BuyOrderDetailBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type, and the field
    // description goes into the message. Views bound before the failure stay assigned, and their
    // listeners stay set.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar_buy_order_detail, "field 'toolbar'", Toolbar.class);
    target.buyOrderPayStatus = finder.findRequiredViewAsType(source, R.id.tv_buy_order_pay_status, "field 'buyOrderPayStatus'", TextView.class);
    target.buyOrderCloseTime = finder.findRequiredViewAsType(source, R.id.tv_buy_order_close_time, "field 'buyOrderCloseTime'", TextView.class);
    target.deliveryName = finder.findRequiredViewAsType(source, R.id.tv_delivery_name, "field 'deliveryName'", TextView.class);
    target.deliveryPhone = finder.findRequiredViewAsType(source, R.id.tv_delivery_phone, "field 'deliveryPhone'", TextView.class);
    target.buyOrderDetailAddress = finder.findRequiredViewAsType(source, R.id.tv_buy_order_detail_address, "field 'buyOrderDetailAddress'", TextView.class);
    target.logisticsName = finder.findRequiredViewAsType(source, R.id.tv_logistics_name, "field 'logisticsName'", TextView.class);
    target.logisticsPhone = finder.findRequiredViewAsType(source, R.id.tv_logistics_phone, "field 'logisticsPhone'", TextView.class);
    target.buyOrderBrandName = finder.findRequiredViewAsType(source, R.id.tv_buy_order_brand_name, "field 'buyOrderBrandName'", TextView.class);
    target.buyOrderProductListView = finder.findRequiredViewAsType(source, R.id.nlv_buy_order_product, "field 'buyOrderProductListView'", NRollListView.class);
    target.buyOrderCode = finder.findRequiredViewAsType(source, R.id.tv_buy_order_code, "field 'buyOrderCode'", TextView.class);
    target.buyOrderAddTime = finder.findRequiredViewAsType(source, R.id.tv_buy_order_add_time, "field 'buyOrderAddTime'", TextView.class);
    target.buyOrderPayTime = finder.findRequiredViewAsType(source, R.id.tv_buy_order_pay_time, "field 'buyOrderPayTime'", TextView.class);
    target.buyOrderShipmentTime = finder.findRequiredViewAsType(source, R.id.tv_buy_order_shipment_time, "field 'buyOrderShipmentTime'", TextView.class);
    View view;
    // findRequiredView and castView are split so the same raw View can be kept in cancelView for
    // listener removal, while the typed TextView goes to the activity.
    view = finder.findRequiredView(source, R.id.tv_buy_order_cancel, "field 'buyOrderCancel' and method 'onClick'");
    target.buyOrderCancel = finder.castView(view, R.id.tv_buy_order_cancel, "field 'buyOrderCancel'", TextView.class);
    cancelView = view;
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three handlers forward the clicked view, which is all the shared onClick(View)
        // receives to tell cancel, contact and pay apart.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_order_contact_seller, "field 'buyOrderContactSeller' and method 'onClick'");
    target.buyOrderContactSeller = finder.castView(view, R.id.btn_buy_order_contact_seller, "field 'buyOrderContactSeller'", Button.class);
    contactSellerView = view;
    contactSellerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_order_pay, "field 'buyOrderPay' and method 'onClick'");
    target.buyOrderPay = finder.castView(view, R.id.btn_buy_order_pay, "field 'buyOrderPay'", Button.class);
    payView = view;
    payView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.buyOrderPayInfo = finder.findRequiredViewAsType(source, R.id.tv_buy_order_pay_info, "field 'buyOrderPayInfo'", TextView.class);
    target.brandRemark = finder.findRequiredViewAsType(source, R.id.tv_buy_order_brand_remark, "field 'brandRemark'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the exception stops a second pass from dereferencing
    // the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.buyOrderPayStatus = null;
    target.buyOrderCloseTime = null;
    target.deliveryName = null;
    target.deliveryPhone = null;
    target.buyOrderDetailAddress = null;
    target.logisticsName = null;
    target.logisticsPhone = null;
    target.buyOrderBrandName = null;
    target.buyOrderProductListView = null;
    target.buyOrderCode = null;
    target.buyOrderAddTime = null;
    target.buyOrderPayTime = null;
    target.buyOrderShipmentTime = null;
    target.buyOrderCancel = null;
    target.buyOrderContactSeller = null;
    target.buyOrderPay = null;
    target.buyOrderPayInfo = null;
    target.brandRemark = null;

    // Removing the listener releases the captured target, so a view that outlives the activity no
    // longer keeps it reachable.
    cancelView.setOnClickListener(null);
    cancelView = null;
    contactSellerView.setOnClickListener(null);
    contactSellerView = null;
    payView.setOnClickListener(null);
    payView = null;

    this.target = null;
  }
}
