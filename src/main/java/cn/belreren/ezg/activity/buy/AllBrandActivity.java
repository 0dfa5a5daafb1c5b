/*
 * Shows a paged list of brands in a RecyclerView with a banner header, an empty-result footer and
 * a filter dialog. On every resume, page resets to 1 and loadBrands(false) runs; showBrands then
 * hands the result to bindBrandList. bindBrandList builds a fresh adapter, the banner, the
 * load-more listener and, when the response's node has a subset, the FilterDetailAdapter the
 * dialog shows. Load-more requests bump the shared page field and call loadBrands(true), whose
 * results are appended. Choosing filter parameters replaces queryParams, dismisses the dialog and
 * reloads from page 1.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.adapter.buy.AllBrandAdapter;
import cn.belreren.ezg.adapter.filter.FilterDetailAdapter;
import cn.belreren.ezg.api.BrandApi;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.HotAllBrand;
import cn.belreren.ezg.models.filter.ClassifyNode;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.SceneRouter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 全部品牌界面
 */
public class AllBrandActivity extends BaseActivity {

    @BindView(R.id.buy_ab_rv)
    RecyclerView buyAbRv;

    @BindView(R.id.allbrand_screen)
    TextView allbrandScreen;

    @BindView(R.id.toolbar_buy_ab)
    Toolbar toolbarBuyAb;

    /**
     * Created lazily by loadBrands with rowsPerPage "10" and reused for later requests.
     * onParamsSelected replaces it wholesale with the chosen filter parameters.
     */
    private HashMap<String, String> queryParams;

    /**
     * One-based page number sent as pageNumber. The value -1 means no more pages: it is set when a
     * page comes back empty, and it makes the load-more listener do nothing. It is reset to 1 in
     * onResume and when a filter is chosen.
     */
    private int page = 1;

    /**
     * Assigned only in showFilterDialog. filterAdapter is attached only to that dialog's list, so
     * onParamsSelected fires after this has been set.
     */
    private AlertDialog dialog;

    private LinearLayoutManager layoutManager;

    private BrandApi brandService;

    private ProgressDialogAction loadingAction;

    private AllBrandAdapter adapter;

    private FilterDetailAdapter filterAdapter;
    /**
     * Holds this activity, so anonymous listeners and subscribers can reach it without
     * AllBrandActivity.this.
     */
    private Context context;

