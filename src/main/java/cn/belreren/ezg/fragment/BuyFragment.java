/*
 * Builds and feeds the shopping home screen: a cached root view holds a header with a carousel, an
 * ad slot and a four-tab category grid, then a vertical stack of product sections, ad strips and a
 * paged recommendation grid. onCreateView inflates the view once, and initListeners assembles the
 * stack in display order and then asks loadProducts for the first product page. onResume calls
 * loadBuyData, whose response drives the banner, ad, grid and category binds. Each product and
 * skeleton request is recorded in subscriptions so that pull-to-refresh (through uiHandler) and
 * onDestroy can cancel them together, and isIdle reads the same list to decide when the loading
 * dialog may close. Paging state lives in page and reachedEnd, which the scroll listener reads and
 * the refresh path resets.
 */
package cn.belreren.ezg.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.activity.buy.AllBrandActivity;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.activity.buy.BuySearchActivity;
import cn.belreren.ezg.adapter.buy.BuyFragmentHeaderTypeAdapter;
import cn.belreren.ezg.adapter.buy.BuyProductAdapter;
import cn.belreren.ezg.adapter.buy.BuySubDataAdapter;
import cn.belreren.ezg.adapter.buy.HotProductAdapter;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyData;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.models.buy.BuySubData;
import cn.belreren.ezg.models.buy.BuyType;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.SceneRouter;
import cn.belreren.ezg.widget.AdvertisementView;
import cn.belreren.ezg.widget.ExitSubmitOrderDialog;
import cn.belreren.ezg.widget.FloatingView;
import cn.belreren.ezg.widget.NRollGridView;
import cn.belreren.ezg.widget.ToastUtil;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dmax.dialog.SpotsDialog;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Implements the app-bar offset listener to gate pull-to-refresh, and the click listener for the
 * search box and the two section banners; one instance keeps its inflated view in rootView across
 * view re-creation.
 */
