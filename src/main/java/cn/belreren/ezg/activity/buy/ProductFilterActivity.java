/*
 * Shows a paged product list that can be sorted by default order or by price in either direction,
 * viewed as a list or a two-column grid, with products addable to the cart. onCreate builds the
 * request parameters from the Intent or an opened link, binds the views and adapters, then calls
 * loadProducts. loadProducts either replays a cached first page for the chosen sort or fetches
 * one, and load-more requests from the adapters fetch later pages into the same adapters. The page
 * field is shared by these paths, with -1 marking that the end of the list has been reached and no
 * further pages are requested. The cart badge count lives in shared preferences and is raised
 * locally after each add the server answers with status 200.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.activity.mine.MyJournyeActivity;
import cn.belreren.ezg.adapter.buy.BuyProductFilterOneAdapter;
import cn.belreren.ezg.adapter.buy.BuyProductFilterTwoAdapter;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.ProductListApi;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.FlyAnimator;
import cn.belreren.ezg.widget.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ProductFilterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values passed to loadProducts. 1 to 3 also serve as sortType and as the filterType extra,
     * while 0 only means fetch the next page of the current sort.
     */
    private static final int SORT_TYPE_LOAD_MORE = 0;
    private static final int SORT_TYPE_DEFAULT = 1;
    private static final int SORT_TYPE_PRICE_ASC = 2;
    private static final int SORT_TYPE_PRICE_DESC = 3;
    /**
     * Page length. It must agree with the "size" parameter set to "50" in onCreate.
     */
    private static final int PAGE_LENGTH = 50;
    /**
     * Name of the preferences file that holds the cart count as a decimal string under the key
     * cartCount.
     */
    private static final String PREF_CART_COUNT = "ezg_cart_num";

    @BindView(R.id.toolbar_buy_productfilter)
    Toolbar toolbarBuyProductfilter;
    @BindView(R.id.edt_toolbar_bs_productfilter)
    TextView edtToolbarBsProductfilter;
    @BindView(R.id.tv_toolbar_bs_productfilter)
    CheckBox tvToolbarBsProductfilter;
    @BindView(R.id.rl_toolbar_bs_productfilter)
    RelativeLayout rlToolbarBsProductfilter;
    @BindView(R.id.buy_activity_default)
    LinearLayout buyActivityDefault;
    @BindView(R.id.buy_activity_price)
    LinearLayout buyActivityPrice;
    @BindView(R.id.buy_activity_screen)
    LinearLayout buyActivityScreen;
    @BindView(R.id.default_tv)
    TextView defaultTv;
    @BindView(R.id.default_iv)
    ImageView defaultIv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.price_iv)
    ImageView priceIv;
    @BindView(R.id.screen_tv)
    TextView screenTv;
    @BindView(R.id.screen_iv)
    ImageView screenIv;
    @BindView(R.id.buy_activity_filter_rv)
    RecyclerView buyActivityFilterRv;
    @BindView(R.id.buy_activity_rl)
    RelativeLayout buyActivityRl;
    @BindView(R.id.buy_activity_spoor)
    ImageView buyActivitySpoor;
    @BindView(R.id.buy_activity_goshopping)
    ImageView buyActivityGoshopping;
    @BindView(R.id.main_rootview)
    LinearLayout mainRootview;
    @BindView(R.id.product_cart_num)
    TextView productCartNum;
    /**
     * Two adapters over the same rows, one per layout; the toolbar checkbox swaps which one the
     * recycler view shows.
     */
    private BuyProductFilterOneAdapter listAdapter;
    private BuyProductFilterTwoAdapter gridAdapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager listLayoutManager;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    private ProductListApi productService;
    private ProgressDialogAction loadingAction;
    /**
     * First page per sort order, kept so that switching back to a sort already fetched shows it
     * without a network call. A list is only stored here when it is non-empty.
     */
    private List<BuyProduct> defaultProducts;
    private List<BuyProduct> priceAscProducts;
    private List<BuyProduct> priceDescProducts;
    /**
     * Request query for fetchProductList. begin, size and pricesort are rewritten in place before
     * each request, so the map carries whatever the last call left in it.
     */
    private HashMap<String, Object> requestParams;
    private Context activityContext;
    /**
     * Number of the last page requested: 1 after a first load or a sort, raised by each load-more,
     * and -1 once the end of the list is shown.
     */
    private int page = 1;
    // 排序方式(1默认,2价格正序,3价格逆序)
    private int sortType = 1;
    /**
     * First visible position carried across a list/grid swap so the new layout opens at the same
     * product.
     */
    private int scrollPosition = 0;
    /**
     * Set by initAdapters and checked by showEndOfList before it adds footers.
     */
    private boolean adapterReady = false;
    @BindView(R.id.iv_bezier)
    ImageView ivBezier;
    private CartApi cartService;
    private float[] bezierPoints = new float[2];
    @BindView(R.id.iv_productfilter)
    ImageView ivProductfilter;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a count saved while this screen was in the
        // background is shown when it comes back.
        refreshCartCount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_productfilter);
        ButterKnife.bind(this);
        activityContext = this;

        // 参数取自Intent,没有时取自打开的链接
        requestParams = (HashMap<String, Object>) getIntent().getSerializableExtra("parms");
        // Without the extra, the data URI must be present, and its type and style query values
        // become the only filter parameters.
        if (requestParams == null) {
            requestParams = new HashMap<>();
            Uri link = getIntent().getData();
            requestParams.put("type", link.getQueryParameter("type"));
            requestParams.put("style", link.getQueryParameter("style"));
        }
        // 采用上拉加载技术
        requestParams.put("begin", "1");
        // Set after the map is read, so any begin or size carried in the extra is overwritten.
        requestParams.put("size", "50");

        productService = new RetrofitManager().createService(ProductListApi.class);
        cartService = new RetrofitManager().createService(CartApi.class);
        loadingAction = new ProgressDialogAction(this);

        // The starting sort comes from filterType and defaults to 1. sortType must be set before
        // initViews so the indicator highlights it.
        int type = getIntent().getIntExtra("filterType", SORT_TYPE_DEFAULT);
        sortType = type;
        initViews();
        // loadProducts runs after initViews because its callbacks use the adapters that initViews
        // creates.
        loadProducts(type);
        refreshCartCount();
    }

    /**
     * 加载产品列表
     *
     * @param type 排序方式
     */
    private void loadProducts(final int type) {
        if (type != SORT_TYPE_LOAD_MORE) {
            // A first load or a sort, cached or fetched, pages on from its first page.
            page = 1;
            requestParams.put("begin", "1");
        }
        switch (type) {
            case SORT_TYPE_LOAD_MORE:
                // Load-more only. After a first load, page 1 becomes 2 and begin becomes 2, and
                // the next call makes 3. Once page is -1, nothing is sent.
                if (page != -1) {
                    requestParams.put("begin", String.valueOf(++page));
                } else {
                    return;
                }
                break;
            case SORT_TYPE_DEFAULT:
                // The default order sends no pricesort, also after a price order put one.
                requestParams.remove("pricesort");
                // A cached page for this sort is shown and no request is made, so the page is not
                // refreshed from the server. pricesort is updated first, so a later load-more
                // still asks for this sort's order.
                if (defaultProducts != null && !defaultProducts.isEmpty()) {
                    showProducts(defaultProducts);
                    return;
                }
                break;
            case SORT_TYPE_PRICE_ASC:
                requestParams.put("pricesort", "asc");
                if (priceAscProducts != null && !priceAscProducts.isEmpty()) {
                    showProducts(priceAscProducts);
                    return;
                }
                break;
            case SORT_TYPE_PRICE_DESC:
                requestParams.put("pricesort", "desc");
                if (priceDescProducts != null && !priceDescProducts.isEmpty()) {
                    showProducts(priceDescProducts);
                    return;
                }
                break;
        }

        Subscription subscription;
        // Load-more subscribes without loadingAction. First loads and sort changes go through
        // it.
        if (type == SORT_TYPE_LOAD_MORE) {
            // 上拉加载
            subscription = productService.fetchProductList(requestParams)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(ProductFilterActivity.this) {
                        @Override
                        public void onNext(Object result) {
                            // The result must be a List of BuyProduct; it is cast without a check.
                            showProducts((List<BuyProduct>) result);
                        }

                        // Whenever DialogSubscriber calls dismissLoading, this override also runs
                        // showEndOfList, which sets page to -1 and adds the footers.
                        @Override
                        public void dismissLoading() {
                            super.dismissLoading();
                            showEndOfList();
                        }

                        // In this subscriber type is always load-more, so only the append branch
                        // and the empty-result end-of-list branch can run.
                        public void showProducts(List<BuyProduct> products) {
                            if (products != null && !products.isEmpty()) {
                                if (type == SORT_TYPE_LOAD_MORE) {
                                    appendProducts(products);
                                } else {
                                    switch (type) {
                                        case SORT_TYPE_DEFAULT:
                                            defaultProducts = products;
                                            break;
                                        case SORT_TYPE_PRICE_ASC:
                                            priceAscProducts = products;
                                            break;
                                        case SORT_TYPE_PRICE_DESC:
                                            priceDescProducts = products;
                                            break;
                                    }
                                    ProductFilterActivity.this.showProducts(products);
                                }
                            } else {
                                // An empty or null next page means there are no more products.
                                showEndOfList();
                            }
                        }
                    });
        } else {
            // 第一次进入加载或者列表栏排序
            subscription = productService.fetchProductList(requestParams)
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(loadingAction, ProductFilterActivity.this) {
                        // loadingAction runs through doOnSubscribe when this request is subscribed
                        // and is also handed to the subscriber; load-more passes neither.
                        @Override
                        public void onNext(Object result) {
                            showProducts((List<BuyProduct>) result);
                        }

                        @Override
                        public void dismissLoading() {
                            super.dismissLoading();
                            showEndOfList();
                        }

                        public void showProducts(List<BuyProduct> products) {
                            if (products != null && !products.isEmpty()) {
                                if (type == SORT_TYPE_LOAD_MORE) {
                                    appendProducts(products);
                                } else {
                                    // Caches by the type captured when the request was made, so a
                                    // response that arrives after the user changed sort still
                                    // lands in its own sort's cache.
                                    switch (type) {
                                        case SORT_TYPE_DEFAULT:
                                            defaultProducts = products;
                                            break;
                                        case SORT_TYPE_PRICE_ASC:
                                            priceAscProducts = products;
                                            break;
                                        case SORT_TYPE_PRICE_DESC:
                                            priceDescProducts = products;
                                            break;
                                    }
                                    ProductFilterActivity.this.showProducts(products);
                                    // A first page shorter than PAGE_LENGTH is the whole list.
                                    // With 37 products, 37 < 50, so the end footer is added and
                                    // page becomes -1 at once.
                                    if (products.size() < PAGE_LENGTH) {
                                        showEndOfList();
                                    }
                                }
                            } else {
                                // 显示提示界面
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                // A 50 dp top margin, converted to pixels for this device, places
                                // the tip below the top of rootView.
                                layoutParams.setMargins(0, AppUtils.dpToPx(activityContext, 50.0F), 0, 0);
                                layoutParams.gravity = Gravity.CENTER;
                                View vNoMeetTips = LayoutInflater.from(activityContext).inflate(R.layout.layout_no_order_tips, null);
                                Button btnOther = (Button) vNoMeetTips.findViewById(R.id.btn_orderno_other);
                                btnOther.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 跳转到主页的购买页
                                        Intent intent = new Intent(activityContext, HomeActivity.class);
                                        intent.putExtra("home_type", "buy");
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                TextView tip1 = (TextView) vNoMeetTips.findViewById(R.id.tv_order_no_tip1);
                                tip1.setText("暂无相关产品");
                                vNoMeetTips.setLayoutParams(layoutParams);
                                // The tip replaces everything in rootView. The view toggle and
                                // both sort bars stop taking clicks, so the user cannot re-sort an
                                // empty result, while the screen filter bar stays clickable.
                                rootView.removeAllViews();
                                rootView.addView(vNoMeetTips);
                                tvToolbarBsProductfilter.setClickable(false);
                                buyActivityDefault.setClickable(false);
                                buyActivityPrice.setClickable(false);
                            }
                        }
                    });
        }
        // The subscription goes into the inherited subscriptions collection, as the one from
        // addToCart does.
        subscriptions.add(subscription);
    }

    // 更新列表
    private void showProducts(List<BuyProduct> products) {
        // Both adapters get the same list so the list/grid toggle shows identical content. It is a
        // copy, so pages appended later stay out of the cached first page.
        List<BuyProduct> shown = new ArrayList<>(products);
        listAdapter.setNewData(shown);
        gridAdapter.setNewData(shown);
    }

    /**
     * Called only for load-more pages; the first page of any sort goes through showProducts
     * instead.
     */
    private void appendProducts(List<BuyProduct> products) {
        listAdapter.notifyDataChangedAfterLoadMore(products, true);
        gridAdapter.notifyDataChangedAfterLoadMore(true);
    }

    // 显示列表末尾
    private void showEndOfList() {
        // Setting page to -1 is what stops further load-more requests, both in loadProducts and in
        // the adapters' listeners.
        page = -1;
        // Normally already true, since initViews runs initAdapters before any load; this keeps the
        // footers from being added to null adapters.
        if (!adapterReady) {
            initAdapters();
        }
        // Each adapter gets its own inflated footer, since one view cannot be attached to two
        // parents.
        listAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.activity_buy_productfilter_emptyview, null));
        gridAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.activity_buy_productfilter_emptyview, null));
    }

    private void initViews() {
        initToolbar();
        updateSortIndicator();
        initAdapters();
        buyActivitySpoor.setOnClickListener(this);
        buyActivityGoshopping.setOnClickListener(this);
        rlToolbarBsProductfilter.setOnClickListener(this);
        buyActivityDefault.setOnClickListener(this);
        buyActivityPrice.setOnClickListener(this);
        buyActivityScreen.setOnClickListener(this);
        // Checked shows the grid and unchecked shows the list. The first visible position is read
        // from the manager still attached before the swap, so row 12 of the list opens the grid at
        // product 12.
        tvToolbarBsProductfilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    scrollPosition = listLayoutManager.findFirstVisibleItemPosition();
                    buyActivityFilterRv.setLayoutManager(gridLayoutManager);
                    buyActivityFilterRv.setAdapter(gridAdapter);
                    buyActivityFilterRv.scrollToPosition(scrollPosition);
                } else {
                    scrollPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    buyActivityFilterRv.setLayoutManager(listLayoutManager);
                    buyActivityFilterRv.setAdapter(listAdapter);
                    buyActivityFilterRv.scrollToPosition(scrollPosition);
                }
            }
        });
    }

    /**
     * Colors the selected sort tab with colorPrimary and the other with colorTextPrimary, and
     * picks one price drawable per sort state. Any other sortType leaves the views unchanged.
     */
    private void updateSortIndicator() {
        switch (sortType) {
            case SORT_TYPE_DEFAULT:
                defaultTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                priceTv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                priceIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_price));
                break;
            case SORT_TYPE_PRICE_ASC:
                priceTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                priceIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_price_2));
                defaultTv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                break;
            case SORT_TYPE_PRICE_DESC:
                priceTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                priceIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_price_3));
                defaultTv.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                break;
        }
    }

    /**
     * Builds fresh empty adapters and layout managers and puts the list adapter and manager into
     * the recycler view, so a call drops any products shown before.
     */
    private void initAdapters() {
        // 标记适配器已初始化
        adapterReady = true;
        // 初始化适配器
        listAdapter = new BuyProductFilterOneAdapter(new ArrayList<BuyProduct>(),subscriptions);
        gridAdapter = new BuyProductFilterTwoAdapter(new ArrayList<BuyProduct>());
        // Load-more opens with PAGE_LENGTH as the page size, and the adapters ask for more through
        // the listeners below.
        listAdapter.openLoadMore(PAGE_LENGTH, true);
        gridAdapter.openLoadMore(PAGE_LENGTH, true);
        // 绑定监听事件
        listAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's data, so the seqid of the tapped product opens
                // its detail page.
                String productId = listAdapter.getData().get(position).getSeqid();
                openProductDetail(productId);
            }
        });
        gridAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String productId = gridAdapter.getData().get(position).getSeqid();
                openProductDetail(productId);
            }
        });
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Checked here and again in loadProducts; either check alone stops requests after
                // the end of the list.
                if (page != -1) {
                    loadProducts(SORT_TYPE_LOAD_MORE);
                }
            }
        });
        gridAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (page != -1) {
                    loadProducts(SORT_TYPE_LOAD_MORE);
                }
            }
        });
        listAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The cart button on a row sends the add request, loads the product thumbnail
                    // into ivBezier, then starts FlyAnimator's parabola animator with the tapped
                    // view, mainRootview, the cart icon and ivBezier.
                    case R.id.put_buycart:
                        addToCart(((BuyProduct)adapter.getItem(position)).getSeqid());
                        ImageLoader.loadThumbnail(((BuyProduct)adapter.getItem(position)).getPath(), ivBezier);
                        FlyAnimator.createParabolaAnimator((ImageView)view,activityContext,mainRootview,buyActivityGoshopping,ivBezier).start();
                        break;
                }
            }
        });
        // In the grid, a long press adds the product without the animation, and returning true
        // marks the press as handled.
        gridAdapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                addToCart(gridAdapter.getData().get(position).getSeqid());
                return true;
            }
        });

        listLayoutManager = new LinearLayoutManager(this);
        // Two columns for the grid; the list layout is the one shown first.
        gridLayoutManager = new GridLayoutManager(this, 2);
        buyActivityFilterRv.setAdapter(listAdapter);
        buyActivityFilterRv.setLayoutManager(listLayoutManager);

        // 无产品提示界面
        View vNoMeetTips = LayoutInflater.from(activityContext).inflate(R.layout.layout_no_order_tips, null);
        Button btnOther = (Button) vNoMeetTips.findViewById(R.id.btn_orderno_other);
        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到主页的购买页
                Intent intent = new Intent(activityContext, HomeActivity.class);
                intent.putExtra("home_type", "buy");
                startActivity(intent);
                finish();
            }
        });
        TextView tip = (TextView) vNoMeetTips.findViewById(R.id.tv_order_no_tip1);
        tip.setText("暂无相关产品");
    }

    /**
     * Sends only the product seqid; the cart badge changes only when the response status is 200.
     */
    private void addToCart(String seqId) {
        Map<String, Object> map = new HashMap<>();
        map.put("seqId", seqId);
        Subscription subscription = cartService.addToCart(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(activityContext) {
                    @Override
                    public void onNext(Object result) {
                        showMessage((ResponseMessage) result);
                    }

                    public void showMessage(ResponseMessage message) {
                        // The server's message is shown as a toast for any status.
                        ToastUtil.showToast(activityContext, message.getMessage(), 1300);
                        if (message.getStatus() == 200) {
                            // 添加成功,更新购物车数量
                            int currentCount = Integer.valueOf(getSharedPreferences(PREF_CART_COUNT, MODE_PRIVATE).getString("cartCount", "0"));
                            int newCount = currentCount + 1;
                            saveCartCount(String.valueOf(newCount));
                            refreshCartCount();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 保存购物车数量
     */
    private void saveCartCount(String count) {
        SharedPreferences sp = getSharedPreferences(PREF_CART_COUNT, MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("cartCount", count);
        // commit writes synchronously, so refreshCartCount reads the new value right after.
        ed.commit();
    }

    private void refreshCartCount() {
        SharedPreferences sp = getSharedPreferences(PREF_CART_COUNT, MODE_PRIVATE);
        String count = sp.getString("cartCount", "0");
        // Compared as a string, so only the exact string 0 hides the badge and any other value is
        // shown as stored.
        if (!count.equals("0")) {
            productCartNum.setVisibility(View.VISIBLE);
            productCartNum.setText(count);
        } else {
            productCartNum.setVisibility(View.GONE);
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbarBuyProductfilter);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarBuyProductfilter.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The detail screen receives the seqid under the productId extra.
     */
    private void openProductDetail(String productId) {
        Intent intent = new Intent(this, BuyProductDetailActivity.class);
        intent.putExtra("productId", productId);
        startActivity(intent);
    }

    /**
     * Handles the search bar, both sort tabs, the filter tab, the cart icon and the
     * buy_activity_spoor image; the list/grid checkbox uses its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_toolbar_bs_productfilter:// 搜索框
                Intent intent = new Intent(this, BuySearchActivity.class);
                startActivity(intent);
                break;
            // 列表栏点击事件
            case R.id.buy_activity_default:
                // Re-selecting the default sort while it is already active does nothing.
                if (sortType != SORT_TYPE_DEFAULT) {
                    sortType = SORT_TYPE_DEFAULT;
                    updateSortIndicator();
                    loadProducts(SORT_TYPE_DEFAULT);
                }
                break;
            case R.id.buy_activity_price:
                // Price cycles from default or descending to ascending, and from ascending to
                // descending. Three taps starting from default give ascending, descending,
                // ascending.
                if (sortType == SORT_TYPE_DEFAULT || sortType == SORT_TYPE_PRICE_DESC) {
                    sortType = SORT_TYPE_PRICE_ASC;
                    updateSortIndicator();
                    loadProducts(SORT_TYPE_PRICE_ASC);
                } else if (sortType == SORT_TYPE_PRICE_ASC) {
                    sortType = SORT_TYPE_PRICE_DESC;
                    updateSortIndicator();
                    loadProducts(SORT_TYPE_PRICE_DESC);
                }
                break;
            case R.id.buy_activity_screen:
                // Filter
                Intent intentFilter = new Intent(this, HomeActivity.class);
                intentFilter.putExtra("home_type", "filter");
                intentFilter.putExtra("checkfilterFragmentState", 1);
                startActivity(intentFilter);
                // finish closes this screen after the home filter view opens, so this list is not
                // left in the back stack.
                finish();
                break;
            case R.id.buy_activity_goshopping:
                startActivity(new Intent(this, BuyCartActivity.class));
                break;
            case R.id.buy_activity_spoor:
                startActivity(new Intent(this, MyJournyeActivity.class));
                break;
        }
    }
}