    /**
     * Turns true at the end of the first bindBrandList. Until then, clicks on the filter button
     * are ignored because neither the header nor filterAdapter has been built.
     */
    private boolean filterReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_allbrand);
        ButterKnife.bind(this);
        // Each activity instance creates its own Retrofit-backed BrandApi.
        brandService = new RetrofitManager().createService(BrandApi.class);
        loadingAction = new ProgressDialogAction(this);
        context = this;
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning to the screen fetches again from the first page
        // and bindBrandList rebuilds the adapter.
        page = 1;
        loadBrands(false);
    }

    private void setupViews() {
        setupToolbar();
    }

    /**
     * loadMore is captured by the subscriber and decides later whether showBrands appends the
     * result or rebuilds the list. Example: page 3 sends pageNumber "3" with rowsPerPage "10" plus
     * any filter keys.
     */
    private void loadBrands(final boolean loadMore) {
        if (queryParams == null) {
            queryParams = new HashMap<>();
            queryParams.put("rowsPerPage", "10");
        }
        // put overwrites the previous pageNumber, so the reused map always carries the current
        // page, e.g. page 2 becomes "2".
        queryParams.put("pageNumber", ""+page);
        // onNext forwards straight to showBrands, using the loadMore flag from the enclosing call.
        DialogSubscriber<HotAllBrand> dialogSubscriber = new DialogSubscriber<HotAllBrand>(loadingAction, context) {
            @Override
            public void onNext(HotAllBrand hotAllBrand) {
                onBrandsLoaded(hotAllBrand);
            }

            public void onBrandsLoaded(HotAllBrand hotAllBrand) {
                showBrands(loadMore, hotAllBrand);
            }
        };
        Observable<HotAllBrand> observable = brandService.fetchNewBrands(queryParams);
        Subscription subscription;
        // Only the first-page request passes loadingAction into the chain. Scroll-triggered
        // page loads do not.
        if (!loadMore) {
            // doOnSubscribe is placed before subscribeOn(mainThread), so the progress action runs
            // on the UI thread when the request starts. Results are also delivered there.
            subscription = observable.doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(dialogSubscriber);
        }else {
            // observeOn alone is enough here: adapter updates from appended pages still happen on
            // the UI thread.
            subscription = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(dialogSubscriber);
        }
        // Added to the inherited subscriptions collection together with the activity's other
        // requests.
        subscriptions.add(subscription);
    }

    /**
     * When appending, a null or empty page sets page to -1, closes load-more and adds the empty
     * footer. Otherwise the new items are appended and load-more is reopened. When not appending,
     * the whole list is rebuilt.
     */
    private void showBrands(boolean loadMore, HotAllBrand hotAllBrand) {
        if(loadMore) {
            if (hotAllBrand.getData() == null || hotAllBrand.getData().isEmpty()) {
                page = -1;
                adapter.notifyDataChangedAfterLoadMore(false);
                View emptyView = LayoutInflater.from(context).inflate(R.layout.activity_buy_productfilter_emptyview, null);
                adapter.addFooterView(emptyView);
            }else {
                adapter.notifyDataChangedAfterLoadMore(hotAllBrand.getData(), true);
                // The size of the page just received becomes the next page size; for example, 10
                // items gives 10.
                adapter.openLoadMore(hotAllBrand.getData().size(),true);
            }
        }else {
            bindBrandList(hotAllBrand);
        }
    }

    /**
     * Every call creates a new adapter and layout manager. Resumes and filter changes therefore
     * discard any pages appended earlier.
     */
    private void bindBrandList(final HotAllBrand hotAllBrand) {
        adapter = new AllBrandAdapter(hotAllBrand.getData(), context);
        buyAbRv.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(context);
        buyAbRv.setLayoutManager(layoutManager);
        // A null data list is treated as a page size of 0.
        adapter.openLoadMore(hotAllBrand.getData() == null ? 0 : hotAllBrand.getData().size(), true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With the -1 sentinel set, further load-more requests are ignored and the page
                // number stays put.
                if (page != -1) {
                    page = page + 1;
                    loadBrands(true);
                }
            }
        });
        View headView = getLayoutInflater().inflate(R.layout.allbrand_head,null);
        ImageView bannerView = (ImageView) headView.findViewById(R.id.allbrand_banner);
        // The banner image and the banner's click target both come from the response's ezgParam.
        ImageLoader.loadImage(hotAllBrand.getEzgParam().getPicUri(), bannerView);
        //查询到的品牌为空时显示空白图
        if (hotAllBrand.getData() == null || hotAllBrand.getData().isEmpty()) {
            // An empty first page also stops paging, so the load-more listener never requests page
            // 2.
            page = -1;
            //显示空图片
            LinearLayout.LayoutParams noDataParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 50dp top margin, converted to pixels for the current screen density.
            noDataParams.setMargins(0, AppUtils.dpToPx(context, 50f), 0, 0);
            noDataParams.gravity = Gravity.CENTER;
            View emptyView = LayoutInflater.from(context).inflate(R.layout.layout_no_order_tips, null);
            Button otherButton = (Button) emptyView.findViewById(R.id.btn_orderno_other);
            otherButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens HomeActivity with home_type "buy". finish() then removes this screen
                    // from the back stack.
                    Intent intent=new Intent(context,HomeActivity.class);
                    intent.putExtra("home_type","buy");
                    startActivity(intent);
                    finish();
                }
            });
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_order_no_tip1);
            textView.setText("暂无相关产品");
            adapter.addFooterView(emptyView);
        }
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SceneRouter.navigateByScene(hotAllBrand.getEzgParam(), context);
            }
        });
        // The header is added after the footer is set up, and it appears above the brand rows.
        adapter.addHeaderView(headView);
        // Built only when the node has a subset. Without one, filterAdapter keeps whatever value
        // it had before, so the dialog may show an older list or none.
        if (hotAllBrand.getNode().getSubset() != null) {
            filterAdapter = new FilterDetailAdapter(context, hotAllBrand.getNode().getSubset(), false) {
                @Override
                public void onSubsetSelected(List<ClassifyNode> selectedOptions) {
                }

                @Override
                public void onParamsSelected(Map<String, String> params) {
                    // Restarting at page 1 clears any -1 sentinel. params is copied and
                    // rowsPerPage is added again, because the old map, with its page size, is
                    // discarded.
                    page = 1;
                    queryParams = new HashMap<>(params);
                    queryParams.put("rowsPerPage","10");
                    if(dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    loadBrands(false);
                }
            };
        }
        // Set even when no filter adapter was created, so the filter button opens the dialog from
        // now on.
        filterReady = true;
    }


    private void setupToolbar() {
        setSupportActionBar(toolbarBuyAb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarBuyAb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.allbrand_screen})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.allbrand_screen:
                // Clicks that arrive before the first successful load do nothing.
                if (filterReady) {
                    showFilterDialog();
                }

                break;
        }
    }

    private void showFilterDialog() {
        // Each click inflates a new view and builds a new dialog around the same filterAdapter,
        // overwriting the dialog field.
        View screenView = getLayoutInflater().inflate(R.layout.allbrand_screen_view, null);
        final ListView optionList = (ListView) screenView.findViewById(R.id.allbrand_screen_lv);
        optionList.setAdapter(filterAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(screenView);// 引入dialog layout界面
        screenView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards dismiss, so a second close tap on an already dismissed dialog does
                // nothing.
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog = builder.create();
        dialog.show();
    }
}
