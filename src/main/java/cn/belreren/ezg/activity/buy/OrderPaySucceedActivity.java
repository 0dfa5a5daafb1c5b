/*
 * Shows the result of a paid order, with the pay way and amount taken from intent extras, and
 * below it a grid of new products fetched page by page from ProductApi. onCreate reads the extras
 * and builds the service and loading-dialog action, then showPayInfo fills the text, sets up the
 * toolbar and requests page 1 with a progress dialog. Each later page is requested by onScrolled,
 * which advances pageIndex and calls loadNewProducts(false). handleProducts keeps every loaded
 * item in newProducts and rebuilds the grid adapter. Every subscription goes into the inherited
 * subscriptions collection, which onScrolled reads to tell whether a request is still running.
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
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.adapter.buy.BuyProductAdapter;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.widget.NRollGridView;
import cn.belreren.ezg.widget.ObservableScrollView;
import cn.belreren.ezg.widget.ToastUtil;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OrderPaySucceedActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {

    @BindView(R.id.toolbar_buy_order_succeed)
    Toolbar toolbar;

    @BindView(R.id.tv_buy_order_pay_way_info)
    TextView buyOrderPayWayInfo;
    @BindView(R.id.tv_buy_order_pay_sum_price_info)
    TextView buyOrderPaySumPriceInfo;

    @BindView(R.id.btn_buy_order_go_to_index)
    Button buyOrderGoToIndex;
    @BindView(R.id.btn_buy_order_detail)
    Button buyOrderDetail;

    /**
     * Ten products per request; pageIndex is 1-based, so page 1 is the first fetch made from
     * onCreate.
     */
    private int pageSize = 10;
    private int pageIndex = 1;
    private String orderId;
    private String payWay;
    /**
     * Falls back to 0.0 when the intent carries no "pay_price" extra, which then shows as "0.00".
     */
    private double payPrice;

    private BuyProductAdapter newProductAdapter;
    @BindView(R.id.gv_buy_order_new_product)
    NRollGridView gvBuyOrderNewProduct;
    /**
     * All products loaded so far, in display order: page 1 replaces it and later pages are
     * appended, so grid positions index straight into it.
     */
    private List<BuyProduct> newProducts;

    private ProductApi productService;

    private ProgressDialogAction loadingAction;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_succeed);
        ButterKnife.bind(this);
        // Reaching the bottom of the page loads the next page of new products.
        ((ObservableScrollView) findViewById(R.id.sv_buy_order_succeed)).setScrollViewListener(this);

        context = this;
        orderId = this.getIntent().getStringExtra("orderId");
        payWay = this.getIntent().getStringExtra("pay_way");
        // getStringExtra yields null for a missing key, so orderId and payWay may be null;
        // getDoubleExtra uses the given default instead.
        payPrice = this.getIntent().getDoubleExtra("pay_price", 0.0);

        productService = new RetrofitManager().createService(ProductApi.class);

        loadingAction = new ProgressDialogAction(context);

        showPayInfo();
    }

    private void showPayInfo() {
        buyOrderPayWayInfo.setText(payWay);
        // "%.2f" rounds to two decimals, e.g. 12.5 is shown as "12.50" and 9.999 as "10.00".
        buyOrderPaySumPriceInfo.setText(String.format("%.2f", payPrice));

        initToolbar();

        // The first page is loaded with the progress dialog; scroll-triggered pages pass false and
        // load without it.
        loadNewProducts(true);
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
     * showLoading marks the first-page load; it decides whether the dialog is shown and whether
     * onError steps pageIndex back.
     */
    private void loadNewProducts(final boolean showLoading) {
        DialogSubscriber subscriber = new DialogSubscriber<List<BuyProduct>>(loadingAction, context) {
            @Override
            public void onNext(List<BuyProduct> result) {
                handleProducts(result);
            }

            @Override
            public void onError(Throwable e) {
                // A failed next page is asked for again by the next scroll.
                if (!showLoading) pageIndex -= 1;
                super.onError(e);
            }

            // A null result shows a "no data" toast and an empty one a "no more data" toast; in
            // both cases the list and the grid stay as they were.
            public void handleProducts(List<BuyProduct> products) {
                if (products == null) {
                    ToastUtil.showToast(context, "暂无数据", 1300);
                } else if (products.size() == 0) {
                    ToastUtil.showToast(context, "已无更多数据", 1300);
                } else {
                    // pageIndex is read when the response arrives, so page 1 replaces the list
                    // with the received one and any later page appends to it, e.g. 10 items then
                    // 10 more gives 20.
                    if (pageIndex == 1) {
                        newProducts = products;
                    } else {
                        newProducts.addAll(products);
                    }

                    // A new adapter is built over the whole list on every page, so the grid always
                    // shows every item loaded so far.
                    showNewProducts();
                }
            }
        };

        // The request uses pageIndex as it stands now; onScrolled has already advanced it, so the
        // second page asks for items 11 to 20.
        Observable<List<BuyProduct>> observable = productService.fetchBlastProducts(pageSize, pageIndex);

        Subscription subscription;
        // doOnSubscribe shows the loading dialog when the request starts, and
        // subscribeOn(mainThread) makes that happen on the UI thread; the scroll path skips both.
        if (showLoading) {
            subscription = observable
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            subscription = observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }

        // Kept so onScrolled can see whether this request is still running before it starts
        // another.
        subscriptions.add(subscription);
    }

    /**
     * 显示新品列表
     */
    private void showNewProducts() {
        newProductAdapter = new BuyProductAdapter(context, newProducts);
        gvBuyOrderNewProduct.setAdapter(newProductAdapter);
        gvBuyOrderNewProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, BuyProductDetailActivity.class);
                // position comes from the same list that backs the adapter, so the id sent is the
                // seqid of the tapped product.
                intent.putExtra("productId", newProducts.get(position).getSeqid());
                startActivity(intent);

                // This screen closes once the next one starts, so going back from the product
                // detail does not return here.
                finish();
            }
        });
    }

    @OnClick({R.id.btn_buy_order_detail, R.id.btn_buy_order_go_to_index, R.id.iv_buy_order_detail_new})
    public void onClick(View view) {
        Intent intent = null;

        // Each of the three bound views picks a target screen with its own extras; the shared code
        // below then starts it and closes this one.
        switch (view.getId()) {
            case R.id.btn_buy_order_go_to_index:
                intent = new Intent(context, HomeActivity.class);
                intent.putExtra("home_type", "buy");
                break;
            case R.id.btn_buy_order_detail:
                intent = new Intent(context, OrderListActivity.class);
                intent.putExtra("status", "2");
                break;
            case R.id.iv_buy_order_detail_new:
                intent = new Intent(context, NewProductActivity.class);
                break;
        }

        startActivity(intent);

        finish();
    }

    @Override
    public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // 滑动到底部
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        // diff is the pixel gap between the bottom of the last child and the bottom of the visible
        // area, e.g. bottom 2000, height 800, scrollY 1200 gives 0, the exact end.
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

        // RxJava ends a subscription once its subscriber completes or fails, so this stays true
        // only when no recorded request is still running; an empty collection also leaves it true.
        boolean allUnsubscribed = true;
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                allUnsubscribed = false;
                break;
            }
        }

        // The next page loads only at the exact bottom with nothing in flight, or when no request
        // was ever made. pageIndex advances before the request, so an empty page still leaves it
        // advanced; a failed one steps it back.
        if ((diff == 0 && allUnsubscribed) || subscriptions.size() == 0) {
            pageIndex += 1;

            loadNewProducts(false);
        }
    }
}
