/*
 * Shows one refund of a bought order and lets the buyer edit it, cancel it or reach customer
 * service. onCreate takes the order and product ids, either from a refund passed as JSON or from
 * plain extras. Each onResume refetches the whole order, picks the product with the matching id
 * and renders its refund through showRefundInfo. A refund with status 4 shows its payout details.
 * Any other refund with an apply date gets a countdown that ticks once a second; the countdown
 * field holds it so that a new load or onDestroy can stop it. Cancelling calls the refund-detail
 * endpoint and hands the returned refund to OrderRefundDetailCloseActivity.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.api.OrderApi;
import cn.belreren.ezg.models.buy.BuyOrder;
import cn.belreren.ezg.models.buy.BuyOrderProduct;
import cn.belreren.ezg.models.buy.BuyOrderRefund;
import cn.belreren.ezg.models.buy.BuyOrderRefundDetail;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.DeleteConfirmDialog;
import cn.belreren.ezg.widget.ToastUtil;

import com.github.library.bubbleview.BubbleLinearLayout;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderRefundDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar_buy_order_refund_money)
    Toolbar toolbar;
    @BindView(R.id.btn_order_refund_edit)
    Button orderRefundEdit;
    @BindView(R.id.btn_order_refund_cancel)
    Button orderRefundCancel;
    @BindView(R.id.btn_order_refund_contact)
    Button orderRefundContact;
    private Context context;
    private OrderApi refundApi;
    private ProgressDialogAction loadingAction;
    /**
     * Replaced by the order fetch on every load. The click handlers and showRefundInfo read it, so
     * they rely on a refund having been set first.
     */
    private BuyOrderRefund refund;
    /**
     * Together with productId, this locates the refund inside the fetched order. loadOrder sends
     * orderId, and applyOrder matches on productId.
     */
    private String orderId;
    private String productId;
    /**
     * brandName and brandCode come from the matched product. closeRefund passes them on to the
     * close screen.
     */
    private String brandName;
    private String brandCode;
    /**
     * Holds only the latest one-second timer, because each tick replaces it with the next one.
     */
    private Subscription countdown;

    @BindView(R.id.tv_refund_apply_time)
    TextView refundApplyTime;
    @BindView(R.id.tv_refund_deal_time)
    TextView refundDealTime;
    @BindView(R.id.tv_buy_order_refund_detail_reason)
    TextView buyOrderRefundDetailReason;
    @BindView(R.id.tv_buy_order_refund_detail_code)
    TextView buyOrderRefundDetailCode;
    @BindView(R.id.tv_buy_order_refund_time)
    TextView buyOrderRefundTime;
    @BindView(R.id.tv_buy_order_refund_detail_code_1)
    TextView buyOrderRefundDetailCode1;
    @BindView(R.id.tv_buy_order_refund_detail_deal)
    TextView detailDeal;
    @BindView(R.id.tv_buy_order_refund_detail_deal_info)
    TextView buyOrderRefundDetailDealInfo;
    @BindView(R.id.ll_refund_detail_end_status)
    BubbleLinearLayout refundDetailEndStatus;
    @BindView(R.id.ll_refund_action)
    LinearLayout refundAction;
    @BindView(R.id.tv_refund_complete_time)
    TextView refundCompleteTime;
    @BindView(R.id.tv_buy_order_refund_detail_price)
    TextView buyOrderRefundDetailPrice;
    @BindView(R.id.tv_buy_order_refund_detail_account)
    TextView buyOrderRefundDetailAccount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund_detail);
        ButterKnife.bind(this);

        context = this;
        loadingAction = new ProgressDialogAction(this.context);
        RetrofitManager manager = new RetrofitManager();
        refundApi = manager.createService(OrderApi.class);

        initViews();

        // The refund may arrive as a JSON extra. Without one, the order and product ids come from
        // their own extras instead.
        refund = new Gson().fromJson(getIntent().getStringExtra("refundData"), BuyOrderRefund.class);
        if (refund == null) {
            orderId = getIntent().getStringExtra("orderId");
            productId = getIntent().getStringExtra("productId");
        } else {
            orderId = refund.getOrderId();
            productId = refund.getProductId();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the order every time the screen comes
        // back to the front.
        loadOrder();
    }

    @Override
    protected void onDestroy() {
        // The countdown chain would hold this screen and keep touching its views.
        if (countdown != null) countdown.unsubscribe();
        super.onDestroy();
    }

    private void initViews() {
        setupToolbar();
    }

    private void showRefundInfo() {
        // Each load starts its own countdown; the one of an earlier load stops.
        if (countdown != null) countdown.unsubscribe();
        String applyDate = "";
        if (refund.getApplyDate() != null) {
            applyDate = FormatUtils.formatTimestamp(refund.getApplyDate());
        }
        refundApplyTime.setText(applyDate);

        // The format string receives the refund reason first, then the refund money.
        String info = String.format(context.getString(R.string.buy_order_refund_detail_reason), refund.getRefundReason(), refund.getRefundMoney());
        buyOrderRefundDetailReason.setText(info);
        buyOrderRefundDetailCode.setText(String.format(context.getString(R.string.buy_order_refund_code), refund.getRefundCode()));

        // Status 4 is drawn as a completed refund: the end-status box, completion time, payout
        // amount, masked account and refund code are shown.
        if (refund.getStatus() == 4) {
            refundDetailEndStatus.setVisibility(View.VISIBLE);
            refundCompleteTime.setVisibility(View.VISIBLE);
            refundDealTime.setText(FormatUtils.formatTimestamp(refund.getRefundTime()));
            refundCompleteTime.setText(FormatUtils.formatTimestamp(refund.getRefundTime()));

            buyOrderRefundDetailPrice.setText(String.format(context.getString(R.string.buy_order_refund_price_1), refund.getRefundMoney()));

            String account = refund.getPayIntAliPayCode();
            // Masks the account as two asterisks plus its last four characters, so 1234567890
            // becomes **7890. Accounts of five characters or fewer show blank text.
            if (account != null && account.length() > 5) {
                String maskedAccount = "**" + account.substring(account.length() - 4, account.length());
                buyOrderRefundDetailAccount.setText(String.format(context.getString(R.string.buy_order_refund_account), maskedAccount));
            } else {
                buyOrderRefundDetailAccount.setText("");
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("");
            Date date = new Date(refund.getRefundTime());
            String dateText = dateFormat.format(date);
            buyOrderRefundTime.setText(String.format(context.getString(R.string.buy_order_refund_time), dateText));
            buyOrderRefundDetailCode1.setText(String.format(context.getString(R.string.buy_order_refund_code), refund.getRefundCode()));
            // Once the status is 4, the edit, cancel and contact actions are hidden.
            refundAction.setVisibility(View.GONE);
            detailDeal.setText(R.string.buy_order_refund_detail_status_sure);
            buyOrderRefundDetailDealInfo.setText(String.format(context.getString(R.string.buy_order_refund_deal_info_sure), refund.getRefundMoney()));
        } else if (refund.getApplyDate() != null) {
            // Drawing once before starting the timer fills the text right away, since the timer's
            // first tick only comes a second later.
            showCountdown(context.getString(R.string.buy_order_refund_deal_info), refund.getApplyDate());
            startCountdown(context.getString(R.string.buy_order_refund_deal_info), refund.getApplyDate());
            refundDealTime.setText(FormatUtils.formatTimestamp(refund.getApplyDate()));
        }
    }


    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadOrder() {
        // Shows the progress dialog on subscribe and handles the reply on the main thread. The
        // subscription is added to the base class's subscriptions.
        Subscription subscription = refundApi.fetchOrder(orderId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, this.context) {
                    @Override
                    public void onNext(Object o) {
                        applyOrder((BuyOrder) o);
                    }

                    /**
                     * 订单信息初始化
                     */
                    public void applyOrder(BuyOrder order) {
                        // A null order leaves the screen as it was.
                        if (order == null) return;

                        // Only the first product whose id equals productId is used. If none
                        // matches, refund and the views keep their previous state.
                        for (BuyOrderProduct product : order.getEzgOrderdetailsArr()) {
                            if (product.getProductID().equals(productId)) {
                                brandCode = product.getBrandCode();
                                refund = product.getEzgRefund();
                                brandName = product.getProductDetail().getBrandName();
                                // refund must be assigned before this call, because showRefundInfo
                                // reads the field rather than taking a parameter.
                                showRefundInfo();
                                break;
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }


    @OnClick({R.id.btn_order_refund_edit, R.id.btn_order_refund_cancel, R.id.btn_order_refund_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_order_refund_edit:
                // Sends the refund's order, detail, product and refund ids, quantity and money to
                // the refund form as one JSON map in the data extra, with isAdd set to 0. This
                // screen then finishes.
                Intent intent = new Intent(context, OrderRefundActivity.class);
                Map<String, String> params = new HashMap<>();
                params.put("isAdd", "0");
                params.put("orderId", refund.getOrderId());
                params.put("orderDetailId", refund.getOrderDetailId());
                params.put("brandName", "");
                params.put("productId", refund.getProductId());
                params.put("productQty", "" + refund.getProductQty());
                params.put("refundId", refund.getRefundId());
                params.put("refundMoney", String.valueOf(refund.getRefundMoney()));
                intent.putExtra("data", new Gson().toJson(params));
                startActivity(intent);
                this.finish();
                break;
            case R.id.btn_order_refund_cancel:
                // Asks for confirmation first: choice 1 runs closeRefund and then dismisses, and
                // choice 0 only dismisses.
                final DeleteConfirmDialog deleteDialog = new DeleteConfirmDialog(context);
                deleteDialog.show();
                deleteDialog.setTitle("");
                deleteDialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(int which) {
                        switch (which) {
                            case 0:
                                deleteDialog.dismiss();
                                break;
                            case 1:
                                closeRefund();
                                deleteDialog.dismiss();
                                break;
                        }
                    }
                });
                break;
            case R.id.btn_order_refund_contact:
                // Opens the customer service screen and finishes this one.
                startActivity(new Intent(context, OrderRefundServiceActivity.class));
                finish();
                break;
        }
    }

    /**
     * 取消退货退款申请
     */
    private void closeRefund() {
        // Sends the current refund id to the refund-detail endpoint. The reply carries a message,
        // shown as a 1300 ms toast, and the updated refund.
        Subscription subscription = refundApi.fetchRefundDetail(refund.getRefundId())
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, this.context) {
                    @Override
                    public void onNext(Object o) {
                        handleRefundDetail((BuyOrderRefundDetail) o);
                    }

                    public void handleRefundDetail(BuyOrderRefundDetail refundDetail) {
                        ToastUtil.showToast(context, refundDetail.getMessage(), 1300);
                        Intent intent = new Intent(context, OrderRefundDetailCloseActivity.class);
                        // The returned refund is given this screen's brand name and status 2
                        // before being sent as the refundData extra.
                        // OrderRefundDetailCloseActivity parses it together with brandId.
                        refund = refundDetail.getEzgRefund();
                        refund.setBrandName(brandName);
                        refund.setStatus(2);
                        intent.putExtra("brandId", brandCode);
                        intent.putExtra("refundData", new Gson().toJson(refund));
                        startActivity(intent);
                        finish();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 申请时间后六天时间倒计时
     */
    private void showCountdown(String hint, Long applyTime) {
        Date
                date = new Date(applyTime);
        // closeTime is local midnight six days after the apply day. For example, an application
        // made at 15:30:00 on day D gives D+6 at 15:30, minus 15 h 30 min, which is D+6 at 00:00.
        Long sixDaysLater = applyTime + 6 * 24 * 60 * 60 * 1000;
        Long closeTime = sixDaysLater - (date.getHours() * 60 * 60 + date.getMinutes() * 60 + date.getSeconds()) * 1000;
        Long interval = closeTime - new Date().getTime();
        // Splits the remaining milliseconds into whole units. For example, 90,061,000 ms gives 1
        // day, and the remaining 3,661,000 ms give 1 hour, 1 minute and 1 second.
        int day = (int) (interval / 1000 / 60 / 60 / 24);
        int hour = (int) ((interval - day * 1000 * 60 * 60 * 24) / 1000 / 60 / 60);
        int min = (int) (interval - day * 1000 * 60 * 60 * 24 - hour * 1000 * 60 * 60) / 1000 / 60;
        int second = (int) (interval - day * 1000 * 60 * 60 * 24 - hour * 1000 * 60 * 60 - min * 60 * 1000) / 1000;
        // Once the deadline has passed, every unit is shown as zero instead of a negative value.
        if (day < 0 || hour < 0 || min < 0) {
            day = 0;
            hour = 0;
            min = 0;
            second = 0;
        }
        buyOrderRefundDetailDealInfo.setText(String.format(hint, day, hour, min, second));
    }

    /**
     * Builds the repeating tick from one-shot timers. Each one-second timer redraws the text and
     * then starts the next, storing it in countdown, so unsubscribing that field stops the whole
     * chain.
     */
    private void startCountdown(final String hint, final Long applyTime) {
        //rx实现每隔一秒执行
        countdown = Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<Object>(this.context) {
                    @Override
                    public void onNext(Object val) {
                        showCountdown(hint, applyTime);
                        startCountdown(hint, applyTime);
                    }
                });
    }
}
