/*
 * Shows orders for one status filter as a scrolling stack of per-order lists, fetched from the
 * order service ten at a time. A tab change or the intent's status picks the filter, resets paging
 * and reloads page 1; scrolling to the bottom appends the next page. Each order's footer buttons
 * carry tag maps of status and order id, which onClick reads to cancel, delete, pay, confirm
 * receipt or buy again. The fields page, orders, loading, allLoaded and payInProgress are shared
 * by these flows. Payment runs the Alipay PayTask on a worker thread and reports back through
 * payHandler on the main thread.
 */
package cn.belreren.ezg.activity.buy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.adapter.buy.BuyOrderAdapter;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.OrderApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.AliPayResult;
import cn.belreren.ezg.models.buy.BuyAliPayUrl;
import cn.belreren.ezg.models.buy.BuyOrder;
import cn.belreren.ezg.models.buy.BuyOrderProduct;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.DeleteConfirmDialog;
import cn.belreren.ezg.widget.NRollListView;
import cn.belreren.ezg.widget.ToastUtil;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * The activity is the click listener for every order's three footer buttons; the action chosen
 * depends on the button id and on the tag map stored on that button.
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.sv_buy_order_list)
    ScrollView buyOrderListScrollView;

    @BindView(R.id.ll_buy_order_main)
    LinearLayout mainLinearLayout;

    @BindView(R.id.tl_buy_order_tab)
    TabLayout buyOrderTab;

    @BindView(R.id.toolbar_order_list)
    Toolbar toolbar;

    /**
     * Orders shown so far across all loaded pages, in display order. Null means nothing is held
     * for the current filter, and handleOrders uses that to decide whether an empty page shows the
     * empty view; tab changes and removeOrder reset it to null.
     */
    private List<BuyOrder> orders;

    /**
     * Reassigned for every rendered order, so these only point at the footer buttons of the most
     * recently bound order; each button keeps its own tag and listener.
     */
    private Button actionButton1;
    private Button actionButton2;
    private Button actionButton3;

    private OrderApi orderService;
    private CartApi cartService;
    /**
     * Current filter as a string, sent unchanged to fetchOrders: a tab tag (99, 0, 2, 3, 4 or 5)
     * once a tab is chosen, otherwise the intent extra.
     */
    private String status;
    private Context context;

    /**
     * One progress dialog action shared by the requests that show a dialog; it is both their
     * doOnSubscribe action and the first argument of their DialogSubscribers.
     */
    private ProgressDialogAction loadingAction;

    /**
     * True from the start of each loadOrders call until its request terminates; the scroll
     * listener checks it so a second page is not requested while one is in flight.
     */
    private boolean loading = false;
    /**
     * Set once the server returns an empty page. No more pages are requested until a tab change
     * or a reload from page 1 clears it.
     */
    private boolean allLoaded = false;

    /**
     * 1-based page number sent with each fetch. The scroll listener increments it before a load,
     * onError steps it back for later pages, and tab changes and successful order actions reset it
     * to 1.
     */
    private int page = 1;
    /**
     * A short final page does not end paging; only an empty page sets allLoaded.
     */
    private int pageSize = 10;

    /**
     * Blocks all action-button clicks while a payment is running. It is cleared when the result
     * message arrives, when the pay-link request fails or when a confirm dialog is dismissed.
     */
    private boolean payInProgress = false;


    /**
     * Created on the main thread as a field initializer, so messages sent from the payment thread
     * are handled on the main thread, where views and fields are touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1, sent by startAlipay, carries a result; payInProgress is cleared
            // after any message.
            switch (msg.what) {
                case 1:
                    AliPayResult payResult = new AliPayResult((String)msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Status 9000 counts as success and reloads page 1 with the progress dialog so
                    // the list shows the order's new state; 8000 means the result is still being
                    // confirmed, and any other status counts as failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        page = 1;
                        loadOrders(status, true);
                        ToastUtil.showToast(context, "支付成功", 1300);
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showToast(context, "支付结果确认中", 1300);
                        } else {
                            ToastUtil.showToast(context, "支付失败", 1300);
                        }
                    }
                    break;
            }
            payInProgress = false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        context = this;
        loadingAction = new ProgressDialogAction(context);

        orderService = (new RetrofitManager()).createService(OrderApi.class);
        cartService = (new RetrofitManager()).createService(CartApi.class);

        // Null when the caller passes no status; setupViews maps null to 99, the all-orders tab
        // tag.
        status = getIntent().getStringExtra("status");

        // Runs last because it needs the bound views and both services created above.
        setupViews();
    }




    private void setupViews() {
        setupToolbar();
        setupTabs();


        // load the next page once the list is scrolled to the bottom
        buyOrderListScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // True only when scrolled exactly to the end: with the last child's bottom at 2000
                // px, a view height of 800 and scrollY 1200, 2000 - (800 + 1200) = 0.
                if (buyOrderListScrollView.getChildAt(buyOrderListScrollView.getChildCount() - 1).getBottom() -
                        (buyOrderListScrollView.getHeight() + buyOrderListScrollView.getScrollY()) == 0) {
                    // Paging starts only after a first page produced orders, while no request is
                    // running and before an empty page was seen, so repeated scroll events at the
                    // bottom do not stack requests.
                    if (null != orders && orders.size() > 0 && !loading && !allLoaded) {
                        LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        loadingParams.gravity = Gravity.CENTER;

                        // Kept in the loadingView field so the terminate step in loadOrders can
                        // remove it when the page request ends, whether it succeeded or failed.
                        loadingView = new TextView(context);
                        loadingView.setLayoutParams(loadingParams);
                        loadingView.setText(R.string.load);
                        mainLinearLayout.addView(loadingView);
                        (new Handler()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted instead of run directly so the scroll happens after the
                                // new text has been laid out and has a real bottom position.
                                buyOrderListScrollView.scrollTo(0, loadingView.getBottom());
                            }
                        });
                        // Moved before the request because loadOrders reads it; its onError steps
                        // it back if the request fails.
                        page++;
                        loadOrders(status,false);
                    }
                }
            }
        });


        // A missing status extra falls back to the all-orders tag.
        if (null == status) status = "99";
        // Status values map to tab indexes: 0 selects index 1, both 1 and 2 select index 2 (tag
        // 2), 3 selects index 3. Selecting a tab fires onTabSelected, which does the load. Any
        // other value, including 4 and 5, selects no tab and loads nothing.
        switch (Integer.valueOf(status)) {
            case 0://待付款
                buyOrderTab.getTabAt(1).select();
                break;
            case 1:
                buyOrderTab.getTabAt(2).select();
                break;
            case 2://待发货
                buyOrderTab.getTabAt(2).select();
                break;
            case 3://待收货
                buyOrderTab.getTabAt(3).select();
                break;
            // Index 0 is already selected from being added first, and selecting it again would
            // only reach the empty onTabReselected, so this case loads directly.
            case 99://全部
                loadOrders(status,true);
                break;
            default:
                break;
        }
    }


    private void setupToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setupTabs(){
        // Each tag is the status code later sent to fetchOrders; the index order all (99), 0, 2,
        // 3, 4, 5 is what the switch in setupViews relies on.
        buyOrderTab.addTab(buyOrderTab.newTab().setText(R.string.buy_order_all).setTag(99));
        buyOrderTab.addTab(buyOrderTab.newTab().setText(R.string.buy_order_obligation).setTag(0));
        buyOrderTab.addTab(buyOrderTab.newTab().setText(R.string.buy_order_shipment).setTag(2));
        buyOrderTab.addTab(buyOrderTab.newTab().setText(R.string.buy_order_receiving).setTag(3));
        buyOrderTab.addTab(buyOrderTab.newTab().setText(R.string.buy_order_complete).setTag(4));
        buyOrderTab.addTab(buyOrderTab.newTab().setText(R.string.buy_order_closed).setTag(5));

        // Registered after all tabs are added, so the automatic selection of the first added tab
        // does not trigger a load.
        buyOrderTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The Integer tag from setupTabs becomes the string filter below.
                int tabStatus = (Integer) tab.getTag();

                buyOrderListScrollView.smoothScrollTo(0,20);

                // Clearing orders as well as the paging flags makes an empty first page for the
                // new filter show the empty view instead of leaving the previous filter's rows.
                allLoaded = false;
                page = 1;
                orders = null;
                status = String.valueOf(tabStatus);

                loadOrders(status, true);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab){}
            @Override
            public void onTabReselected(TabLayout.Tab tab){}
        });
    }




    /**
     * Fetches the current page for status. The clear flag only decides whether the progress dialog
     * runs; whether rows are replaced or appended is decided in handleOrders by page == 1, so a
     * page-1 load with clear false still rebuilds the list.
     */
    private void loadOrders(String status, boolean clear){
        loading = true;
        // A load of page 1 pages on afresh, whatever ended paging before.
        if (page == 1) allLoaded = false;
        Observable<List<BuyOrder>> ordersOb = orderService.fetchOrders(status, page, pageSize);
        DialogSubscriber<List<BuyOrder>> ordersSub = new DialogSubscriber<List<BuyOrder>>(loadingAction, context){
            @Override
            public void onNext(List<BuyOrder> fetchedOrders) {
                handleOrders(fetchedOrders);
            }

            @Override
            public void onError(Throwable e) {
                // A failed next page is asked for again by the next scroll.
                if (page > 1) page--;
                super.onError(e);
            }

            // An empty page ends paging and shows the empty view only when no orders are held, so
            // an empty later page leaves the existing rows. A non-empty page 1 replaces the list
            // and renders everything; a later page appends and renders from the old size, so with
            // 10 orders held and 10 fetched, rows 10 to 19 are added.
            public void handleOrders(List<BuyOrder> fetchedOrders){
                if (fetchedOrders.size() <= 0) {
                    if (null == orders) showEmptyView();
                    allLoaded = true;
                } else {
                    if (page == 1) {
                        orders = fetchedOrders;
                        renderOrders(true, 0);
                    } else {
                        int lastIndex = orders.size();
                        orders.addAll(fetchedOrders);
                        renderOrders(false, lastIndex);
                    }
                }
            }
        };

        // Only the clearing path passes loadingAction into the chain. Paging relies on the inline
        // loading text as its indicator.
        if(clear){
            // The terminate step runs after both completion and error, so loading is cleared and
            // the inline loading text removed on either outcome.
            Subscription sub = ordersOb
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            loading = false;
                            if(null!= loadingView) mainLinearLayout.removeView(loadingView);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ordersSub);
            subscriptions.add(sub);
        }else{
            Subscription sub = ordersOb
                    .doAfterTerminate(new Action0() {
                        @Override
                        public void call() {
                            loading = false;
                            if(null!= loadingView) mainLinearLayout.removeView(loadingView);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ordersSub);
            subscriptions.add(sub);
        }


    }



    /**
     * Replaces everything in the container with the no-order tips layout, placed 50 dp below the
     * top. Its button opens HomeActivity with home_type set to buy and finishes this activity, so
     * going back does not return to the empty list.
     */
    private void showEmptyView(){
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        emptyParams.setMargins(0, AppUtils.dpToPx(context, 50.0F), 0, 0);
        emptyParams.gravity = Gravity.CENTER;
        View emptyLayout = LayoutInflater.from(context).inflate(R.layout.layout_no_order_tips, null);
        Button otherButton = (Button)emptyLayout.findViewById(R.id.btn_orderno_other);
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,HomeActivity.class);
                intent.putExtra("home_type","buy");
                startActivity(intent);
                finish();
            }
        });
        TextView tips = (TextView)emptyLayout.findViewById(R.id.tv_order_no_tip1);
        tips.setText("暂无订单");
        emptyLayout.setLayoutParams(emptyParams);
        mainLinearLayout.removeAllViews();
        mainLinearLayout.addView(emptyLayout);
    }



    /**
     * Inline loading text for the page being appended; set by the scroll listener and null until
     * the first paging scroll.
     */
    private TextView loadingView;
    /**
     * Builds one NRollListView per order from lastIndex to the end of orders, so callers pass 0
     * with clear for a full rebuild or the previous size to append. Each list gets freshly
     * inflated header and footer views, which the adapter also receives and bindOrderItem fills;
     * lists are 10 dp apart with 1 dp dividers.
     */
    private void renderOrders(boolean clear, int lastIndex){
        if(clear) mainLinearLayout.removeAllViews();


        for(int i = lastIndex; i < orders.size(); i ++){
            LinearLayout.LayoutParams orderListParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            orderListParams.setMargins(0, 0, 0, AppUtils.dpToPx(context, 10.0F));
            View orderHeader = LayoutInflater.from(context).inflate(R.layout.item_order_header, null);
            View orderBottom = LayoutInflater.from(context).inflate(R.layout.item_order_bottom, null);
            NRollListView orderList = new NRollListView(context);
            orderList.setAdapter(new BuyOrderAdapter(context, orders.get(i).getEzgOrderdetailsArr(), orderHeader, orderBottom, orders.get(i).getIsCheckState()));
            orderList.addHeaderView(orderHeader);
            orderList.addFooterView(orderBottom);
            orderList.setLayoutParams(orderListParams);
            orderList.setDivider(new ColorDrawable(Color.parseColor("#E4E4E4")));
            orderList.setDividerHeight(AppUtils.dpToPx(context,1.0F));
            bindOrderItem(orderBottom,orderHeader,orders.get(i));
            mainLinearLayout.addView(orderList);
        }
    }



    /**
     * Sums the quantities, and quantity times dealer purchase price, over the order's products; an
     * empty price string counts as 0. Products with quantity 2 at 3.50 and quantity 1 with no
     * price give 3 items and 7.00.
     */
    private void bindOrderItem(View orderBottom,View orderHeader, BuyOrder order){
        int qtyAll = 0;
        double priceAll = 0;
        for (BuyOrderProduct prod : order.getEzgOrderdetailsArr()) {
            qtyAll += Integer.valueOf(prod.getProductQty());
            double productPrice = Double.parseDouble((prod.getProductDetail().getDealerPurchasePrice().equals(""))?"0":prod.getProductDetail().getDealerPurchasePrice());
            priceAll += Integer.valueOf(prod.getProductQty()) * productPrice;
        }

        //Title
        TextView tvBrand = (TextView) orderHeader.findViewById(R.id.tv_buy_order_brand);
        TextView tvStatus = (TextView) orderHeader.findViewById(R.id.tv_buy_order_status);
        tvBrand.setText(order.getBrandName());
        tvStatus.setText(order.getCheckStatus());

        TextView orderInfo = (TextView) orderBottom.findViewById(R.id.tv_buy_order_info);
        actionButton1 = (Button) orderBottom.findViewById(R.id.btn_buy_order_action_1);
        actionButton2 = (Button) orderBottom.findViewById(R.id.btn_buy_order_action_2);
        actionButton3 = (Button) orderBottom.findViewById(R.id.btn_buy_order_action_3);

        // The price total is formatted to two decimals first and passed as a string into the
        // buy_order_total format.
        orderInfo.setText(String.format(context.getString(R.string.buy_order_total), qtyAll, String.format("%.2f", priceAll)));

        // Only the first button carries the brand id; the other two get their tags in
        // updateOrderButtons.
        Map<String, String> tag = new HashMap<>();
        tag.put("brandId", order.getBrandId());
        actionButton1.setTag(tag);
        actionButton1.setOnClickListener(this);
        actionButton2.setOnClickListener(this);
        actionButton3.setOnClickListener(this);

        updateOrderButtons(order.getIsCheckState(), actionButton2, actionButton3, order.getOrderCode(), order.getOnlinePayDate(),order.getIsPayType());
    }




    /**
     * status here is the order's check state, not the activity's filter field. Both buttons are
     * hidden first, then the ones for that state are shown: 0 cancel and pay, 3 confirm receipt, 4
     * buy again, 5 delete and buy again, any other state none. One tag map is shared by both
     * buttons, and onClick reads its status and orderId.
     */
    private void updateOrderButtons(int status,Button actionButton2, Button actionButton3,
                                    String orderId, Long onLinePayDate,int isPayType){
        Map<String, String> tag = new HashMap<>();

        actionButton2.setVisibility(View.GONE);
        actionButton3.setVisibility(View.GONE);

        switch (status){
            case 0://待付款
                tag.put("status", "0");
                tag.put("orderId", orderId);
                actionButton2.setVisibility(View.VISIBLE);
                actionButton3.setVisibility(View.VISIBLE);
                actionButton2.setText("取消订单");
                actionButton2.setTag(tag);
                actionButton3.setText("付款");
                actionButton3.setTag(tag);
                break;

            case 3://待收货
                tag.put("status", "3");
                tag.put("orderId", orderId);
                // The pay date is stored only when it exists and isPayType is not 1; without it,
                // onClick shows a notice dialog instead of the receipt confirmation.
                if (onLinePayDate != null && isPayType != 1) {
                    tag.put("onLinePayDate", onLinePayDate.toString());
                }
                actionButton3.setVisibility(View.VISIBLE);
                actionButton3.setText("确认收货");
                actionButton3.setTag(tag);
                break;

            case 4://已完成
                tag.put("status", "4");
                tag.put("orderId", orderId);
                actionButton3.setVisibility(View.VISIBLE);
                actionButton3.setText("再次购买");
                actionButton3.setTag(tag);
                break;

            case 5://已关闭
                tag.put("status", "5");
                tag.put("orderId", orderId);
                actionButton2.setVisibility(View.VISIBLE);
                actionButton3.setVisibility(View.VISIBLE);
                actionButton2.setText("删除订单");
                actionButton2.setTag(tag);
                actionButton3.setText("再次购买");
                actionButton3.setTag(tag);
                break;

        }

    }


    @Override
    public void onClick(View view) {
        // Any button click is ignored while a payment is running.
        if (!payInProgress) {
            Map<String, String> tag;

            payInProgress = false;
            switch (view.getId()) {
                // Opens BuyBrandActivity with state 2 and the order's brand id as seqId, then
                // finishes this list.
                case R.id.btn_buy_order_action_1:
                    tag = (Map<String, String>)view.getTag();

                    Intent intent = new Intent(context, BuyBrandActivity.class);
                    intent.putExtra("state",2);
                    intent.putExtra("seqId",tag.get("brandId"));

                    startActivity(intent);
                    payInProgress = false;
                    finish();
                    break;

                case R.id.btn_buy_order_action_2:
                    tag = (Map<String, String>)view.getTag();

                    // Cancel is offered only for status 0 and delete only for status 5, matching
                    // the labels set in updateOrderButtons.
                    if (tag.get("status").equals("0")) {
                        confirmCancelOrder(tag.get("orderId"));

                    } else if (tag.get("status").equals("5")) {
                        confirmDeleteOrder(tag.get("orderId"));
                    }
                    break;

                case R.id.btn_buy_order_action_3:
                    tag = (Map<String, String>)view.getTag();

                    if (tag.get("status").equals("0")) {
                        // Set before the pay-link request so further taps are blocked while it
                        // runs.
                        payInProgress = true;
                        payOrder(tag.get("orderId"));

                    } else if (tag.get("status").equals("3")) {
                        // Only orders whose online pay date is after a fixed cutoff time can be
                        // confirmed; a missing date or an earlier one gets a notice dialog whose
                        // button just closes it.
                        String payDate = tag.get("onLinePayDate");
                        Long onLinePayDate = payDate == null ? null : Long.parseLong(payDate);
                        Long noConfirmDate = FormatUtils.parseDate("2016-09-05 23:00:00", "yyyy-MM-dd HH:mm:ss").getTime();

                        if (null != onLinePayDate && onLinePayDate > noConfirmDate){
                            confirmReceipt(tag.get("orderId"));
                        }else{
                            final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
                            dialog.show();
                            dialog.setTitle(context.getString(R.string.buy_order_before_order));
                            dialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(int button) {
                                    dialog.dismiss();
                                }
                            });
                        }

                    } else {
                        // Completed and closed orders both copy their items back to the cart.
                        if (tag.get("status").equals("4") || tag.get("status").equals("5")) {
                            buyAgain(tag.get("orderId"));
                        }
                    }

                default:
                    break;
            }
        }
    }




    /**
     * Button 0 closes the dialog; button 1 sends the cancel request with the progress dialog. When
     * the response arrives the dialog is dismissed and the server message shown; on status 200 the
     * order is removed locally and page 1 is reloaded without the progress dialog.
     */
    private void confirmCancelOrder(final String orderId) {
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
        dialog.show();
        dialog.setTitle("确定取消订单吗");
        dialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(int button) {
                switch (button) {
                    // 取消
                    case 0:
                        dialog.dismiss();
                        break;
                    // 确认
                    case 1:
                        Subscription sub = orderService.cancelOrder(orderId)
                                .doOnSubscribe(loadingAction)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction,context) {
                                    @Override
                                    public void onNext(ResponseMessage responseMessage) {
                                        handleResponse(responseMessage);
                                    }

                                    public void handleResponse(ResponseMessage response){
                                        dialog.dismiss();
                                        ToastUtil.showToast(context, response.getMessage(), 1300);
                                        if (response.getStatus() == 200) {
                                            // Removing first means that if this was the only
                                            // order, orders becomes null, and an empty reload then
                                            // shows the empty view.
                                            removeOrder(orderId);
                                            page = 1;
                                            loadOrders(status, false);
                                        }

                                    }
                                });
                        subscriptions.add(sub);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                payInProgress = false;
            }
        });
    }



    /**
     * Same flow as confirmCancelOrder but with the delete request; the page-1 reload here shows
     * the progress dialog.
     */
    private void confirmDeleteOrder(final String orderId) {
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
        dialog.show();
        dialog.setTitle("确定删除订单吗");
        dialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(int button) {
                switch (button) {
                    // 取消
                    case 0:
                        dialog.dismiss();
                        break;
                    // 确认
                    case 1:
                        Subscription sub =  orderService.deleteOrder(orderId)
                                .doOnSubscribe(loadingAction)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction,context) {
                                    @Override
                                    public void onNext(ResponseMessage responseMessage) {
                                        handleResponse(responseMessage);
                                    }

                                    public void handleResponse(ResponseMessage response){
                                        dialog.dismiss();
                                        ToastUtil.showToast(context, response.getMessage(), 1300);
                                        if (response.getStatus() == 200) {
                                            removeOrder(orderId);
                                            page = 1;
                                            loadOrders(status, true);
                                        }
                                    }
                                });
                        subscriptions.add(sub);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                payInProgress = false;
            }
        });

    }



    /**
     * Same flow for confirming receipt; the title warns that the seller will receive the payment.
     * After status 200 the order is dropped locally and page 1 reloads without the progress
     * dialog.
     */
    private void confirmReceipt(final String orderId) {
        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
        dialog.show();
        dialog.setTitle("卖家将收到您的货款，确认收货吗");
        dialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(int button) {
                switch (button) {
                    // 取消
                    case 0:
                        dialog.dismiss();
                        break;
                    // 确认
                    case 1:
                        Subscription sub = orderService.confirmReceipt(orderId)
                                .doOnSubscribe(loadingAction)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction,context) {
                                    @Override
                                    public void onNext(ResponseMessage responseMessage) {
                                        handleResponse(responseMessage);
                                    }

                                    public void handleResponse(ResponseMessage response){
                                        dialog.dismiss();
                                        ToastUtil.showToast(context, response.getMessage(), 1300);
                                        if (response.getStatus() == 200) {
                                            removeOrder(orderId);
                                            page = 1;
                                            loadOrders(status, false);
                                        }

                                    }
                                });
                        subscriptions.add(sub);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                payInProgress = false;
            }
        });
    }








    /**
     * Copies the order into the cart. On status 200 success is shown, followed by a refresh of the
     * stored cart count; otherwise the server's message is shown.
     */
    private void buyAgain(String orderId) {
        Subscription sub = orderService.buyAgain(orderId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction,context) {
                    @Override
                    public void onNext(ResponseMessage responseMessage) {
                        handleResponse(responseMessage);
                    }

                    // The list is left unchanged; only the stored cart count is refreshed.
                    public void handleResponse(ResponseMessage response){
                        if (response.getStatus() == 200) {
                            ToastUtil.showToast(context, R.string.tip_add_cart_succeed_copy, 1300);
                            updateCartCount();
                        } else {
                            ToastUtil.showToast(context, response.getMessage(), 1300);
                        }
                    }

                });

        subscriptions.add(sub);



    }

    /**
     * Fetches the cart quantity and stores it as the cartCount string in the ezg_cart_num
     * preferences; commit writes synchronously before returning. No progress dialog is passed to
     * this subscriber.
     */
    private void updateCartCount(){
        cartService.fetchCartQty()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<String>(context){
                    @Override
                    public void onNext(String count) {
                        saveCartCount(count);
                    }

                    public void saveCartCount(String count){
                        SharedPreferences.Editor editor = context.getSharedPreferences("ezg_cart_num", Context.MODE_PRIVATE).edit();
                        editor.putString("cartCount", count);
                        editor.commit();
                    }

                });
    }


    /**
     * Removes the first order with a matching code. The loop breaks right after the removal
     * because continuing a for-each over a list that was just changed may throw
     * ConcurrentModificationException. A list left empty becomes null, which handleOrders reads as
     * nothing loaded.
     */
    private void removeOrder(String orderCode) {
        for (BuyOrder order: orders) {
            if (order.getOrderCode().equals(orderCode)) {
                orders.remove(order);
                break;
            }
        }
        if (orders.size() == 0) {
            orders = null;
        }
    }





    /**
     * Requests the pay link for the order with the progress dialog and hands it to startAlipay;
     * payInProgress stays set until payHandler receives the result.
     */
    private void payOrder(String orderId){
        Subscription payUrlSub = orderService.fetchAlipayUrl(orderId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<BuyAliPayUrl>(loadingAction,context) {
                    @Override
                    public void onNext(BuyAliPayUrl payUrl) {
                        handleAliPayUrl(payUrl);
                    }
                    public void handleAliPayUrl(BuyAliPayUrl payUrl){
                        startAlipay(payUrl.getPayUrl());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No payment starts, so the action buttons open again.
                        payInProgress = false;
                        super.onError(e);
                    }
                });
        subscriptions.add(payUrlSub);

    }


    /**
     * PayTask.pay returns only when the payment flow ends, so it runs on a new thread; the result
     * string is sent to payHandler as what 1 and handled on the main thread.
     */
    private void startAlipay(final String payUrl) {


        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                //去支付
                PayTask alipay = new PayTask(OrderListActivity.this);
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








}