public class BuyFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    @BindView(R.id.adv_ad1)
    AdvertisementView ad1;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.ll_buy_product)
    LinearLayout buyProductLayout;
    @BindView(R.id.cb_ad_first)
    ConvenientBanner firstConvenientBanner;
    @BindView(R.id.rl_header)
    RelativeLayout headerView;
    @BindView(R.id.iv_close_ad1)
    ImageView ivCloseAd1;
    @BindView(R.id.sv_buy_fragment_all)
    NestedScrollView mScrollView;
    @BindView(R.id.srl_product_list)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rl_ad1)
    RelativeLayout ad1Content;
    @BindView(R.id.toolbar_buy_fragment)
    Toolbar toolbar;
    @BindView(R.id.tv_loading_info)
    TextView textViewLoading;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    /**
     * Section holding the recommendation grid, which initRecommend appends last to
     * buyProductLayout.
     */
    public View recommendView;

    public NRollGridView recommendGrid;

    private TabLayout tabLayout;

    private NRollGridView headerTypeGrid;

    /**
     * Retrofit service created together with the view; both loadProducts and loadBuyData call it.
     */
    private ProductApi buyService;
    private View rootView;

    /**
     * Receives message 0 from the pull-to-refresh listener; built in the constructor.
     */
    private Handler uiHandler;

    private NRollGridView newProductGrid;
    private NRollGridView hotBrandGrid;
    private NRollGridView hotTypeGrid;
    private NRollGridView hotProductGrid;
    private NRollGridView hotStyleGrid;
    private ConvenientBanner ad3Banner;
    private LinearLayout headerLayout;
    private View newProductView;
    private View hotBrandView;
    private View hotTypeView;
    private View hotProductView;
    private View hotStyleView;

    /**
     * Last skeleton response. It stays null until the first loadBuyData answer, so tab selection
     * does nothing before then, and loadBuyData compares each new answer against it.
     */
    private BuyData buyData;

    private Context context;
    private AppUtils screenHelper;
    private ProgressDialogAction loadingAction;
    private BuyFragmentHeaderTypeAdapter headerTypeAdapter;
    /**
     * Backing list of the header category grid: hot categories plus a trailing "more" entry,
     * padded with empty BuyType objects up to eight cells.
     */
    private List<BuyType> typeList;
    private SpotsDialog loadingDialog;
    private FloatingView floatingView;

    /**
     * Subscriptions of the product and skeleton requests. cancelSubscriptions clears it and
     * onDestroy sets it to null; isIdle and the scroll listener read it.
     */
    private List<Subscription> subscriptions;
    /**
     * Products shown by the recommendation grid. Page 1 replaces its contents and later pages
     * append to it; BuyProductAdapter is built over this same list.
     */
    private List<BuyProduct> productList;
    private BuyProductAdapter productAdapter;
    private final String title = "首页";
    /**
     * Ad views indexed by ad number minus one: slot 0 is the bound ad1, slot 1 comes from the
     * header layout, and addAdView creates slots 3 to 7; bindAds writes into them.
     */
    private AdvertisementView[] adViews = new AdvertisementView[8];
    /**
     * Items requested per product page.
     */
    private final int pageSize = 10;
    /**
     * One-based number of the next product page; the scroll path increments it and refresh resets
     * it to 1.
     */
    private int page = 1;
    /**
     * Set when a page comes back empty. It stops further scroll-triggered loads until a refresh
     * clears it.
     */
    private boolean reachedEnd = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context and helpers are rebuilt on each call, even when the cached view is returned
        // below.
        context = getActivity();
        screenHelper = new AppUtils(context, 1.0f);
        loadingAction = new ProgressDialogAction(context);

        // These lists are replaced on every call, including when the cached rootView is returned.
        typeList = new ArrayList<>();
        subscriptions = new ArrayList<>();

        if (floatingView == null) {
            floatingView = new FloatingView(context);
        }

        // A second call returns the view built earlier without rebinding or re-running
        // initListeners, so the sections and listeners from the first call stay in place.
        if (rootView != null) {
            return rootView;
        } else {
            buyService = new RetrofitManager().createService(ProductApi.class);
            // Inflated with a null parent; the check below detaches it in case it already sits in
            // a parent.
            rootView = inflater.inflate(R.layout.fragment_buy, null);
            ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
            if (mViewGroup != null) {
                mViewGroup.removeView(rootView);
            }

            // Binding must come before initListeners, which uses the @BindView fields.
            ButterKnife.bind(this, rootView);

            loadingDialog = new SpotsDialog(context);

            productList = new ArrayList<>();
            page = 1;

            initListeners();

            return rootView;
        }
    }

    /**
     * Creates the refresh handler; the no-argument Handler attaches to the Looper of the thread
     * that constructs the fragment.
     */
    public BuyFragment() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Refresh cancels pending requests and clears both lists and the paging state.
                    // It then reloads page 1 with the progress action, and reloads the skeleton
                    // with the unchanged-data check off so it always rebinds.
                    case 0:
                        cancelSubscriptions();
                        typeList.clear();
                        productList.clear();
                        page = 1;
                        reachedEnd = false;
                        loadProducts(true);
                        loadBuyData(false);

                        // The spinner stops as soon as the requests are issued, not when they
                        // answer; loadProducts(true) shows its own progress through loadingAction.
                        mSwipeRefreshLayout.setRefreshing(false);

                        break;

                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the listener is active only while the fragment is
        // resumed.
        appBarLayout.addOnOffsetChangedListener(this);

        // The top carousel advances every 3000 ms while resumed.
        firstConvenientBanner.startTurning(3000L);
        // Each resume refetches the skeleton, but skips rebinding when the JSON of the answer
        // matches the data already shown.
        loadBuyData(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
        firstConvenientBanner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests are cancelled before the list is nulled; isIdle treats a null list as idle.
        cancelSubscriptions();
        subscriptions = null;
        // floatingView is created once in onCreateView and reused across view re-creation.
        floatingView.dismissIfShowing();
    }

    private void initListeners() {
        tvSearch.setOnClickListener(this);
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(final NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once the content is scrolled to its bottom
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // Distance between the bottom of the last child and the bottom of the
                        // visible window; zero means the view is at its end. Example: child bottom
                        // 3000, view height 1200 and scrollY 1800 give 3000 - 3000 = 0.
                        int calculatedDistance = scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom() -
                                (scrollView.getHeight() + scrollView.getScrollY());
                        // Once a page has come back empty, no page is requested until refresh
                        // resets the flag.
                        if (reachedEnd) {
                            subscriber.onCompleted();
                            return;
                        }
                        // Emits when scrolled to the end or when the subscription list is empty;
                        // any other position completes without loading.
                        if (calculatedDistance == 0 || subscriptions.size() == 0) {
                            subscriber.onNext(true);
                            return;
                        } else {
                            subscriber.onCompleted();
                            return;
                        }
                    }
                }).subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DialogSubscriber(context) {
                            @Override
                            public void onNext(Object o) {
                                // The page is bumped before the request so that loadProducts asks
                                // for the next one; its requestedPage copy keeps this number even
                                // if another scroll bumps the field again.
                                page++;
                                loadProducts(false);
                                textViewLoading.setVisibility(View.VISIBLE);
                                // The hint stays visible until a page returns empty, which is the
                                // only place it is hidden.
                                textViewLoading.setText("正在加载更多数据....");
                            }
                        });
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh work runs through message 0 of uiHandler rather than inline.
                uiHandler.sendEmptyMessage(0);
            }
        });

        // The call order below fixes the vertical order of buyProductLayout: new products, ad 3,
        // hot brands, ad 4, hot styles, ad 5, hot types, ad 6, hot products, ad 7, and
        // recommendations last.
        initHeader();

        initTabs();

        initNewProducts();

        addAdView(3, buyProductLayout, true);

        initHotBrands();

        addAdView(4, buyProductLayout, true);

        initHotStyles();

        addAdView(5, buyProductLayout, true);

        initHotTypes();

        addAdView(6, buyProductLayout, true);

        initHotProducts();
        addAdView(7, buyProductLayout, true);

        initRecommend();

        // First product page, without the progress action; page is 1 here because onCreateView set
        // it.
        loadProducts(false);
    }

    private void initHeader() {
        // Inflated without a parent; bindHeader looks up its child views before the layout is
        // placed inside the bound header container.
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_buy_head, null);
        bindHeader(headerLayout);
        headerView.removeView(headerLayout);
        headerView.addView(headerLayout);
    }

    private void bindHeader(final View view) {
        // Fills ad slots 0 and 1 and keeps the header's carousel, tabs and category grid; initTabs
        // depends on tabLayout being set here.
        adViews[0] = ad1;
        adViews[1] = (AdvertisementView) view.findViewById(R.id.adv_ad2);
        ad3Banner = (ConvenientBanner) view.findViewById(R.id.adv_ad3);
        // Closing ad 1 hides both its container and the view; a later bindAds call with ad 1 data
        // shows them again.
        ad1Content.findViewById(R.id.iv_close_ad1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad1Content.setVisibility(View.GONE);
                adViews[0].setVisibility(View.GONE);
            }
        });
        tabLayout = (TabLayout) view.findViewById(R.id.tablayout_buy);
        headerTypeGrid = (NRollGridView) view.findViewById(R.id.gv_header_type);

    }

    private void initTabs() {
        // Tags 0 to 3 map each tab to one classifies list in the listener below: hot, types,
        // spaces and styles.
        String title = getString(R.string.buy_fragment_hot);
        TabLayout.Tab currentTab = tabLayout.newTab();
        tabLayout.addTab(currentTab.setText(title).setTag(0));

        title = getString(R.string.buy_fragment_type);
        currentTab = tabLayout.newTab();
        tabLayout.addTab(currentTab.setText(title).setTag(1));

        title = getString(R.string.buy_fragment_space);
        currentTab = tabLayout.newTab();
        tabLayout.addTab(currentTab.setText(title).setTag(2));

        title = getString(R.string.buy_fragment_style);
        currentTab = tabLayout.newTab();
        tabLayout.addTab(currentTab.setText(title).setTag(3));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab text becomes the filter type of the trailing "more" entry that
                // showClassifies builds.
                String title = tab.getText().toString();
                // Before the first skeleton answer, selecting a tab does nothing.
                if (buyData != null) {
                    switch ((int) tab.getTag()) {
                        case 0:
                            showClassifies(buyData.getClassifies().getHot(), title);
                            break;
                        case 1:
                            showClassifies(buyData.getClassifies().getTypes(), title);
                            break;
                        case 2:
                            showClassifies(buyData.getClassifies().getSpaces(), title);
                            break;
                        case 3:
                            showClassifies(buyData.getClassifies().getStyles(), title);
                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates the new-arrival section and keeps its grid for bindGrid and its view for
     * bindNewArrivalBanner and scrollToContent; the other section initializers follow the same
     * pattern.
     */
    private void initNewProducts() {
        ViewGroup.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newProductView = LayoutInflater.from(context).inflate(R.layout.buy_fragment_new_product, null);
        newProductGrid = (NRollGridView) newProductView.findViewById(R.id.gv_buy_fragment_new_product);

        buyProductLayout.removeView(newProductView);
        buyProductLayout.addView(newProductView, llp);
    }

    private void initHotBrands() {
        ViewGroup.LayoutParams hbllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hotBrandView = LayoutInflater.from(context).inflate(R.layout.buy_fragment_hot_brand, null);
        hotBrandGrid = (NRollGridView) hotBrandView.findViewById(R.id.gv_buy_fragment_hot_brand);
        buyProductLayout.removeView(hotBrandView);
        buyProductLayout.addView(hotBrandView, hbllp);
    }

    private void initHotStyles() {
        ViewGroup.LayoutParams hbllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hotStyleView = LayoutInflater.from(context).inflate(R.layout.buy_fragment_hot_style, null);
        hotStyleGrid = (NRollGridView) hotStyleView.findViewById(R.id.gv_buy_fragment_hot_style);
        buyProductLayout.removeView(hotStyleView);
        buyProductLayout.addView(hotStyleView, hbllp);
    }

    private void addAdView(int position, ViewGroup viewGroup, boolean needLineSpace) {
        // Each ad strip is as wide as the screen width reported by AppUtils, and its height wraps
        // the image.
        ViewGroup.LayoutParams illp = new LinearLayout.LayoutParams(screenHelper.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        AdvertisementView advertisementView = new AdvertisementView(context);
        if (needLineSpace) {
            // A top margin of 10 separates the strip from the previous section.
            advertisementView.setLayoutMargins(0, 10, 0, 0);
        }
        viewGroup.removeView(advertisementView);
        viewGroup.addView(advertisementView);
        advertisementView.setLayoutParams(illp);
        // The slot number equals the ad number minus one, matching the index that bindAds computes
        // from the dealAdData keys.
        adViews[position] = advertisementView;
    }

    private void initHotTypes() {
        ViewGroup.LayoutParams webllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hotTypeView = LayoutInflater.from(context).inflate(R.layout.buy_fragment_hot_type_product, null);
        hotTypeGrid = (NRollGridView) hotTypeView.findViewById(R.id.gv_buy_fragment_type);

        buyProductLayout.removeView(hotTypeView);
        buyProductLayout.addView(hotTypeView, webllp);
    }

    private void initHotProducts() {
        ViewGroup.LayoutParams hpllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hotProductView = LayoutInflater.from(context).inflate(R.layout.buy_fragment_hot_product, null);
        hotProductGrid = (NRollGridView) hotProductView.findViewById(R.id.gv_buy_fragment_hot_product);

        buyProductLayout.removeView(hotProductView);
        buyProductLayout.addView(hotProductView, hpllp);
    }

    private void initRecommend() {
        recommendView = LayoutInflater.from(context).inflate(R.layout.buy_fragment_recommend_product, null);
        recommendGrid = (NRollGridView) recommendView.findViewById(R.id.gv_buy_fragment_recommend);
        // A 4 dp gap separates the columns, and a 30 dp bottom margin ends the list.
        recommendGrid.setHorizontalSpacing(AppUtils.dp2px(context, 4.0f));
        ViewGroup.LayoutParams rllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) rllp).setMargins(0, 0, 0, AppUtils.dp2px(context, 30.0f));
        buyProductLayout.removeView(recommendView);
        buyProductLayout.addView(recommendView, rllp);
    }

    @Override
    public void onClick(View v) {
        // The two banner cases fire only after bindNewArrivalBanner or bindHotBrandBanner has
        // attached this listener, which happens after buyData is set.
        switch (v.getId()) {
            case R.id.iv_buy_fragment_hot_brand_banner:
                Intent intent = new Intent(context, AllBrandActivity.class);
                // The picture URI of the hot-brand banner goes to AllBrandActivity under the
                // "banner" extra.
                intent.putExtra("banner", buyData.getHotBrandBanner().getPicUri());
                startActivity(intent);
                break;
            case R.id.iv_buy_fragment_new_banner:
                SceneRouter.navigateByScene(buyData.getNewArrivalBanner(), context);
                break;
            case R.id.tv_search:
                Intent searchIntent = new Intent(context, BuySearchActivity.class);
                startActivity(searchIntent);
        }
    }

    /**
     * Fetches one product page and merges it into productList; the method is synchronized on the
     * fragment instance.
     */
    private synchronized void loadProducts(boolean showProgress) {
        // The page this request asks for: a scroll can bump the field before the answer comes.
        final int requestedPage = page;
        DialogSubscriber<List<BuyProduct>> dialogSubscriber = new DialogSubscriber<List<BuyProduct>>(loadingAction, context) {
            @Override
            public void onNext(List<BuyProduct> buyProducts) {
                if (buyProducts != null) {
                    // An empty page marks the end: a 1300 ms toast, the loading hint hidden and
                    // reachedEnd set. The list handling below still runs, so an empty page 1
                    // leaves the grid empty.
                    if (buyProducts.size() <= 0) {
                        ToastUtil.showToast(context, getString(R.string.tip_product_data_end), 1300);
                        textViewLoading.setVisibility(View.GONE);
                        reachedEnd = true;
                    }
                    // Page 1 replaces the list and builds a new adapter and click listener; later
                    // pages append to the list and notify the existing adapter.
                    if (requestedPage == 1) {
                        productList.clear();
                        productList.addAll(buyProducts);
                        bindRecommendProducts();
                    } else {
                        // A later page's items are added only if a page 1 answer has already built
                        // the adapter.
                        if (productAdapter != null) {
                            productList.addAll(buyProducts);
                            productAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        };

        // Only the refresh path goes through loadingAction. Paging and the initial load do
        // not.
        Subscription subscription = (showProgress ?
                buyService.fetchBlastProducts(pageSize, page).doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread()) :
                buyService.fetchBlastProducts(pageSize, page))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(dialogSubscriber);
        // Tracked so that refresh and onDestroy can cancel it and isIdle can count it.
        subscriptions.add(subscription);
    }


    /**
     * Fetches the skeleton data for every section except the recommendations and binds it;
     * onResume passes true for skipIfUnchanged and refresh passes false.
     */
    private void loadBuyData(final boolean skipIfUnchanged) {
        final DialogSubscriber<BuyData> dialogSubscriber = new DialogSubscriber<BuyData>(context) {
            @Override
            public void onNext(BuyData data) {
                if (data != null) {
                    // Skip rebinding when the reloaded data is unchanged
                    if (skipIfUnchanged && buyData != null) {
                        // Compares the JSON of the old and new objects; equal strings leave
                        // everything as bound. Any field difference, including the order within a
                        // list, triggers a full rebind.
                        Gson gson = new Gson();
                        String preBuyData = gson.toJson(buyData);
                        String nextBuyData = gson.toJson(data);
                        if (preBuyData.equals(nextBuyData)) {
                            return;
                        }
                    }
                    // buyData must be stored before the binds, because each of them reads the
                    // field.
                    buyData = data;
                    bindBuyData();
                    bindNewArrivalBanner();
                    // The trailing argument tells BuySubDataAdapter which section it serves: 0 new
                    // arrivals, 1 hot brands, 2 hot styles, 3 hot types. Only hot styles passes
                    // image padding 1.
                    bindGrid(newProductGrid, buyData.getNewArrivals(), 0.45f, 0, 0);
                    bindGrid(hotBrandGrid, buyData.getHotBrands(), 0.25f, 0, 1);
                    bindGrid(hotStyleGrid, buyData.getHotStyles(), 1f, 1, 2);
                    bindGrid(hotTypeGrid, buyData.getHots(), 0.37f, 0, 3);
                    bindHotBrandBanner();
                    bindHotSells();
                }
            }
        };

        // When this request is unsubscribed, the loading dialog closes only if isIdle reports the
        // tracked requests as settled.
        Subscription subscription = buyService.fetchSkeleton().doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                if (isIdle() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(dialogSubscriber);
        subscriptions.add(subscription);
    }

    private void bindBuyData() {
        // Banner heights come from the first image of each list: AD1 sizes ad3Banner (type 1) and
        // banners sizes firstConvenientBanner (type 0).
        if (buyData.getAD1().size() > 0) {
            adjustBannerHeight(buyData.getAD1().get(0).getPicUri(), 1);
        }
        if (buyData.getBanners().size() > 0) {
            adjustBannerHeight(buyData.getBanners().get(0).getPicUri(), 0);
        }
        bindAds();
        bindAd1Banner();
        bindBanners();
        // Example: 5 hot categories plus the "more" entry give 6 cells, and the loop adds 2 empty
        // entries to reach 8. With 7 or more hot categories, no padding is added.
        typeList.clear();
        typeList.addAll(buyData.getClassifies().getHot());

        // The "more" entry uses dictid "-1" and a null extend1, the same as the entry that
        // showClassifies builds.
        BuyType buyType = new BuyType();
        buyType.setFilterType("最热");
        buyType.setDictid("-1");
        buyType.setName(context.getString(R.string.buy_fragment_more));
        buyType.setExtend1(null);
        typeList.add(buyType);

        for (int i = typeList.size(); i < 8; i++) {
            typeList.add(new BuyType());
        }
        // Each bind sets a new adapter, and showClassifies later edits that adapter's list through
        // getTypes().
        headerTypeAdapter = new BuyFragmentHeaderTypeAdapter(typeList, context);
        headerTypeGrid.setAdapter(headerTypeAdapter);
    }


    private void bindAds() {
        // Keys of dealAdData are one-based ad numbers: key 1 maps to slot 0, key 2 to slot 1, key
        // 4 to slot 3. A null value hides that slot; a non-null one shows it with its picture and
        // a click that routes through SceneRouter.
        Map<Integer, BuySubData> adMap = buyData.dealAdData();
        for (Map.Entry<Integer, BuySubData> entry : adMap.entrySet()) {
            final BuySubData subData = entry.getValue();
            final int index = entry.getKey() - 1;
            if (subData != null) {
                // Ad 1 also has a container, which is shown or hidden together with the view.
                if (index == 0) {
                    ad1Content.setVisibility(View.VISIBLE);
                }
                adViews[index].setVisibility(View.VISIBLE);
                ImageLoader.loadImage(subData.getPicUri(), adViews[index]);
                adViews[index].setImageOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SceneRouter.navigateByScene(subData, context);
                    }
                });
            } else {
                if (index == 0) {
                    ad1Content.setVisibility(View.GONE);
                }
                adViews[index].setVisibility(View.GONE);
            }
        }
    }

    private void bindBanners() {
        // Pages are BannerHolder instances over the banner list, with a two-drawable indicator
        // centred horizontally.
        firstConvenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, buyData.getBanners()).setPageIndicator(new int[]{R.drawable.icon_indicator_default, R.drawable.icon_indicator_select}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * Replaces the contents of the adapter's own list in place, then appends the "more" entry
     * titled with the tab text and pads to eight cells. Example: 10 style categories plus "more"
     * give 11 cells and no padding.
     */
    private void showClassifies(List<BuyType> types, String title) {
        headerTypeAdapter.getTypes().clear();
        headerTypeAdapter.getTypes().addAll(types);
        BuyType buyType = new BuyType();
        buyType.setFilterType(title);
        buyType.setDictid("-1");
        buyType.setName(context.getString(R.string.buy_fragment_more));
        buyType.setExtend1(null);
        headerTypeAdapter.getTypes().add(buyType);

        for (int i = headerTypeAdapter.getTypes().size(); i < 8; i++) {
            headerTypeAdapter.getTypes().add(new BuyType());
        }
        headerTypeAdapter.notifyDataSetChanged();
    }

    private void bindNewArrivalBanner() {
        // Skipped when the skeleton has no new-arrival banner; the image then keeps whatever was
        // bound before.
        if (buyData.getNewArrivalBanner() != null) {
            ImageView mNewArrivalBanner = (ImageView) newProductView.findViewById(R.id.iv_buy_fragment_new_banner);
            ImageLoader.loadImage(buyData.getNewArrivalBanner().getPicUri(), mNewArrivalBanner);
            mNewArrivalBanner.setOnClickListener(this);
        }
    }

    private void bindHotBrandBanner() {
        if (buyData.getHotBrandBanner() != null) {
            ImageView hotbrandBanner = (ImageView) hotBrandView.findViewById(R.id.iv_buy_fragment_hot_brand_banner);
            ImageLoader.loadImage(buyData.getHotBrandBanner().getPicUri(), hotbrandBanner);
            hotbrandBanner.setOnClickListener(this);
        }
    }

    /**
     * Creates a fresh adapter on each bind; whRatio and imagePadding pass unchanged to
     * BuySubDataAdapter.
     */
    private void bindGrid(NRollGridView gridView, List<BuySubData> subData, float whRatio, int imagePadding, int position) {
        BuySubDataAdapter subDataAdapter = new BuySubDataAdapter(context, subData, whRatio, imagePadding, position);
        gridView.setAdapter(subDataAdapter);
    }

    private void bindHotSells() {
        HotProductAdapter hotProductAdapter = new HotProductAdapter(context, buyData.getHotSells());
        hotProductGrid.setFocusable(false);
        hotProductGrid.setAdapter(hotProductAdapter);
    }

    private void bindRecommendProducts() {
        // The adapter wraps productList itself, so later appends only need notifyDataSetChanged.
        productAdapter = new BuyProductAdapter(context, productList);
        recommendGrid.setFocusable(false);

        recommendGrid.setAdapter(productAdapter);

        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // A product counts as unavailable when ezgStatus is null, differs from 1, or stock
                // is 0. The null check must come first because the comparison unboxes the Integer.
                if (productList.get(position).getEzgStatus() == null || productList.get(position).getEzgStatus() != 1 || productList.get(position).getStock() == 0){
                    final ExitSubmitOrderDialog dialog = new ExitSubmitOrderDialog(context, 0.8f) {
                        @Override
                        public void onConfirm() {

                        }
                    };
                    dialog.show();
                    dialog.setDialogTexts("该商品已下架/无货", "前往首页", "确定");
                    dialog.setResultListener(new ExitSubmitOrderDialog.OnExitResultListener() {
                        @Override
                        public void onResult(int confirm) {
                            // Result 0 closes the dialog and opens HomeActivity; result 1 only
                            // closes it.
                            switch (confirm){
                                case 0:
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    context.startActivity(intent);
                                    break;
                                case 1:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });


                }else {
                    // Available products open the detail screen with their seqid as the productId
                    // extra.
                    Intent intent = new Intent(context, BuyProductDetailActivity.class);
                intent.putExtra("productId", productList.get(position).getSeqid());
                context.startActivity(intent);
                }

            }
        });
    }

    private void bindAd1Banner() {
        // Same carousel setup as bindBanners, fed with the AD1 list into the header's ad3Banner.
        ad3Banner.setPages(new CBViewHolderCreator() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, buyData.getAD1()).setPageIndicator(new int[]{R.drawable.icon_indicator_default, R.drawable.icon_indicator_select}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    /**
     * Page view for both carousels: createView makes one ImageView per holder, and UpdateUI loads
     * the picture and routes clicks through SceneRouter with the fragment's context.
     */
    class BannerHolder implements Holder<BuySubData> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, final BuySubData data) {
            // Adjusting the view bounds lets the ImageView resize to keep the picture's aspect
            // ratio.
            imageView.setAdjustViewBounds(true);
            ImageLoader.loadAd(data.getPicUri(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SceneRouter.navigateByScene(data, BuyFragment.this.context);
                }
            });
        }


    }

    /**
     * Idle when the list is null or empty, or when exactly one tracked request is still
     * subscribed. Example: with three tracked and one active, the result is true; with two active,
     * false; with all finished but still listed, false.
     */
    protected boolean isIdle() {
        boolean idle = false;

        if (subscriptions == null || subscriptions.size() == 0) {
            idle = true;
        } else {
            int activeCount = 0;
            for (Subscription subscription : subscriptions) {
                if (!subscription.isUnsubscribed()) {
                    ++activeCount;
                }
            }
            if (activeCount == 1) {
                idle = true;
            }
        }
        return idle;
    }

    /**
     * Unsubscribes each still-active request and empties the list, so later checks see no tracked
     * requests.
     */
    protected void cancelSubscriptions() {
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        subscriptions.clear();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only while the app bar is fully expanded, at offset 0.
        if (verticalOffset == 0) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Measures a banner picture on a computation thread and sets the target carousel's height so
     * the picture fills the screen width at its own aspect ratio; type 0 is firstConvenientBanner
     * and type 1 is ad3Banner.
     */
    private void adjustBannerHeight(final String picUri, final int type) {
        final AppUtils utils = new AppUtils(context, 1.0f);
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // 216 is used when no bitmap is returned.
                int height = 216;
                Bitmap bitmap = ImageLoader.loadBitmap(context, picUri, -1, -1);
                if (bitmap != null) {
                    float rawWidth = bitmap.getWidth();
                    float rawHeight = bitmap.getHeight();
                    // Height scaled to the screen width: a 1080 by 540 picture on a 720-pixel-wide
                    // screen gives 540 / (1080 / 720) = 360.
                    float ratio = rawHeight / (rawWidth / utils.getScreenWidth());
                    height = (int) ratio;

                }
                subscriber.onNext(height);

            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(context) {
                    @Override
                    public void onNext(Object o) {
                        // Applied on the main thread, with the width set to the full screen width.
                        int height = (int) o;
                        switch (type) {
                            case 0:
                                ViewGroup.LayoutParams layoutParams = firstConvenientBanner.getLayoutParams();
                                layoutParams.height = height;
                                layoutParams.width = utils.getScreenWidth();
                                break;
                            case 1:
                                ViewGroup.LayoutParams adParams = ad3Banner.getLayoutParams();
                                adParams.height = height;
                                adParams.width = utils.getScreenWidth();
                                ad3Banner.setLayoutParams(adParams);
                                break;
                        }
                    }
                });
    }

    /**
     * Collapses the app bar and scrolls down by the summed section heights, posted to run on a
     * later turn of the calling thread's message loop.
     */
    public void scrollToContent() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(false);
                int h1 = newProductView.getMeasuredHeight();
                int h2 = hotBrandView.getMeasuredHeight();
                int h3 = appBarLayout.getMeasuredHeight();
                int h4 = hotTypeView.getMeasuredHeight();
                int h5 = hotProductView.getMeasuredHeight();
                int h6 = hotStyleView.getMeasuredHeight();
                // Sums the app bar and five section heights; the ad strips are not counted.
                int scrollHeight = h1 + h2 + h3 + h4 + h5 + h6;
                mScrollView.scrollTo(0, scrollHeight);
            }
        });
    }
}
