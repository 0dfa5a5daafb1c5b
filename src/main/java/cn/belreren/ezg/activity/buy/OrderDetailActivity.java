/*
 * Shows one purchase order, fetched by the id passed in the intent, and offers the actions its
 * check state allows. Each resume calls loadOrder, whose reply is stored in order and drawn by
 * showOrder. showOrder picks labels, buttons and an optional once-a-second countdown from the
 * state, then rebuilds the product list. Clicks on the cancel view and the pay button branch on
 * the same state: cancel, delete, confirm receipt, buy again, or fetch a payment string that the
 * Alipay SDK handles on a worker thread, with the result coming back through payHandler.
 * Successful cancel, receipt or payment reload the order, so the screen redraws from a fresh fetch
 * instead of editing its views. The countdown field and the orderClosed flag are shared by
 * showOrder, the timer chain and onDestroy.
 */
package cn.belreren.ezg.activity.buy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.adapter.buy.BuyOrderDetailAdapter;
import cn.belreren.ezg.api.OrderApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.AliPayResult;
import cn.belreren.ezg.models.buy.BuyAliPayUrl;
import cn.belreren.ezg.models.buy.BuyOrder;
import cn.belreren.ezg.models.buy.BuyOrderProduct;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.DeleteConfirmDialog;
import cn.belreren.ezg.widget.NRollListView;
import cn.belreren.ezg.widget.ToastUtil;

