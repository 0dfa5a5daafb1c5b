/*
 * Shows a list of new-product brand entries under a banner header, and lets the user favorite or
 * unfavorite a brand or open its brand page. onCreate builds the brand and product services, the
 * loading dialog action and the toolbar. onResume then fetches the list each time the screen comes
 * back, and showProducts builds a fresh adapter from the response. Favorite taps go through
 * toggleFavorite, which chooses remove or add by whether the brand row already holds a favorite
 * id, and updates that row's button when the call answers. Each request's Subscription is added to
 * the inherited subscriptions collection.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.adapter.buy.NewProductBrandAdapter;
import cn.belreren.ezg.api.BrandApi;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BuyFavoriteProduct;
import cn.belreren.ezg.models.buy.NewProduct;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.utils.SceneRouter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NewProductActivity extends BaseActivity {

    private BrandApi favoriteService;
    private Context context;
    /**
     * Holds the last fetched response. The banner click reads its ezgParam, so the value is
     * replaced on each reload.
     */
    private NewProduct newProduct;
    private ProgressDialogAction loadingAction;
    private ProductApi productService;

    @BindView(R.id.activity_new_product_rv)
    RecyclerView activityNewProductRv;
    @BindView(R.id.toolbar_new_product)
    Toolbar toolbarNewProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product);
        ButterKnife.bind(this);
        favoriteService = new RetrofitManager().createService(BrandApi.class);
        productService = new RetrofitManager().createService(ProductApi.class);
        loadingAction = new ProgressDialogAction(this);
        context = this;
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the list from the server each time the screen
        // returns, for example from the brand page.
        loadNewProducts();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbarNewProduct);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarNewProduct.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadNewProducts() {
        // doOnSubscribe runs loadingAction when the request starts, and DialogSubscriber receives
        // the same action along with this activity. Results are handled on the main thread so the
        // views can be touched.
        Subscription subscription = productService.fetchNewProducts()
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, this) {
                    @Override
                    public void onNext(Object data) {
                        handleProduct((NewProduct) data);
                    }

                    public void handleProduct(NewProduct data) {
                        // A null response leaves the previous list and newProduct unchanged.
                        if (data != null) {
                            newProduct = data;
                            showProducts();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void showProducts() {
        // A new adapter is built on every load, so the header view is added to each fresh adapter
        // rather than stacking on the old one.
        final NewProductBrandAdapter adapter = new NewProductBrandAdapter(newProduct.getData());
        activityNewProductRv.setAdapter(adapter);
        final View headView = getLayoutInflater().inflate(R.layout.newproduct_adpter_headview, null);
        ImageView bannerView = (ImageView) headView.findViewById(R.id.new_product_banner);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads newProduct at click time, so the click follows the latest loaded response.
                SceneRouter.navigateByScene(newProduct.getEzgParam(), context);
            }
        });
        // The banner image and its click target both come from the response's ezgParam.
        ImageLoader.loadImage(newProduct.getEzgParam().getPicUri(), bannerView);
        adapter.addHeaderView(headView);

        activityNewProductRv.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final NewProduct.DataBean brand = (NewProduct.DataBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.activity_new_product_collection:
                        toggleFavorite(brand, (TextView) view);
                        break;
                    case R.id.activity_new_product_more:
                        // The brand page gets state 1, and the brand id as seqId.
                        Intent intent = new Intent(NewProductActivity.this, BuyBrandActivity.class);
                        intent.putExtra("state",1);
                        intent.putExtra("seqId",brand.getBrandId());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * A non-empty favoriteId marks the brand as favorited, so this path removes it by that id;
     * otherwise it adds the brand by its brand id. dataBean and view are final so the callbacks
     * update the same row and button that were tapped. The id stored back on dataBean decides
     * which path the next tap takes.
     */
    private void toggleFavorite(final NewProduct.DataBean dataBean, final TextView view) {
        if (FormatUtils.isNotEmpty(dataBean.getFavoriteId())) {
            Subscription subscription = favoriteService.deleteFavoriteShop(dataBean.getFavoriteId())
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(loadingAction, this) {
                        @Override
                        public void onNext(Object data) {
                            handleResponse((ResponseMessage) data);
                        }

                        public void handleResponse(ResponseMessage response) {
                            // Any response that reaches onNext counts as removed: the id is
                            // cleared so the next tap adds again, and the button returns to the
                            // not-favorited text and colours.
                            dataBean.setFavoriteId(null);
                            view.setText(getString(R.string.collection));
                            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.collection_bg));
                            view.setTextColor(getResources().getColor(R.color.collection));
                        }
                    });
            subscriptions.add(subscription);
        } else {
            Subscription subscription = favoriteService.fetchFavoriteShop(dataBean.getBrandId())
                    .doOnSubscribe(loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber(loadingAction, this) {
                        @Override
                        public void onNext(Object data) {
                            handleFavorite((BuyFavoriteProduct) data);
                        }

                        public void handleFavorite(BuyFavoriteProduct data) {
                            // Only a non-null answer with status 200 records the id; anything else
                            // leaves the row and button unchanged.
                            if (data == null || data.getStatus() != 200) {
                                return;
                            }
                            dataBean.setFavoriteId(data.getFavoriteId());
                            view.setText(getString(R.string.collectioned));
                            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.collectioned_bg));
                            view.setTextColor(getResources().getColor(R.color.fileterprice_color));
                        }
                    });
            subscriptions.add(subscription);
        }
    }
}
