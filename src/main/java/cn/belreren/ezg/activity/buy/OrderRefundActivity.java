/*
 * Lets the user file a new refund request for an order item or change an existing one. The
 * intent's "data" extra is a JSON object parsed into refundParams, which supplies the amount, the
 * isAdd flag and the ids used later. onCreate builds both services and the loading action, then
 * initViews sets up the toolbar, loads the user's contact details and shows the amount with the
 * first reason preselected. Tapping the reason opens a list dialog. Submit chooses applyRefund or
 * modifyRefund by isAdd; when either returns status 200, the refund detail screen opens and this
 * one closes.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.api.OrderApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.user.UserInfo;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.widget.ServiceListDialog;
import cn.belreren.ezg.widget.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OrderRefundActivity extends BaseActivity {

    @BindView(R.id.toolbar_buy_order_refund)
    Toolbar toolbar;

    @BindView(R.id.tv_buy_order_contacts)
    TextView buyOrderContacts;
    @BindView(R.id.tv_buy_order_contacts_phone)
    TextView buyOrderContactsPhone;
    @BindView(R.id.tv_buy_order_price)
    TextView buyOrderPrice;
    @BindView(R.id.tv_buy_order_refund_reason)
    TextView buyOrderRefundReason;
    @BindView(R.id.btn_buy_order_submit_refund)
    Button buyOrderSubmitRefund;

    private Context context;
    /**
     * Keys read from it are refundMoney, isAdd, orderId, productId and refundId; it is filled once
     * in onCreate and not changed afterwards.
     */
    private Map<String, String> refundParams;
    private UserInfo userInfo;
    /**
     * One fixed list shared by every instance and filled once by the static block below; index 0
     * is the default reason, and dialog positions index into it.
     */
    private static final List<String> refundReasons = new ArrayList<>();

    static {
        refundReasons.add("协商一致退款");
        refundReasons.add("未按约定时间确认订单");
        refundReasons.add("拍错/多拍/不想要");
        refundReasons.add("缺货");
        refundReasons.add("其他");
    }

    /**
     * Rebuilt on each tap of the reason field and kept in this field so the item listener can
     * dismiss it.
     */
    private ServiceListDialog reasonPopup;

    private OrderApi refundService;
    private UserApi userService;

    private ProgressDialogAction loadingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        ButterKnife.bind(this);

        context = this;
        refundService = new RetrofitManager().createService(OrderApi.class);
        userService = new RetrofitManager().createService(UserApi.class);

        loadingAction = new ProgressDialogAction(context);

        Gson gson = new Gson();
        // The parse must happen before initViews, because showRefundInfo and both submit paths
        // read refundParams.
        refundParams = gson.fromJson(this.getIntent().getStringExtra("data"), Map.class);

        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        initToolbar();

        // The user info arrives later, asynchronously, while showRefundInfo fills its fields at
        // once from the intent data.
        loadUserInfo();
        showRefundInfo();
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The progress dialog is shown when the request starts; the contact name and phone are
        // filled only for a non-null result, otherwise the fields and userInfo stay unset.
        Subscription subscription = userService.fetchUserInfo()
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<UserInfo>(loadingAction, context) {
                    @Override
                    public void onNext(UserInfo result) {
                        handleUserInfo(result);
                    }

                    public void handleUserInfo(UserInfo userInfo) {
                        if (userInfo != null) {
                            OrderRefundActivity.this.userInfo = userInfo;

                            buyOrderContacts.setText(userInfo.getTrueName());
                            buyOrderContactsPhone.setText(userInfo.getTelephone());
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * 显示退款信息
     */
    private void showRefundInfo() {
        buyOrderPrice.setText(refundParams.get("refundMoney"));
        // Starts with the first reason, so a submit made without opening the dialog still sends
        // that reason.
        buyOrderRefundReason.setText(refundReasons.get(0));
    }

    private void submitNewRefund() {
        // With an empty reason only a prompt toast is shown and no request is sent.
        if (buyOrderRefundReason.getText() == null || buyOrderRefundReason.getText().toString().equals("")) {
            ToastUtil.showToast(context, "请填写退款原因", 1300);
        } else {
            Map<String, Object> params = new HashMap<>();
            // Every entry of refundParams, isAdd and the ids included, is forwarded; the chosen
            // reason text then goes in under both refundRemark and refundReason.
            params.putAll(refundParams);
            params.put("refundRemark", buyOrderRefundReason.getText().toString());
            params.put("refundReason", buyOrderRefundReason.getText().toString());

            Subscription subscription = refundService.applyRefund(params)
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {
                        @Override
                        public void onNext(ResponseMessage result) {
                            handleRefundResult(result);
                        }

                        public void handleRefundResult(ResponseMessage responseMessage) {
                            // The server's message is shown whatever the status; only status 200
                            // moves on to the detail screen.
                            ToastUtil.showToast(context, responseMessage.getMessage(), 1300);

                            if (responseMessage.getStatus() == 200) {
                                Intent intent = new Intent(context, OrderRefundDetailActivity.class);
                                // The detail screen gets orderId and productId from the intent
                                // data, not from the response.
                                intent.putExtra("orderId", refundParams.get("orderId"));
                                intent.putExtra("productId", refundParams.get("productId"));
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    private void submitRefundUpdate() {
        if (buyOrderRefundReason.getText() == null || buyOrderRefundReason.getText().toString().equals("")) {
            ToastUtil.showToast(context, "请填写退款原因", 1300);
        } else {
            // The update sends only the refundId and the reason, while a new request forwards all
            // of refundParams.
            Map<String, String> params = new HashMap<>();
            params.put("refundId", refundParams.get("refundId"));
            params.put("refundReason", buyOrderRefundReason.getText().toString());

            Subscription subscription = refundService.modifyRefund(params)
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {
                        @Override
                        public void onNext(ResponseMessage result) {
                            handleRefundResult(result);
                        }

                        public void handleRefundResult(ResponseMessage responseMessage) {
                            ToastUtil.showToast(context, responseMessage.getMessage(), 1300);

                            if (responseMessage.getStatus() == 200) {
                                Intent intent = new Intent(context, OrderRefundDetailActivity.class);
                                intent.putExtra("orderId", refundParams.get("orderId"));
                                intent.putExtra("productId", refundParams.get("productId"));
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
    }


    /**
     * 点击事件
     */
    @OnClick({R.id.tv_buy_order_refund_reason, R.id.btn_buy_order_submit_refund})
    public void onClick(View view) {
        switch (view.getId()) {
            // 退款原因
            case R.id.tv_buy_order_refund_reason:
                // A new dialog lists refundReasons; picking a position copies that reason into the
                // field and dismisses the dialog.
                reasonPopup = new ServiceListDialog(context, refundReasons);
                reasonPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        buyOrderRefundReason.setText(refundReasons.get(position));
                        reasonPopup.dismiss();
                    }
                });
                break;
            // 提交退款申请
            case R.id.btn_buy_order_submit_refund:
                // "1" files a new refund; any other value updates the existing refund named by
                // refundId.
                if (refundParams.get("isAdd").equals("1")) {
                    submitNewRefund();
                } else {
                    submitRefundUpdate();
                }
                break;
        }
    }

}