import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Holds this activity; it serves as the Context for dialogs, toasts, strings, intents and
     * request subscribers.
     */
    private Context context;
    /**
     * Built in onCreate; every request this screen makes goes through it.
     */
    private OrderApi orderApi;
    /**
     * Shared progress action: each request runs it on subscribe and also hands it to its
     * DialogSubscriber.
     */
    private ProgressDialogAction loadingAction;

    /**
     * Read once from the "orderId" intent extra and sent to fetchOrder on every load; it is null
     * when the extra is absent.
     */
    private String orderId;
    /**
     * Null until the first load delivers an order, so onClick ignores clicks until then; each
     * later non-null reply replaces it.
     */
    private BuyOrder order;
    private BuyOrderDetailAdapter adapter;
    /**
     * Set by states 4 and 5 in showOrder and never cleared in this class, so once it is set, no
     * countdown tick runs for the rest of this screen's life, even after a reload.
     */
    private boolean orderClosed = false;
    /**
     * Collects the subscription of each request started on this screen.
     */
    private List<Subscription> requestSubscriptions = new ArrayList<Subscription>();
    /**
     * Newest one-second timer of the countdown chain; each tick replaces it, and showOrder and
     * onDestroy unsubscribe it.
     */
    private Subscription countdown;

    @BindView(R.id.toolbar_buy_order_detail)
    Toolbar toolbar;

    @BindView(R.id.nlv_buy_order_product)
    NRollListView buyOrderProductListView;

    @BindView(R.id.tv_buy_order_pay_info)
    TextView buyOrderPayInfo;

    @BindView(R.id.tv_buy_order_pay_status)
    TextView buyOrderPayStatus;

    @BindView(R.id.tv_buy_order_close_time)
    TextView buyOrderCloseTime;

    @BindView(R.id.btn_buy_order_pay)
    Button buyOrderPay;

    @BindView(R.id.tv_buy_order_cancel)
    TextView buyOrderCancel;

    @BindView(R.id.tv_delivery_name)
    TextView deliveryName;

    @BindView(R.id.tv_delivery_phone)
    TextView deliveryPhone;

    @BindView(R.id.tv_buy_order_detail_address)
    TextView buyOrderDetailAddress;

    @BindView(R.id.tv_logistics_name)
    TextView logisticsName;

    @BindView(R.id.tv_logistics_phone)
    TextView logisticsPhone;

    @BindView(R.id.tv_buy_order_brand_remark)
    TextView brandRemark;

    @BindView(R.id.btn_buy_order_contact_seller)
    Button buyOrderContactSeller;

    @BindView(R.id.tv_buy_order_brand_name)
    TextView buyOrderBrandName;

    @BindView(R.id.tv_buy_order_code)
    TextView buyOrderCode;

    @BindView(R.id.tv_buy_order_add_time)
    TextView buyOrderAddTime;

    @BindView(R.id.tv_buy_order_pay_time)
    TextView buyOrderPayTime;

    @BindView(R.id.tv_buy_order_shipment_time)
    TextView buyOrderShipmentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        context = this;
        // Created before the first load, because onResume runs after onCreate and loadOrder needs
        // the service.
        orderApi = new RetrofitManager().createService(OrderApi.class);
        loadingAction = new ProgressDialogAction(context);

        orderId = getIntent().getStringExtra("orderId");

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from another screen redraws whatever
        // state the server now reports.
        loadOrder();
    }

    @Override
    protected void onDestroy() {
        // The countdown chain would hold this screen and keep touching its views.
        if (countdown != null) countdown.unsubscribe();
        super.onDestroy();
    }

    private void initViews() {
        initToolbar();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // Hides the default action bar title; the navigation icon below just closes this screen.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each load redraws the whole screen from the response. The subscription is kept in
     * requestSubscriptions with the other requests.
     */
    private void loadOrder() {
        // onNext casts the reply to BuyOrder; a null order keeps the previous one on screen and
        // skips the redraw.
        Subscription subscription = orderApi.fetchOrder(orderId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object object) {
                        bindOrder((BuyOrder) object);
                    }

                    public void bindOrder(BuyOrder order) {
                        if (order != null) {
                            OrderDetailActivity.this.order = order;
                            showOrder();
                        }
                    }
                });
        requestSubscriptions.add(subscription);
    }

    private void showOrder() {
        double price = 0.00d;
        int qty = 0;
        // Sums quantity times dealer purchase price for each line, treating an empty price as
        // zero; both quantity and price arrive as strings. Lines with qty "2" at "10.5" and qty
        // "1" at "" give price 21.0 and qty 3.
        for (BuyOrderProduct product : order.getEzgOrderdetailsArr()) {
            price += Integer.valueOf(product.getProductQty()).intValue() *
                    Double.parseDouble(product.getProductDetail().getDealerPurchasePrice().equals("") ?
                            "0" : product.getProductDetail().getDealerPurchasePrice());
            qty += Integer.valueOf(product.getProductQty()).intValue();
        }

        brandRemark.setText(order.getRemarks());

        // The price is preformatted to two decimals, so 21.0 becomes "21.00" in the total string
        // next to the item count.
        String info = String.format(context.getString(R.string.buy_order_total), qty, String.format("%.2f", price));
        buyOrderPayInfo.setText(info);

        // Both action buttons start hidden so that only the current state's case can make them
        // visible again, even on a reload after a state change. The countdown of an earlier load
        // stops; the current state's case starts its own.
        if (countdown != null) countdown.unsubscribe();
        buyOrderPay.setVisibility(View.GONE);
        buyOrderCancel.setVisibility(View.GONE);
        // States 0 to 5 each set their own status text and buttons; any other value leaves both
        // buttons hidden and only the shared fields below drawn.
        switch (order.getIsCheckState()) {
            // State 0: pay and cancel are offered and a two-hour countdown from the add date
            // starts, but only when the add date is known.
            case 0:
                if (order.getAddDate() != null) {
                    buyOrderPayStatus.setText(context.getString(R.string.buy_order_tip_pay));
                    buyOrderPay.setVisibility(View.VISIBLE);
                    buyOrderPay.setText(R.string.buy_order_payment);
                    buyOrderCancel.setVisibility(View.VISIBLE);
                    scheduleCountdown(context.getString(R.string.buy_order_auto_cancel), order.getAddDate(), 0);
                }
                break;
            // States 1 and 2 offer no action; the close-time view shows a fixed label instead of a
            // countdown.
            case 1:
                buyOrderPayStatus.setText(context.getString(R.string.buy_order_tip_paied));
                buyOrderCloseTime.setVisibility(View.VISIBLE);
                buyOrderCloseTime.setText(R.string.buy_order_wait_sure);
                break;
            case 2:
                buyOrderPayStatus.setText(context.getString(R.string.buy_order_tip_sure));
                buyOrderCloseTime.setVisibility(View.VISIBLE);
                buyOrderCloseTime.setText(R.string.buy_shipment);
                break;
            // State 3 offers confirm receipt when a delivery date exists; the settlement countdown
            // from that date runs only when pay type is not 1.
            case 3:
                if (order.getDeliveryDate() != null) {
                    buyOrderPayStatus.setText(context.getString(R.string.buy_order_tip_shipment));
                    buyOrderPay.setVisibility(View.VISIBLE);
                    buyOrderPay.setText(R.string.buy_order_received);

                    if (order.getIsPayType() != 1)
                        scheduleCountdown(context.getString(R.string.buy_order_auto_refund), order.getDeliveryDate(), 3);
                }
                break;
            case 4:
                // States 4 and 5 stop the countdown for good and turn the pay button into buy
                // again and the cancel view into delete. They also reuse the pay-time view for the
                // completion or close time, and the check after the switch leaves that view alone
                // for these states.
                orderClosed = true;
                buyOrderPayStatus.setText(context.getString(R.string.buy_order_tip_succeed));
                buyOrderPay.setVisibility(View.VISIBLE);
                buyOrderPay.setText(R.string.buy_order_again);
                buyOrderCloseTime.setVisibility(View.GONE);
                buyOrderCancel.setVisibility(View.VISIBLE);
                buyOrderCancel.setText(R.string.buy_order_del);

                info = order.getCompletionDate() != null ?
                        FormatUtils.formatTimestamp(order.getCompletionDate()) : "";
                buyOrderPayTime.setText(String.format(context.getString(R.string.buy_order_complete_time), info));

                buyOrderShipmentTime.setVisibility(View.GONE);
                break;
            case 5:
                orderClosed = true;
                buyOrderPayStatus.setText(context.getString(R.string.buy_order_tip_close));
                buyOrderPay.setVisibility(View.VISIBLE);
                buyOrderPay.setText(R.string.buy_order_again);
                buyOrderCancel.setVisibility(View.VISIBLE);
                buyOrderCancel.setText(R.string.buy_order_del);

                info = order.getCloseDate() != null ?
                        FormatUtils.formatTimestamp(order.getCloseDate()) : "";
                buyOrderPayTime.setText(String.format(context.getString(R.string.buy_order_close_time), info));

                buyOrderShipmentTime.setVisibility(View.GONE);

                // Shows the operator's action text when one is attached, otherwise a fixed label.
                if (order.getEzgOrderOperator() != null) {
                    buyOrderCloseTime.setText(order.getEzgOrderOperator().getOperatorAction());
                } else {
                    buyOrderCloseTime.setText("已关闭");
                }
                break;
        }

        deliveryName.setText(order.getDeliverName());
        deliveryPhone.setText(order.getDeliverPhone());
        buyOrderDetailAddress.setText(order.getDeliverInfo());

        // Splits "name(phone)" at the first "(" and the first ")": for "ABC(123456)" the phone
        // becomes "123456" and the name becomes the logistics label, a full-width colon and "ABC".
        // Text without both brackets is shown as it is, with an empty phone.
        info = order.getLogisticsInfo();
        String phone = "";
        if (info != null && info.contains("(") && info.contains(")")) {
            phone = info.substring(info.indexOf("(") + 1, info.indexOf(")"));
            info = context.getString(R.string.mine_addr_logistics_company) + "：" + info.substring(0, info.indexOf("("));
        }
        logisticsName.setText(info);
        logisticsPhone.setText(phone);

        // The brand name comes from the first product line; an empty or null list leaves the brand
        // view unchanged.
        if (order.getEzgOrderdetailsArr() != null && order.getEzgOrderdetailsArr().size() > 0)
            buyOrderBrandName.setText(order.getEzgOrderdetailsArr().get(0).getProductDetail().getBrandName());
        buyOrderCode.setText(String.format(context.getString(R.string.buy_order_code), order.getOrderId()));
        // A missing date still fills the format string, with an empty value, so the label stays
        // visible.
        if (order.getAddDate() != null)
            buyOrderAddTime.setText(String.format(context.getString(R.string.buy_order_create_time), FormatUtils.formatTimestamp(order.getAddDate())));
        else
            buyOrderAddTime.setText(String.format(context.getString(R.string.buy_order_create_time), ""));

        // Skipped for states 4 and 5 so the completion or close time written into this view in the
        // switch is not overwritten.
        if (order.getIsCheckState() != 4 && order.getIsCheckState() != 5) {
            if (order.getOnlinePayDate() != null)
                buyOrderPayTime.setText(String.format(context.getString(R.string.buy_order_code_pay_time), FormatUtils.formatTimestamp(order.getOnlinePayDate())));
            else
                buyOrderPayTime.setText(String.format(context.getString(R.string.buy_order_code_pay_time), ""));
        }
        // For states 4 and 5 this view was hidden above, so the text written here is not shown.
        if (order.getDeliveryDate() != null)
            buyOrderShipmentTime.setText(String.format(context.getString(R.string.buy_order_code_shipment_time), FormatUtils.formatTimestamp(order.getDeliveryDate())));
        else
            buyOrderShipmentTime.setText(String.format(context.getString(R.string.buy_order_code_shipment_time), ""));

        // Runs last so the adapter is built from the order stored by this load.
        showProducts();
    }

    private void showProducts() {
        // A new adapter on every load, given the state, pay type and pay date together with the
        // product lines.
        adapter = new BuyOrderDetailAdapter(
                context,
                order.getEzgOrderdetailsArr(),
                order.getIsCheckState(),
                order.getIsPayType(),
                order.getOnlinePayDate()
        );
        buyOrderProductListView.setAdapter(adapter);
        buyOrderProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, so it maps to the
                // clicked product line.
                Intent intent = new Intent(context, BuyProductDetailActivity.class);
                intent.putExtra("productId", order.getEzgOrderdetailsArr().get(position).getProductID());
                startActivity(intent);
            }
        });
    }

    /**
     * Works out the deadline for type 0 or 3, splits the time left into days, hours, minutes and
     * seconds, and writes them through text as a format string.
     */
    private void showCountdown(String text, Long from, int type) {
        String info;
        Long to = 0L;
        if (type == 0) {
            // unpaid orders close two hours after they were placed
            to = from + (1000 * 60 * 60 * 2);
        } else if (type == 3) {
            // shipped orders are settled at the start of the sixteenth day after delivery
            Date date = new Date(from);
            // At first this lands exactly 16 days after the delivery instant, at the same time of
            // day.
            to = from + (1000 * 60 * 60 * 24 * 16);
            // Subtracting the delivery time of day moves the target back to local midnight. A
            // delivery at 14:30:00 gives secondsOfDay = 52,200.
            long hour = date.getHours();
            long min = date.getMinutes();
            long second = date.getSeconds();
            long secondsOfDay = (hour * 60 * 60) + (min * 60) + second;
            to -= secondsOfDay * 1000;
        }
        // Negative once the deadline has passed; the time of day comes from the device clock.
        Long dif = to - (new Date()).getTime();
        long seconds = dif / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;
        int day = (int) days;
        // Each unit is what remains after the larger units are removed: 1 day, 3 h, 5 min and 9 s
        // left gives day 1, hour 3, min 5, sec 9.
        int hour = (int) ((dif - (day * 1000 * 60 * 60 * 24)) / 1000 / 60 / 60);
        int min = (int) (dif - day * 1000 * 60 * 60 * 24 - hour * 1000 * 60 * 60) / 1000 / 60;
        int sec = (int) (dif - day * 1000 * 60 * 60 * 24 - hour * 1000 * 60 * 60 - min * 60 * 1000) / 1000;

        // Once day, hour or min is negative the text is cleared. Type 0 passes hour, min and sec,
        // and type 3 passes days as the first format argument.
        if (day >= 0 && hour >= 0 && min >= 0) {
            if (type == 0) {
                info = String.format(text, hour, min, sec);
                buyOrderCloseTime.setText(info);
            } else if (type == 3) {
                info = String.format(text, day, hour, min, sec);
                buyOrderCloseTime.setText(info);
            }
        } else {
            buyOrderCloseTime.setText("");
        }
    }

    /**
     * Redraws once per tick until orderClosed is set, the next load shows the order or the screen
     * is destroyed. Each tick that still runs arms the next one before unsubscribing itself.
     */
    private void scheduleCountdown(String text, Long from, int type) {
        // orderClosed is checked here and again on each tick, so a load that shows state 4 or 5
        // ends the chain.
        if (orderClosed) return;

        // One delayed emission after one second, delivered on the main thread so showCountdown can
        // touch views.
        countdown = Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<Object>(context) {
                    @Override
                    public void onNext(Object object) {
                        // The next timer is armed and stored in countdown before this one
                        // unsubscribes, so the field points at the live link when showOrder or
                        // onDestroy stops it.
                        if (!orderClosed) {
                            showCountdown(text, from, type);
                            scheduleCountdown(text, from, type);
                        }
                        this.unsubscribe();
                    }
                });
    }

    @OnClick({R.id.tv_buy_order_cancel, R.id.btn_buy_order_contact_seller, R.id.btn_buy_order_pay})
    public void onClick(View view) {
        // Clicks before the first load, while order is still null, do nothing.
        if (order == null) return;

        switch (view.getId()) {
            case R.id.tv_buy_order_cancel:
                // showOrder relabels this view as delete for states 4 and 5, so it deletes there
                // and cancels in every other state.
                if (order.getIsCheckState() != 5 && order.getIsCheckState() != 4) {
                    confirmCancel(order.getOrderCode());
                } else {
                    confirmDelete(order.getOrderCode());
                }
                break;
            case R.id.btn_buy_order_contact_seller:
                // Opens the brand screen with state 2, passing the order's brand id as seqId.
                Intent intent = new Intent(context, BuyBrandActivity.class);
                intent.putExtra("state", 2);
                intent.putExtra("seqId", order.getBrandId());
                startActivity(intent);
                break;
            case R.id.btn_buy_order_pay:
                // State 0 pays, state 3 confirms receipt, states 4 and 5 buy again; other states
                // do nothing.
                if (order.getIsCheckState() == 0) {
                    requestPayUrl(order.getOrderCode());
                } else if (order.getIsCheckState() == 3) {
                    // only orders paid after this moment can be confirmed as received here
                    Long payDate = order.getOnlinePayDate();
                    Long compareDate = FormatUtils.parseDate("2016-09-05 23:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
                    if (payDate != null && payDate > compareDate) {
                        confirmReceive(order.getOrderCode());
                    } else {
                        // Shown when the pay date is missing or not after the cutoff above; any
                        // button on it only closes it.
                        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
                        dialog.show();
                        dialog.setTitle(context.getString(R.string.buy_order_before_order));
                        dialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                } else if (order.getIsCheckState() == 4 || order.getIsCheckState() == 5) {
                    copyOrder(order.getOrderCode());
                }
                break;
        }
    }

    /**
     * Asks first. Button 0 only closes the dialog; button 1 closes it and cancels by order code,
     * toasts the server message, and on status 200 reloads so showOrder redraws the new state.
     */
    private void confirmCancel(final String orderCode) {
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
        dialog.show();
        dialog.setTitle("确定取消订单吗");
        dialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(int which) {
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        break;
                    case 1:
                        dialog.dismiss();
                        Subscription subscription = orderApi.cancelOrder(orderCode)
                                .doOnSubscribe(loadingAction)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DialogSubscriber(loadingAction, context) {
                                    @Override
                                    public void onNext(Object object) {
                                        handleResponse((ResponseMessage) object);
                                    }

                                    public void handleResponse(ResponseMessage message) {
                                        ToastUtil.showToast(context, message.getMessage(), 1300);
                                        if (message.getStatus() == 200) {
                                            loadOrder();
                                        }
                                    }
                                });
                        requestSubscriptions.add(subscription);
                        break;
                }
            }
        });
    }

    /**
     * Same flow as confirmCancel but calls confirmReceipt; status 200 reloads the order, so the
     * screen moves to whatever state the server reports next.
     */
    private void confirmReceive(final String orderCode) {
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
        dialog.show();
        dialog.setTitle("卖家将收到您的货款，确认收货吗");
        dialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(int which) {
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        break;
                    case 1:
                        dialog.dismiss();
                        Subscription subscription = orderApi.confirmReceipt(orderCode)
                                .doOnSubscribe(loadingAction)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DialogSubscriber(loadingAction, context) {
                                    @Override
                                    public void onNext(Object object) {
                                        handleResponse((ResponseMessage) object);
                                    }

                                    public void handleResponse(ResponseMessage message) {
                                        ToastUtil.showToast(context, message.getMessage(), 1300);
                                        if (message.getStatus() == 200) {
                                            loadOrder();
                                        }
                                    }
                                });
                        requestSubscriptions.add(subscription);
                        break;
                }
            }
        });
    }

    /**
     * Unlike the other confirms, this dialog stays open while the request runs and closes in the
     * reply handler. Status 200 opens the order list with status 99 and finishes this screen.
     */
    private void confirmDelete(final String orderCode) {
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
        dialog.show();
        dialog.setTitle("确定删除订单吗");
        dialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(int which) {
                switch (which) {
                    case 0:
                        dialog.dismiss();
                        break;
                    case 1:
                        Subscription subscription = orderApi.deleteOrder(orderCode)
                                .doOnSubscribe(loadingAction)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DialogSubscriber(loadingAction, context) {
                                    @Override
                                    public void onNext(Object object) {
                                        handleResponse((ResponseMessage) object);
                                    }

                                    public void handleResponse(ResponseMessage message) {
                                        dialog.dismiss();
                                        ToastUtil.showToast(context, message.getMessage(), 1300);
                                        if (message.getStatus() == 200) {
                                            Intent intent = new Intent(context, OrderListActivity.class);
                                            intent.putExtra("status", 99);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                        requestSubscriptions.add(subscription);
                        break;
                }
            }
        });
    }

    /**
     * Sends buyAgain with the order code from onClick; the order on screen is not reloaded.
     */
    private void copyOrder(String orderId) {
        Subscription subscription = orderApi.buyAgain(orderId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object object) {
                        handleResponse((ResponseMessage) object);
                    }

                    // Shows the fixed copy-to-cart text on status 200, otherwise the reply's message.
                    public void handleResponse(ResponseMessage message) {
                        if (message.getStatus() == 200) {
                            ToastUtil.showToast(context, R.string.tip_add_cart_succeed_copy, 1300);
                        } else {
                            ToastUtil.showToast(context, message.getMessage(), 1300);
                        }
                    }
                });
        requestSubscriptions.add(subscription);
    }

    /**
     * Fetches the payment string for the order code and passes it straight to startAliPay.
     */
    private void requestPayUrl(String orderId) {
        Subscription subscription = orderApi.fetchAlipayUrl(orderId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object object) {
                        handleAliPayUrl((BuyAliPayUrl) object);
                    }

                    public void handleAliPayUrl(BuyAliPayUrl payUrl) {
                        startAliPay(payUrl.getPayUrl());
                    }
                });
        requestSubscriptions.add(subscription);
    }

    /**
     * pay returns only when the payment flow ends, so it is called on a new thread instead of the
     * main thread. The raw result string goes back to the main thread as message 1 on payHandler.
     */
    private void startAliPay(final String payUrl) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailActivity.this);
                String result = alipay.pay(payUrl, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" toasts and reloads to show the new state, "8000" only toasts,
                    // and any other status toasts the third message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(context, "支付成功", 1300);
                        loadOrder();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showToast(context, "支付结果确认中", 1300);
                    } else {
                        ToastUtil.showToast(context, "支付失败", 1300);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
