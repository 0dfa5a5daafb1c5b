/*
 * Drives checkout: it shows cart products, delivery address and logistics choice, submits the
 * order and pays for it through the Alipay SDK. Selections survive this screen being finished and
 * restarted, because choosing an address or logistics first saves the cart, address and logistics
 * as JSON in the "ezg_cart" and "ezg_addr" preferences, and onResume restores them, preferring
 * intent extras, then saved JSON, then a server default. A successful submission lowers the stored
 * cart count, fetches a pay URL for all returned order ids, runs PayTask on a worker thread and
 * routes the outcome back through payHandler to onPayResult.
 */
package cn.belreren.ezg.activity.buy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.mine.MineAddressEditActivity;
import cn.belreren.ezg.activity.mine.MineAddressManageActivity;
import cn.belreren.ezg.adapter.buy.BuyCartBrandView;
import cn.belreren.ezg.api.OrderApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.AliPayResult;
import cn.belreren.ezg.models.buy.BuyAliPayUrl;
import cn.belreren.ezg.models.buy.BuyCart;
import cn.belreren.ezg.models.buy.BuyCartProduct;
import cn.belreren.ezg.models.buy.BuyOrderSubmit;
import cn.belreren.ezg.models.user.MineAddress;
import cn.belreren.ezg.models.user.MineLogistics;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.EditProductRemarkDialog;
import cn.belreren.ezg.widget.ExitSubmitOrderDialog;
import cn.belreren.ezg.widget.ToastUtil;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OrderSubmitActivity extends BaseActivity {

    @BindView(R.id.toolbar_buy_order_submit)
    Toolbar toolbar;
    @BindView(R.id.rl_buy_order_delivery)
    RelativeLayout relativeLayoutDelivery;       //选择收货地址按钮
    @BindView(R.id.ll_buy_order_logistics)
    LinearLayout orderLogistics;                 //选择物流方式按钮
    @BindView(R.id.tv_buy_order_logistics_company)
    TextView logisticsCompany;                   //展示选择物流方式

    private Context context;
    private ExitSubmitOrderDialog exitDialog;
    @BindView(R.id.tv_buy_order_consignee)
    TextView buyOrderConsignee;
    @BindView(R.id.tv_buy_order_consignee_addr)
    TextView buyOrderConsigneeAddr;
    @BindView(R.id.tv_buy_order_consignee_phone)
    TextView buyOrderConsigneePhone;
    @BindView(R.id.tv_buy_order_is_default)
    TextView buyOrderIsDefault;
    @BindView(R.id.ll_buy_order_product)
    LinearLayout buyOrderProduct;

    @BindView(R.id.tv_buy_order_freight)
    TextView buyOrderFreight;
    @BindView(R.id.tv_buy_order_total)
    TextView buyOrderTotal;
    @BindView(R.id.tv_buy_order_sum_price)
    TextView buyOrderSumPrice;
    @BindView(R.id.btn_buy_order_submit)
    Button buyOrderSubmit;
    @BindView(R.id.tv_buy_order_total_price)
    TextView buyOrderTotalPrice;
    private UserApi userService;
    private OrderApi orderService;
    private ProgressDialogAction loadingAction;
    /**
     * Currently chosen delivery address; stays null until restored, loaded or picked, and
     * submission requires it with a deliver id.
     */
    private MineAddress address = null;
    private BuyOrderSubmit submitResult;
    /**
     * Size of the last fetched address list; zero together with no chosen address sends the user
     * to create an address.
     */
    private int addressCount = 0;
    /**
     * Caller tag from the intent; onResume clears the saved address when it contains "Address",
     * otherwise the saved logistics.
     */
    private String activityName = null;
    /**
     * Brand-level remarks keyed by the id the remark dialog reports, collected locally and sent
     * with the order; product-level remarks are instead sent to the server at once.
     */
    private Map<String, String> orderDescs;

    private List<BuyCart> cartList;
    private BuyCartBrandView productAdapter;
    private Gson gson;
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // AliPayResult parses the raw string that PayTask.pay returned.
                    AliPayResult aliPayResult = new AliPayResult((String) msg.obj);
                    aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();
                    // Only status "9000" sets payStatus to 1; "8000" shows a confirming toast but
                    // still reports 0, so it takes the unpaid path in onPayResult.
                    int payStatus = 0;
                    // TextUtils.equals accepts a null status, which falls through to the failure
                    // toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        payStatus = 1;
                        Toast.makeText(OrderSubmitActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(OrderSubmitActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderSubmitActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    onPayResult(payStatus);
                    break;
            }
        }
    };

    /**
     * Chosen logistics option, set from the intent, saved JSON or the server default; submission
     * requires a non-empty logistics id.
     */
    private MineLogistics logistics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_order_submit);
        ButterKnife.bind(this);
        context = OrderSubmitActivity.this;
        gson = new Gson();
        orderDescs = new HashMap<String, String>();
        loadingAction = new ProgressDialogAction(context);
        userService = new RetrofitManager().createService(UserApi.class);
        orderService = new RetrofitManager().createService(OrderApi.class);
        activityName = this.getIntent().getStringExtra("activityName");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("aaa", "onResume");
        // When a selection screen restarted this one with its caller tag, the saved value of that
        // kind is cleared so the new intent extra or the server default is used instead.
        if (activityName != null) {
            if (activityName.contains("Address")) {
                clearSelection("select_address");
            } else {
                clearSelection("select_logistics");
            }
        }
        // Restore must come before updateSummary, which iterates cartList; if neither the intent
        // nor preferences held cart JSON, cartList is null and that loop throws
        // NullPointerException.
        restoreSelection();
        updateSummary();
        Log.i("aaa", "onResume");
    }

    private void updateSummary() {
        // The product views, toolbar and exit dialog are all rebuilt on every resume.
        initProductAdapter();
        initToolbar();
        int orderTotal = 0;
        double sumPrice = 0;
        for (BuyCart buyCart : cartList) {
            for (BuyCartProduct productCart : buyCart.getProducts()) {
                orderTotal += productCart.getProductQty();
                // An empty price string counts as 0; e.g. price "12.5" with quantity 4 adds 50.0
                // to sumPrice and 4 to orderTotal.
                double price = productCart.getProductDetail().getDealerPurchasePrice().equals("") ? 0.0 : Double.parseDouble(productCart.getProductDetail().getDealerPurchasePrice());
                double productSumPrice = price * productCart.getProductQty();
                sumPrice += productSumPrice;
            }
        }
        buyOrderTotal.setText(String.format(context.getString(R.string.buy_order_total), orderTotal, FormatUtils.formatMoney(sumPrice)));
        buyOrderSumPrice.setText(String.valueOf(FormatUtils.formatMoney(sumPrice)));
        // Freight is shown as 0, so the payable total equals the product sum.
        buyOrderFreight.setText("0");
        buyOrderTotalPrice.setText(String.format(context.getString(R.string.buy_order_sum_price), FormatUtils.formatMoney(sumPrice)));
        // Confirming exit drops both saved selections so the next visit starts from intent extras
        // or server defaults; the cart JSON in "ezg_cart" is kept.
        exitDialog = new ExitSubmitOrderDialog(context, 0.9f) {
            @Override
            public void onConfirm() {
                exitDialog.dismiss();
                clearSelection("select_address");
                clearSelection("select_logistics");
                finish();
            }
        };
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.show();
            }
        });
    }

    private void loadDefaultAddress() {
        // Reached only when neither the intent nor preferences hold an address; a null reply
        // leaves the address views unchanged.
        Subscription subscription = userService.fetchDefaultAddress().doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object object) {
                        MineAddress address = (MineAddress) object;
                        handleAddress(address);
                    }

                    public void handleAddress(MineAddress address) {
                        if (address != null) {
                            OrderSubmitActivity.this.address = address;
                            showAddress();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Requires address to be non-null; the default badge is hidden only when isDefault is 0, any
     * other value shows it.
     */
    private void showAddress() {
        buyOrderConsignee.setText(address.getDeliverName());
        buyOrderConsigneePhone.setText(address.getDeliverPhone());
        buyOrderConsigneeAddr.setText(address.getDeliverPCAS());
        if (address.getIsDefault() == 0) {
            buyOrderIsDefault.setVisibility(View.GONE);
        } else {
            buyOrderIsDefault.setVisibility(View.VISIBLE);
        }
    }

    private void initProductAdapter() {
        productAdapter = new BuyCartBrandView(context, buyOrderProduct, cartList) {
            @Override
            public void onEditRemark(String key, final TextView remarkView, int remarkType) {
                EditProductRemarkDialog remarkDialog = new EditProductRemarkDialog(context, 0.8f, key, remarkType) {
                    @Override
                    public void onRemarkSubmit(String remark, String cartId, int remarkType) {
                        // 更新产品备注
                        if (remarkType == 0) {
                            updateProductRemark(cartId, remark);
                        } else {
                            orderDescs.put(cartId, remark);
                        }
                        // The view shows the new remark immediately for both remark types.
                        remarkView.setText(remark);
                        if (this.isShowing()) {
                            this.dismiss();
                        }
                    }
                };
                remarkDialog.show();
                String productDesc = remarkView.getText().toString();
                if (!productDesc.equals(context.getString(R.string.buy_order_remark)) || !productDesc.equals(context.getString(R.string.buy_order_brand_remark))) {
                    remarkDialog.setRemarkText(productDesc);
                }
                remarkDialog.setRemarkText(remarkView.getText().toString());
                // Clearing these window flags lets the dialog take focus and show the soft
                // keyboard for its text field.
                remarkDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always goes through the exit dialog instead of leaving directly.
            exitDialog.show();
        }
        return false;
    }

    /**
     * Must run before finishing for a selection screen, because those screens restart this
     * activity and restoreSelection falls back to these values. The cart is always written;
     * address and logistics are written only when set, so an older saved value otherwise stays in
     * place.
     */
    private void saveSelection() {
        SharedPreferences sharedPref = getSharedPreferences("ezg_cart", Context.MODE_PRIVATE);
        SharedPreferences sharedAddressPref= getSharedPreferences("ezg_addr", Context.MODE_PRIVATE);
        SharedPreferences.Editor cartEditor = sharedPref.edit();
        SharedPreferences.Editor addressEditor = sharedAddressPref.edit();

        cartEditor.putString("cart_products", gson.toJson(cartList));
        if (address != null) {
            addressEditor.putString("select_address", gson.toJson(address));
        }
        if(logistics != null){
            addressEditor.putString("select_logistics",gson.toJson(logistics));
        }
        // commit writes synchronously, so the values are stored before the caller finishes this
        // activity.
        cartEditor.commit();
        addressEditor.commit();
    }

    private void restoreSelection() {
        // Gson returns null for a missing extra, so absent values fall through to the preference
        // and server fallbacks below.
        address = gson.fromJson(this.getIntent().getStringExtra("address"), MineAddress.class);
        logistics = gson.fromJson(this.getIntent().getStringExtra("logistics"),MineLogistics.class);
        String cartProducts = this.getIntent().getStringExtra("cartProducts");
        SharedPreferences sharedPref = getSharedPreferences("ezg_cart", Context.MODE_PRIVATE);
        SharedPreferences sharedAddressPref= getSharedPreferences("ezg_addr", Context.MODE_PRIVATE);
        // Cart source order: the "cartProducts" extra, else saved JSON; if neither exists cartList
        // keeps its previous value, which is null on a fresh instance.
        if (cartProducts == null) {
            String cartProductsJson = sharedPref.getString("cart_products", "");
            if (FormatUtils.isNotEmpty(cartProductsJson)) {
                cartList = gson.fromJson(cartProductsJson, new TypeToken<List<BuyCart>>() {
                }.getType());
            }
        } else {
            cartList = gson.fromJson(cartProducts, new TypeToken<List<BuyCart>>() {
            }.getType());
        }

        // Address source order: intent extra, then saved JSON, then the server default loaded
        // asynchronously.
        if (address == null) {
            String addressJson = sharedAddressPref.getString("select_address", "");
            if (FormatUtils.isNotEmpty(addressJson)) {
                address = gson.fromJson(addressJson, MineAddress.class);
                showAddress();
            } else {
                loadDefaultAddress();
            }
        } else {
            showAddress();
        }

        // Logistics follows the same order: intent extra, saved JSON, then the server default.
        if(logistics == null){
            String logisticsJson = sharedAddressPref.getString("select_logistics","");
            if(FormatUtils.isNotEmpty(logisticsJson)){
                logistics = gson.fromJson(logisticsJson,MineLogistics.class);
                logisticsCompany.setText(logistics.getLogisticsName());
            }else{
                loadLogistics();
            }
        }else{
            logisticsCompany.setText(logistics.getLogisticsName());
        }
    }

    private void chooseAddress() {
        // The address list is fetched only to pick the destination; a null list does nothing,
        // otherwise state is saved and this screen finishes, relying on the address screens to
        // restart it.
        Subscription subscription = userService.fetchAddressList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(context) {
                    @Override
                    public void onNext(Object object) {
                        List<MineAddress> addressList = (List<MineAddress>) object;
                        handleAddresses(addressList);
                    }

                    public void handleAddresses(List<MineAddress> addressList) {
                        if (addressList != null) {
                            addressCount = addressList.size();
                            // E.g. no chosen address and an empty list open the edit screen; one
                            // or more saved addresses, or an already chosen one, open the
                            // management screen.
                            if (address == null && addressCount == 0) {
                                Intent intent = new Intent(context, MineAddressEditActivity.class);
                                intent.putExtra("activityName", "OrderSubmitActivity");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, MineAddressManageActivity.class);
                                intent.putExtra("activityName", "OrderSubmitActivity");
                                startActivity(intent);
                            }
                            saveSelection();
                            finish();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void loadLogistics() {
        // Unlike the other loads this shows no progress dialog; a null default leaves the
        // logistics label as it was.
        Subscription subscription = userService.fetchDefaultLogistics().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(context) {
                    @Override
                    public void onNext(Object object) {
                        MineLogistics logistics = (MineLogistics) object;
                        handleLogistics(logistics);
                    }

                    public void handleLogistics(MineLogistics currentLogistics) {
                        if (currentLogistics != null) {
                            logistics = currentLogistics;
                            logisticsCompany.setText(logistics.getLogisticsName());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @OnClick({R.id.rl_buy_order_delivery, R.id.ll_buy_order_logistics, R.id.btn_buy_order_submit})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_buy_order_delivery:
                chooseAddress();
                break;
            case R.id.ll_buy_order_logistics:
                intent = new Intent(context, OrderSelectLogisticsActivity.class);
                intent.putExtra("activityName", "OrderSubmitActivity");
                // Passing the current id lets the selection screen pre-mark that row.
                if (logistics != null){
                    intent.putExtra("logisticsId",logistics.getLogisticsId());
                }
                // State is saved and this screen finished because the selection screen restarts
                // OrderSubmitActivity with a "logistics" extra instead of returning a result.
                saveSelection();
                startActivity(intent);
                finish();
                break;
            case R.id.btn_buy_order_submit:
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        // Validation order: an address with a deliver id, then logistics with a non-empty id; the
        // request is built only when both pass.
        if (address == null || (address.getDeliverId() == null)) {
            ToastUtil.showToast(context, R.string.tip_select_delivery, 1300);
        } else if (logistics == null || FormatUtils.isEmpty(logistics.getLogisticsId())) {
            ToastUtil.showToast(context, R.string.tip_select_logistics, 1300);
        } else {
            Map<String, Object> requestData = new HashMap<String, Object>();
            // Every product's cartId across all brands is submitted, e.g. two brands with 2 and 3
            // products give five ids.
            List<String> orderCarts = new ArrayList<String>();
            for (BuyCart buyCart : cartList) {
                for (BuyCartProduct productCart : buyCart.getProducts()) {
                    orderCarts.add(productCart.getCartId());
                }
            }
            requestData.put("orderDescs", orderDescs);
            requestData.put("cartIds", orderCarts);
            requestData.put("logisticsId", logistics.getLogisticsId());
            requestData.put("deliverId", address.getDeliverId());
            Subscription subscription = orderService.submitOrder(requestData)
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(loadingAction, context) {
                        @Override
                        public void onNext(Object object) {
                            BuyOrderSubmit submit = (BuyOrderSubmit) object;
                            handleSubmitResult(submit);
                        }

                        public void handleSubmitResult(BuyOrderSubmit submit) {
                            if (submit != null) {
                                // Stored because payOrder and onPayResult read the returned order
                                // ids from this field.
                                submitResult = submit;
                                // The cart count is lowered right after submission, before and
                                // regardless of the payment outcome.
                                updateCartCount();
                                payOrder();
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
    }


    private void updateProductRemark(String cartId, String productDesc) {
        Map<String, String> requestData = new HashMap<String, String>();
        requestData.put("cartId", cartId);
        requestData.put("productDesc", productDesc);
        // The reply is not used; the remark view was already updated locally.
        orderService.modifyProductDesc(requestData).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(context) {
                    @Override
                    public void onNext(Object object) {
                        ResponseMessage response = (ResponseMessage) object;
                        handleResponse(response);
                    }

                    public void handleResponse(ResponseMessage response) {
                    }
                });
    }

    private void updateCartCount() {
        // The count is stored as a string; a value of "0", or no value, skips the update. E.g.
        // stored "10" with ordered quantities 3 and 4 stores "3".
        SharedPreferences countPref = getSharedPreferences("ezg_cart_num", MODE_PRIVATE);
        String cartCount = countPref.getString("cartCount", "0");
        if (!cartCount.equals("0")) {
            int currentCount = 0;
            for (BuyCart buyCart : cartList) {
                for (BuyCartProduct productCart : buyCart.getProducts()) {
                    currentCount += productCart.getProductQty();
                }
            }
            int remainCount = Integer.valueOf(cartCount) - currentCount;
            String newCount = String.valueOf(remainCount);
            SharedPreferences.Editor editor = countPref.edit();
            editor.putString("cartCount", newCount);
            editor.commit();
        }
    }

    private void payOrder() {
        List<String> orders = this.submitResult.getOrderIds();
        String orderIds = "";
        // Joins ids with commas and strips the trailing one, e.g. [a, b] becomes "a,b"; an empty
        // id list makes substring throw.
        for (String orderId : orders) {
            orderIds += orderId + ",";
        }
        orderIds = orderIds.substring(0, orderIds.length() - 1);
        Subscription subscription = orderService.fetchAlipayUrl(orderIds).doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object object) {
                        BuyAliPayUrl payUrl = (BuyAliPayUrl) object;
                        handlePayUrl(payUrl);
                    }

                    public void handlePayUrl(BuyAliPayUrl payUrl) {
                        if (payUrl != null) {
                            startAlipay(payUrl.getPayUrl());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void startAlipay(final String payUrl) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks while payment runs, so it is called on a separate thread and
                // its raw result string is posted to payHandler with what set to 1.
                PayTask alipay = new PayTask(OrderSubmitActivity.this);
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

    private void onPayResult(int payStatus) {
        // Saved selections are cleared whether or not payment succeeded.
        clearSelection("select_address");
        clearSelection("select_logistics");
        if (payStatus == 1) {
            // The paid amount is recomputed from cart prices the same way as updateSummary, with
            // no freight added.
            double totalPrice = 0;
            for (BuyCart buyCart : cartList) {
                for (BuyCartProduct productCart : buyCart.getProducts()) {
                    double price = productCart.getProductDetail().getDealerPurchasePrice().equals("")? 0.0 : Double.parseDouble(productCart.getProductDetail().getDealerPurchasePrice());
                    totalPrice += (price * productCart.getProductQty());
                }
            }
            Intent intent = new Intent(context, OrderPaySucceedActivity.class);
            intent.putExtra("pay_way", "在线支付");
            intent.putExtra("pay_price", totalPrice);
            // Only the first returned order id is forwarded, even when several were returned.
            intent.putExtra("orderId", submitResult.getOrderIds().get(0));
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(context, OrderListActivity.class);
            // Unpaid or still-confirming payments open the order list with status "0".
            intent.putExtra("status", "0");
            startActivity(intent);
            finish();
        }
    }

    private void clearSelection(String key) {
        SharedPreferences sharedPref = getSharedPreferences("ezg_addr", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // An empty string rather than a removed key makes isNotEmpty fail in restoreSelection,
        // which then loads the server default.
        editor.putString(key, "");
        editor.putString(key, "");
        editor.commit();
    }
}
