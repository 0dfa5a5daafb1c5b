/*
 * Shows one brand: a header with logo, name, favorite star and count, over a RecyclerView driven
 * by four tabs tagged 0 to 3. Tags 0 and 1 list products from fetchBrandShow, with tag 1 adding an
 * empty flag parameter; each keeps its own page counter. Tags 2 and 3 show BrandServiceAdapter and
 * MerInfoAdapter views of fetchCustomerBrand. A tab's adapter is built on its first load and
 * reused on later selections. Every response refreshes the header through bindBrand, and the
 * favorite toggle reloads through loadTabContent(4) to pick up the new state.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.adapter.buy.BrandProductAdapter;
import cn.belreren.ezg.adapter.buy.BrandServiceAdapter;
import cn.belreren.ezg.adapter.buy.MerInfoAdapter;
import cn.belreren.ezg.api.BrandApi;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BrandProduct;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.widget.ExitSubmitOrderDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class BuyBrandActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    /**
     * Page counter for the tag 0 list. It becomes -1 once a load-more page comes back empty.
     */
    private int productPage = 1;

    /**
     * Page counter for the tag 1 list, which uses the same -1 sentinel. It is kept separate so the
     * two lists page independently.
     */
    private int filterPage = 1;

    @BindView(R.id.toolbar_mine_bbrand)
    Toolbar toolbarMineBbrand;

    @BindView(R.id.tl_bband)
    TabLayout brandTabLayout;
    @BindView(R.id.brand_rv)
    RecyclerView brandRv;

    @BindView(R.id.imv_bbrand_pic)
    CircleImageView imvBbrandPic;

    @BindView(R.id.imv_bband_favorite)
    ImageView imvBbandFavorite;

    @BindView(R.id.imv_bbrand_name)
    TextView imvBbrandName;

    @BindView(R.id.tv_bband_favorite)
    TextView tvBbandFavorite;

    @BindView(R.id.tv_bband_favorite_count)
    TextView tvBbandFavoriteCount;

    @BindView(R.id.ll_bband_favorite)
    LinearLayout llBbandFavorite;

    @BindView(R.id.ll_bband_favorite_count)
    LinearLayout llBbandFavoriteCount;

    /**
     * Set by bindBrand from whether the response carries a favoriteId. toggleFavorite reads it to
     * choose between delete and add.
     */
    private boolean isFavorite;

    /**
     * Updated only when a response has a non-null favoriteId. After an unfavorite it keeps the old
     * value, but isFavorite is then false, so the delete path that uses it is not taken.
     */
    private String favoriteId;

    private BrandApi brandApi;

    private ProgressDialogAction loadingAction;

    /**
     * Each holds only the latest page returned, not the accumulated list; load-more replaces it
     * with the new page.
     */
    private List<BuyProduct> products,filteredProducts;

    /**
     * Overwritten by every successful response from either endpoint.
     */
    private BrandProduct currentBrand;

    private BrandProduct serviceBrand;

    private BrandProduct.EdsMerBean merInfo;

    private LinearLayoutManager layoutManager;

    private BrandProductAdapter productAdapter, filterAdapter;

    private BrandServiceAdapter serviceAdapter;

    private MerInfoAdapter merInfoAdapter;

    /**
     * Read from the "state" extra. Only 0 to 3 are handled; any other value selects no tab and
     * loads nothing.
     */
    private int initialTab = 0;

    private String brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_brand);
        ButterKnife.bind(this);
        brandId = getIntent().getStringExtra("seqId");
        // Fallback for launches by URI: the brandId query parameter of the intent data is used
        // when the seqId extra is null or empty.
        if(TextUtils.isEmpty(brandId)) brandId = getIntent().getData().getQueryParameter("brandId");
        initialTab = getIntent().getIntExtra("state", 0);
        brandApi = new RetrofitManager().createService(BrandApi.class);
        loadingAction = new ProgressDialogAction(this);
        context = this;
        setupViews();
    }

    private void setupViews() {
        setupToolbar();
        setupTabs();
        // One layout manager, set once, serves all four adapters that are swapped into brandRv.
        layoutManager=new LinearLayoutManager(this);
        brandRv.setLayoutManager(layoutManager);
        llBbandFavorite.setOnClickListener(this);
    }

    private void setupTabs() {
        TabLayout.Tab tabAll = brandTabLayout.newTab().setText(getString(R.string.buy_brand_all)).setTag(0);
        TabLayout.Tab tabNew = brandTabLayout.newTab().setText(getString(R.string.buy_brand_new)).setTag(1);
        TabLayout.Tab tabCustomer = brandTabLayout.newTab().setText(getString(R.string.buy_brand_customer)).setTag(2);
        TabLayout.Tab tabInfo = brandTabLayout.newTab().setText(getString(R.string.buy_brand_info)).setTag(3);
        brandTabLayout.addTab(tabAll);
        brandTabLayout.addTab(tabNew);
        brandTabLayout.addTab(tabCustomer);
        brandTabLayout.addTab(tabInfo);
        brandTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tags are the Integers 0 to 3 set just above.
                switch ((int) tab.getTag()) {
                    case 0:
                        if (productAdapter != null) {
                            brandRv.setAdapter(productAdapter);
                        }else {
                            // A null flag means a tag 0 request: no flag key, and productPage as
                            // the page number.
                            loadProducts(null);
                        }
                        break;
                    case 1:
                        if (filterAdapter != null) {
                            brandRv.setAdapter(filterAdapter);
                        }else {
                            // An empty-string flag sends a flag key with an empty value and uses
                            // filterPage.
                            loadProducts("");
                        }
                        break;
                    case 2:
                        if (serviceAdapter != null) {
                            brandRv.setAdapter(serviceAdapter);
                        }else {
                            loadTabContent(2);
                        }
                        break;
                    case 3:
                        if(merInfoAdapter != null) {
                            brandRv.setAdapter(merInfoAdapter);
                        }else {
                            loadTabContent(3);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // TabLayout selects the first added tab on its own, before the listener is attached, so
        // tag 0 must be loaded explicitly. For 1 to 3, select() fires the listener, which loads
        // that tab.
        switch (initialTab) {
            case 0:
                loadProducts(null);
                break;
            case 1:
                tabNew.select();
                break;
            case 2:
                tabCustomer.select();
                break;
            case 3:
                tabInfo.select();
                break;
        }
    }

    /**
     * tabType chooses which adapter the response fills: 3 for merchant info, 2 for service. Any
     * other value, such as the 4 passed by toggleFavorite, only updates currentBrand and the
     * header.
     */
    private void loadTabContent(final int tabType) {
        Subscription subscription = brandApi.fetchCustomerBrand(brandId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<BrandProduct>(loadingAction, this) {
                    @Override
                    public void onNext(BrandProduct brandProduct) {
                        onProductLoaded(brandProduct);
                    }

                    public void onProductLoaded(BrandProduct brandProduct) {
                        if (brandProduct != null) {
                            currentBrand = brandProduct;
                            if (tabType == 3) {
                                merInfo = brandProduct.getEdsMer();
                                // Built from the first response only. Later loads for this tab
                                // reattach the existing adapter without rebuilding it.
                                if(merInfoAdapter == null) {
                                    merInfoAdapter = new MerInfoAdapter(context, merInfo);
                                }
                                brandRv.setAdapter(merInfoAdapter);
                            }else if(tabType == 2){
                                serviceBrand = brandProduct;
                                if(serviceAdapter == null) {
                                    serviceAdapter = new BrandServiceAdapter(serviceBrand, context);
                                }
                                brandRv.setAdapter(serviceAdapter);
                            }
                            bindBrand(brandProduct);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbarMineBbrand);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarMineBbrand.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A null flag targets tag 0 with productPage; any other flag targets tag 1 with filterPage.
     * Example: flag "" with filterPage 1 sends flag "", pageNumber "1", rowsPerPage "10". Each
     * call replaces that tab's adapter with a new one.
     */
    private void loadProducts(final String flag) {
        HashMap<String, String> queryParams = new HashMap<>();
        if (flag != null) {
            queryParams.put("flag", flag);
            queryParams.put("pageNumber", ""+filterPage);
        }else {
            queryParams.put("pageNumber", ""+productPage);
        }
        queryParams.put("rowsPerPage","10");
        Subscription subscription = brandApi.fetchBrandShow(brandId, queryParams)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<BrandProduct>(loadingAction, this) {
                        @Override
                        public void onNext(BrandProduct brandProduct) {
                            onProductLoaded(brandProduct);
                        }

                        public void onProductLoaded(BrandProduct brandProduct) {
                                if (brandProduct != null) {
                                    currentBrand = brandProduct;
                                    List<BuyProduct> result = brandProduct.getProductArr();
                                    if (flag == null) {
                                        products = result;
                                        productAdapter = new BrandProductAdapter(products);
                                        brandRv.setAdapter(productAdapter);
                                        // Adds item clicks and paging to the tag 0 adapter just
                                        // created.
                                        setupFilterList();
                                        //查询到的商品为空或不足9个时显示空白图
                                        if (result == null || result.isEmpty() || result.size() < 9) {
                                            //显示空图片
                                            View emptyView = LayoutInflater.from(context).inflate(R.layout.activity_buy_productfilter_emptyview, null);
                                            // With 10 rows per page, a first page of 8 items gets
                                            // this footer while 9 or 10 do not. It is added
                                            // regardless of the page sentinel.
                                            productAdapter.addFooterView(emptyView);
                                        }
                                    } else {
                                        filteredProducts = brandProduct.getProductArr();
                                        filterAdapter = new BrandProductAdapter(filteredProducts);
                                        brandRv.setAdapter(filterAdapter);
                                        // Adds item clicks and paging to the tag 1 adapter just
                                        // created.
                                        setupAllList();
                                        //查询到的商品为空或不足9个时显示空白图
                                        if (result == null || result.isEmpty() || result.size() < 9) {
                                            //显示空图片
                                            View emptyView = LayoutInflater.from(context).inflate(R.layout.activity_buy_productfilter_emptyview, null);
                                            filterAdapter.addFooterView(emptyView);
                                        }
                                    }
                                    // The header is refreshed after the list, so the name, logo
                                    // and favorite state follow the latest response.
                                    bindBrand(brandProduct);
                                }

                    }});
        subscriptions.add(subscription);
    }

    /**
     * An item counts as unavailable when ezgStatus is null, not 1, or stock is 0. Such items open
     * a dialog; others open the product detail screen by seqid. The null test comes first because
     * ezgStatus is compared with null, and unboxing null for the != 1 test would throw.
     */
    private void setupFilterList() {
        productAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (productAdapter.getData().get(pos).getEzgStatus()==null||productAdapter.getData().get(pos).getEzgStatus() != 1 || productAdapter.getData().get(pos).getStock() == 0) {
                    final ExitSubmitOrderDialog dialog = new ExitSubmitOrderDialog(context, 0.8f) {
                        @Override
                        public void onConfirm() {

                        }
                    };
                    dialog.show();
                    // Texts are set after show(). Result 0 goes home and result 1 just closes the
                    // dialog.
                    dialog.setDialogTexts("该商品已下架/无货","前往首页","确定");
                    dialog.setResultListener(new ExitSubmitOrderDialog.OnExitResultListener() {
                        @Override
                        public void onResult(int result) {
                            switch (result){
                                case 0:
                                    dialog.dismiss();
                                    // Starts HomeActivity without finishing this activity, so back
                                    // returns to the brand page.
                                    Intent intent=new Intent(context,HomeActivity.class);
                                    context.startActivity(intent);
                                    break;
                                case 1:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                }
                else{
                    openProductDetail(productAdapter.getData().get(pos).getSeqid());
                }
            }
        });
        // The page size of 10 matches the rowsPerPage value sent with each request.
        productAdapter.openLoadMore(10, true);
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Only advances the page while the sentinel is unset; loadMoreProducts(null) then
                // fetches that page.
                if (productPage != -1) {
                    productPage = productPage + 1;
                    loadMoreProducts(null);
                }
            }
        });
    }

    /**
     * Same availability rule and dialog as the tag 0 list, but applied to filterAdapter, with
     * paging on filterPage and flag "".
     */
    private void setupAllList() {
        filterAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (filterAdapter.getData().get(pos).getEzgStatus()==null||filterAdapter.getData().get(pos).getEzgStatus() != 1 || filterAdapter.getData().get(pos).getStock() == 0) {
                    final ExitSubmitOrderDialog dialog = new ExitSubmitOrderDialog(context, 0.8f) {
                        @Override
                        public void onConfirm() {

                        }
                    };
                    dialog.show();
                    dialog.setDialogTexts("该商品已下架/无货","前往首页","确定");
                    dialog.setResultListener(new ExitSubmitOrderDialog.OnExitResultListener() {
                        @Override
                        public void onResult(int result) {
                            switch (result){
                                case 0:
                                    dialog.dismiss();
                                    Intent intent=new Intent(context,HomeActivity.class);
                                    context.startActivity(intent);
                                    break;
                                case 1:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                }
                else{
                    openProductDetail(filterAdapter.getData().get(pos).getSeqid());
                }
            }
        });
        // The page size of 10 matches rowsPerPage.
        filterAdapter.openLoadMore(10, true);
        filterAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (filterPage != -1) {
                    filterPage = filterPage + 1;
                    loadMoreProducts("");
                }
            }
        });
    }

    /**
     * Appends the next page to the current tab's adapter. Unlike loadProducts it passes no
     * loadingAction.
     */
    private void loadMoreProducts(final String flag) {
        HashMap<String, String> queryParams = new HashMap<>();
        if (flag != null) {
            // The sentinel is checked again here. A request that arrives after exhaustion just
            // closes the adapter's load-more state without calling the server.
            if (filterPage == -1) {
                filterAdapter.notifyDataChangedAfterLoadMore(false);
                return;
            }
            queryParams.put("flag", flag);
            queryParams.put("pageNumber", ""+filterPage);
        }else {
            if (productPage == -1) {
                productAdapter.notifyDataChangedAfterLoadMore(false);
                return;
            }
            // Example: productPage 2 sends pageNumber "2" with rowsPerPage "10" and no flag.
            queryParams.put("pageNumber", ""+productPage);

        }
        queryParams.put("rowsPerPage","10");
        // Only observeOn is applied, so appended results reach the adapter on the main thread.
        Subscription subscription = brandApi.fetchBrandShow(brandId, queryParams).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<BrandProduct>(this) {
            @Override
            public void onNext(BrandProduct brandProduct) {
                onProductLoaded(brandProduct);
            }

            public void onProductLoaded(BrandProduct brandProduct) {
                if (brandProduct != null) {
                    currentBrand = brandProduct;
                    List<BuyProduct> result = brandProduct.getProductArr();
                    if (flag == null) {
                        if (result != null && !result.isEmpty()) {
                            // The adapter gets just the new page to append. products is replaced
                            // by that page rather than merged with earlier ones.
                            products = result;
                            productAdapter.notifyDataChangedAfterLoadMore(products, true);
                        }else {
                            // An empty or null page ends paging for this tab and adds the empty
                            // footer. The listener's -1 check then blocks further requests.
                            productPage = -1;
                            View emptyView = LayoutInflater.from(context).inflate(R.layout.activity_buy_productfilter_emptyview, null);
                            productAdapter.addFooterView(emptyView);
                        }
                    }else {
                        if (result != null && !result.isEmpty()) {
                            filteredProducts = brandProduct.getProductArr();
                            filterAdapter.notifyDataChangedAfterLoadMore(filteredProducts, true);
                        }else {
                            // Same end-of-list handling as above, applied to the tag 1 list.
                            filterPage = -1;
                            View emptyView = LayoutInflater.from(context).inflate(R.layout.activity_buy_productfilter_emptyview, null);
                            filterAdapter.addFooterView(emptyView);
                        }
                    }
                }
            }

        });
        subscriptions.add(subscription);
    }

    private void openProductDetail(String productId) {
        Intent intent = new Intent(this, BuyProductDetailActivity.class);
        intent.putExtra("productId", productId);
        startActivity(intent);
    }

    /**
     * Fills the header from a response. A null favoriteId shows the normal star and clears
     * isFavorite; otherwise the id is kept, cast to String, and the selected star is shown. The
     * favorite count is shown as text.
     */
    private void bindBrand(BrandProduct brand) {
        ImageLoader.loadThumbnail(brand.getLogoPath(), imvBbrandPic);
        tvBbandFavoriteCount.setText(brand.getCount()+"");
        if(brand.getFavoriteId() == null) {
            isFavorite = false;
            imvBbandFavorite.setImageDrawable(getResources().
                    getDrawable(R.drawable.icon_brand_favorite_start_normal));
        }else {
            favoriteId = (String) brand.getFavoriteId();
            imvBbandFavorite.setImageDrawable(getResources().
                    getDrawable(R.drawable.icon_brand_favorite_start_select));
            isFavorite = true;
        }
        imvBbrandName.setText(brand.getBrandName());
    }

    @Override
    public void onClick(View v) {
        // Only the favorite row is registered with this listener, in setupViews.
        switch (v.getId()) {
            case R.id.ll_bband_favorite:
                toggleFavorite();
                break;
        }
    }

    /**
     * isFavorite chooses the call: delete by favoriteId when already favorited, add by brandId
     * otherwise. Both then call loadTabContent(4), which re-reads the brand and updates only the
     * header. The delete path reloads on any response; the add path reloads only on status 200.
     */
    private void toggleFavorite() {
        if(isFavorite) {
            Subscription deleteSubscription = brandApi.deleteFavoriteShop(favoriteId)
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, this) {
                        @Override
                        public void onNext(ResponseMessage response) {
                            onResponse(response);
                        }

                        public void onResponse(ResponseMessage response) {
                            // Tab value 4 matches no adapter branch, so the list stays as it is
                            // and only the header changes.
                            loadTabContent(4);
                        }
                    });
            subscriptions.add(deleteSubscription);
        }else {
            Subscription addSubscription = brandApi.fetchFavoriteShop(brandId)
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, this) {
                        @Override
                        public void onNext(ResponseMessage response) {
                            onResponse(response);
                        }

                        public void onResponse(ResponseMessage response) {
                            if (response != null) {
                                if (response.getStatus() == 200) {
                                    // A null response or one with a status other than 200 leaves
                                    // the header unchanged.
                                    loadTabContent(4);
                                }
                            }
                        }
                    });
            subscriptions.add(addSubscription);
        }
    }

}
