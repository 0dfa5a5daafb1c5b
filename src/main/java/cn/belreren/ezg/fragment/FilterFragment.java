/*
 * Shows a two-page filter screen, a classify page and a combination page, in a ViewPager switched
 * by two tab labels. onCreateView inflates and binds the layout and builds both page views. Each
 * onResume requests the classify tree, and an answer whose JSON differs from the last one rebuilds
 * the FilterPagerAdapter over those same pages. The adapter calls back into the fragment to fetch
 * product counts, open the product filter, open the hot rank screen with a chosen subset, or start
 * a target activity. Page swipes and tab clicks keep each other in step, and HomeActivity's filter
 * state picks the starting page.
 */
package cn.belreren.ezg.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.adapter.filter.FilterPagerAdapter;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.activity.buy.BuyHotProductRankActivity;
import cn.belreren.ezg.activity.buy.ProductFilterActivity;
import cn.belreren.ezg.api.ClassifyApi;
import cn.belreren.ezg.models.filter.ClassifyNode;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FilterFragment extends Fragment {

    /**
     * Built in onCreateView; ButterKnife binds the ViewPager and both tab labels from it.
     */
    private View rootView;
    @BindView(R.id.vp_filter_v2)
    ViewPager mainViewPage;
    @BindView(R.id.tv_classify_classify_filter)
    TextView classifyFilter;
    @BindView(R.id.tv_classify_combination_filter)
    TextView combinationFilter;
    private Context context;
    /**
     * The two pages in order, index 0 classify and index 1 combination; built once in
     * initPageViews and handed to every new adapter.
     */
    private List<View> pageViews;
    private FilterPagerAdapter pagerAdapter;
    private List<ClassifyNode> classifyNodes;
    /**
     * JSON of the classify tree last adopted into classifyNodes; stays null until the first
     * non-null answer.
     */
    private String classifyJson;
    private ClassifyApi apiService;
    private ProgressDialogAction loadingAction;
    /**
     * Each request's Subscription is added here; onCreateView replaces the list each time it runs.
     */
    private List<Subscription> subscriptions;
    private final String classifyLabel = "分类";
    /**
     * Chooses which request chain loadClassifyData builds.
     */
    private boolean initialLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subscriptions = new ArrayList<>();
        // Reuse the already built view once the classify data has been loaded
        if (rootView == null || classifyNodes == null) {
            rootView = inflater.inflate(R.layout.fragment_buy_filter, null);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            ButterKnife.bind(this, rootView);

            context = getActivity();
            // Both request kinds in this class go through this service, so it must exist before
            // onResume calls loadClassifyData.
            apiService = new RetrofitManager().createService(ClassifyApi.class);
            loadingAction = new ProgressDialogAction(context);
            initPageViews();
        } else {
            return rootView;
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        int filterState = HomeActivity.getFilterState();
        loadClassifyData();
        // The page is picked here too because an unchanged answer does not rebuild the adapter.
        // Values other than 0 or 1 leave the current page as it is.
        if (filterState == 0) {
            mainViewPage.setCurrentItem(0);
        } else if (filterState == 1) {
            mainViewPage.setCurrentItem(1);
        }
    }

    /**
     * setupViewPager reuses this list on every rebuild, so each new adapter shows these same View
     * objects.
     */
    private void initPageViews() {
        pageViews = new ArrayList<>();
        View classifyView = LayoutInflater.from(context).inflate(R.layout.item_filter_classify, null);
        pageViews.add(classifyView);
        View combinationView = LayoutInflater.from(context).inflate(R.layout.item_filter_combination, null);
        pageViews.add(combinationView);
    }

    private void loadClassifyData() {
        // Results reach this subscriber on the main thread in both request paths, so the pager can
        // be rebuilt directly.
        DialogSubscriber<List<ClassifyNode>> subscriber = new DialogSubscriber<List<ClassifyNode>>(loadingAction, context) {
            @Override
            public void onNext(List<ClassifyNode> result) {
                // This is cleared on any delivered result, even null, so every later request skips
                // loadingAction.
                initialLoad = false;
                if (result != null) {
                    // Only rebuild the pager when the classify tree has changed
                    Gson gson = new Gson();
                    // Comparing with the JSON of the last answer compares content rather than
                    // identity, and not the user's picks kept in classifyNodes, so a new but equal
                    // list keeps the existing adapter and the user's place in it.
                    String json = gson.toJson(result);
                    if (classifyNodes == null || !json.equals(classifyJson)) {
                        classifyJson = json;
                        classifyNodes = result;
                        setupViewPager();
                    }
                }
            }
        };

        Subscription subscription;
        // Only the first request passes loadingAction into the chain. Reloads on resume run
        // without it.
        if (initialLoad) {
            // doOnSubscribe sits above subscribeOn(mainThread), so loadingAction runs on the main
            // thread when the subscription starts.
            subscription = apiService.fetchClassifyTree().doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        } else {
            // Without subscribeOn the subscription happens on the calling thread, while results
            // still come back on the main thread.
            subscription = apiService.fetchClassifyTree().observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
        subscriptions.add(subscription);
    }

    private void setupViewPager() {
        // Each rebuild makes a new adapter over the same page views and the latest classifyNodes;
        // its callbacks route back into this fragment.
        pagerAdapter = new FilterPagerAdapter(context, pageViews, classifyNodes, 0) {

            @Override
            public void refreshCounts(Map<String, Object> params, Button mainButton, TextView countView) {
                loadCount(params, mainButton, countView);
            }

            @Override
            public void onFiltersApplied(Map<String, Object> params) {
                openProductFilter(params);
            }

            @Override
            public void onSubsetChanged(List<ClassifyNode> subset) {
                // The chosen subset travels as one JSON string under "subset", for the receiving
                // activity to parse.
                Intent intent = new Intent(context, BuyHotProductRankActivity.class);
                String json = new Gson().toJson(subset);
                intent.putExtra("subset", json);
                startActivity(intent);
            }

            @Override
            public void openTarget(Map<String, Object> attrs, Class target) {
                Intent intent = new Intent(context, target);
                // Class.toString() gives "class " plus the full class name, so these checks match
                // on that text. Each of the two named targets gets one id extra taken from a
                // specific attribute; any other target gets every attribute as a string extra.
                if (target.toString().contains("BuyProductDetailActivity")) {
                    intent.putExtra("productId", attrs.get("seqId").toString());
                } else if (target.toString().contains("BuyBrandActivity")) {
                    intent.putExtra("seqId", attrs.get("brandId").toString());
                } else {
                    for (Map.Entry<String, Object> entry : attrs.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue().toString());
                    }
                }
                startActivity(intent);
            }
        };
        mainViewPage.setAdapter(pagerAdapter);
        mainViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clicking the matching tab makes the tab styling follow swipes; the click handler
                // then sets this same page again.
                if (position == 0) {
                    classifyFilter.performClick();
                } else {
                    combinationFilter.performClick();
                }
            }
        });
        // Applied after setAdapter because ViewPager ignores setCurrentItem while it has no
        // adapter, so on the first load the call made in onResume has no effect and this one picks
        // the page.
        int filterState = HomeActivity.getFilterState();
        if (filterState == 0) {
            mainViewPage.setCurrentItem(0);
        } else if (filterState == 1) {
            mainViewPage.setCurrentItem(1);
        }
        HomeActivity.setCheckFilterState(0);
    }

    private void openProductFilter(Map<String, Object> parms) {
        Intent intent = new Intent(context, ProductFilterActivity.class);
        // Intent extras need a Serializable value and Map is only an interface, so the entries are
        // copied into a HashMap, which is Serializable.
        HashMap<String, Object> newParms = new HashMap<>(parms);
        intent.putExtra("parms", newParms);
        startActivity(intent);
    }

    private void loadCount(Map<String, Object> parms, Button mainButton, TextView countView) {
        // Uses the context-only DialogSubscriber, so no loadingAction is attached. A null count
        // leaves both views unchanged; otherwise the button gets a fixed label and the count view
        // the number as text, e.g. 42 becomes "42".
        Subscription subscription = apiService.countProducts(parms).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<Integer>(context) {
                    @Override
                    public void onNext(Integer result) {
                        if (result != null) {
                            mainButton.setText("查询");
                            countView.setText(result + "");
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @OnClick({R.id.tv_classify_classify_filter, R.id.tv_classify_combination_filter})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_classify_classify_filter:
                // setBackgroundResource can replace a view's padding with the drawable's own, so
                // each tab's padding is read first and put back after the background swap.
                int paddingBottom = classifyFilter.getPaddingBottom();
                int paddingTop = classifyFilter.getPaddingTop();
                int paddingRight = classifyFilter.getPaddingRight();
                int paddingLeft = classifyFilter.getPaddingLeft();
                classifyFilter.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                classifyFilter.setBackgroundResource(R.drawable.shape_filter_selected_left);
                classifyFilter.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                classifyFilter.setTextColor(Color.WHITE);

                int paddingBottom2 = combinationFilter.getPaddingBottom();
                int paddingTop2 = combinationFilter.getPaddingTop();
                int paddingRight2 = combinationFilter.getPaddingRight();
                int paddingLeft2 = combinationFilter.getPaddingLeft();
                combinationFilter.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                combinationFilter.setBackgroundResource(0);
                combinationFilter.setPadding(paddingLeft2, paddingTop2, paddingRight2, paddingBottom2);
                // ViewPager fires no onPageSelected when the page is already shown, so a click
                // raised from onPageSelected does not loop back.
                mainViewPage.setCurrentItem(0);
                break;
            case R.id.tv_classify_combination_filter:
                // Same padding save and restore as above, now with the combination tab highlighted
                // and the classify tab's background removed.
                int paddingBottom3 = classifyFilter.getPaddingBottom();
                int paddingTop3 = classifyFilter.getPaddingTop();
                int paddingRight3 = classifyFilter.getPaddingRight();
                int paddingLeft3 = classifyFilter.getPaddingLeft();
                classifyFilter.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                classifyFilter.setBackgroundResource(0);
                classifyFilter.setPadding(paddingLeft3, paddingTop3, paddingRight3, paddingBottom3);

                int paddingBottom4 = combinationFilter.getPaddingBottom();
                int paddingTop4 = combinationFilter.getPaddingTop();
                int paddingRight4 = combinationFilter.getPaddingRight();
                int paddingLeft4 = combinationFilter.getPaddingLeft();
                combinationFilter.setTextColor(Color.WHITE);
                combinationFilter.setBackgroundResource(R.drawable.shape_filter_selected_right);
                combinationFilter.setPadding(paddingLeft4, paddingTop4, paddingRight4, paddingBottom4);
                mainViewPage.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
