/*
 * Shows the user's favorited products in a swipe-menu list, with a grid of recommended products
 * below it, both inside one NestedScrollView. Each resume resets both page counters and requests
 * page 1 of both lists. Later pages are appended when the list nears its last row or when the
 * scroll view reaches its bottom. A swipe button deletes a favorite after confirmation. The
 * add-to-cart button posts to the cart API, raises a cart count kept in SharedPreferences and
 * starts a parabola animation toward the cart icon. The network callbacks and the scroll listeners
 * share the favorites list, the page counters and the end and loading flags.
 */
package cn.belreren.ezg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.activity.buy.BuyCartActivity;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.adapter.buy.BuyCartBuilder;
import cn.belreren.ezg.adapter.buy.BuyProductAdapter;
import cn.belreren.ezg.adapter.mine.MineFavoriteProductAdapter;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.models.user.MineFavoriteProduct;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.utils.FlyAnimator;
import cn.belreren.ezg.widget.DeleteConfirmDialog;
import cn.belreren.ezg.widget.NRollGridView;
import cn.belreren.ezg.widget.ToastUtil;

import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class MineFavoriteProductFragment extends Fragment {

    @BindView(R.id.main_rootview)
    RelativeLayout mainRootview;
    @BindView(R.id.iv_bezier)
    ImageView ivBezier;
    @BindView(R.id.lv_mine_favorite_product)
    SlideAndDragListView mineFavoriteProductListView;
    @BindView(R.id.buy_activity_goshopping)
    ImageView buyActivityGoshopping;
    @BindView(R.id.product_cart_num)
    TextView productCartNum;
    @BindView(R.id.buy_activity_rl)
    RelativeLayout buyActivityRl;
    @BindView(R.id.ll_mine_favorite_no_product_data)
    LinearLayout noMoreData;
    @BindView(R.id.lv_mine_favorite_tv)
    TextView lvMineFavoriteTv;
    @BindView(R.id.btn_mine_favorite_no_more_product)
    Button noMoreDataBtn;
    @BindView(R.id.ngv_mine_favorite_product_recommend)
    NRollGridView recommendGridView;
    @BindView(R.id.nsv_favorite_product)
    NestedScrollView favoriteProductScrollView;
    @BindView(R.id.tv_favorite_product_main)
    RelativeLayout fravoriteProductMain;

    /**
     * Set from getActivity() in onCreateView; the toasts, dialogs and SharedPreferences use it,
     * and the two finish() calls cast it to Activity.
     */
    private Context context;
    private MineFavoriteProductAdapter favoriteAdapter;
    /**
     * Backing list for favoriteAdapter: replaced on page 1, appended to on later pages, and set to
     * null once the last favorite is deleted, which stops list paging.
     */
    private List<MineFavoriteProduct> favoriteProducts;
    private List<BuyProduct> recommendProducts ;
    private BuyProductAdapter recommendAdapter;
    private ProductApi favoriteApi ;
    private CartApi cartApi;
    /**
     * 1-based page numbers sent with pageSize to the favorites and recommendation endpoints; both
     * are reset to 1 in onResume.
     */
    private int favoritePage = 1;
    private int pageSize = 10;
    private int recommendPage = 1;
    /**
     * Set when a favorites page comes back null or empty, so the list scroll listener asks for no
     * further pages until the next resume.
     */
    private boolean favoriteListEnd = false;
    /**
     * Keeps favorites page requests from overlapping: set true just after a request is started and
     * cleared by doOnUnsubscribe when that subscription ends.
     */
    private boolean loading = false;
    /**
     * Shared by the favorites, add-to-cart and delete calls through doOnSubscribe and
     * DialogSubscriber; the recommendation call does not receive it.
     */
    private ProgressDialogAction loadingAction;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_favorite_product, container, false);
        // Binding has to happen before the listener below is attached, because
        // buyActivityGoshopping is one of the bound views.
        ButterKnife.bind(this, view);
        context = getActivity();
        buyActivityGoshopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BuyCartActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Runs on first display and on every return to the fragment, so the reset here makes both
     * lists reload from page 1 and be replaced rather than appended. The badge is refreshed only
     * while the empty-state view is GONE.
     */
    @Override
    public void onResume() {
        super.onResume();
        favoritePage = 1;
        recommendPage = 1;
        favoriteListEnd = false;
        initData();
        if (noMoreData.getVisibility()==View.GONE){
            updateCartBadge();
        }
    }

    /**
     * Creates new API services and a new loadingAction on every resume, then starts the favorites
     * and recommendation requests one after the other; their results arrive independently.
     */
    private void initData() {
        cartApi = new RetrofitManager().createService(CartApi.class);
        favoriteApi = new RetrofitManager().createService(ProductApi.class);
        loadingAction = new ProgressDialogAction(context);
        loadFavorites();
        loadRecommend();
    }

    private void loadFavorites(){
        // doOnUnsubscribe resets loading when this request's subscription ends, which lets the
        // list scroll listener ask for the next page.
        favoriteApi.fetchFavoriteProductList(pageSize, favoritePage).doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                loading = false;
            }
        }).subscribe(new DialogSubscriber(loadingAction,context) {
            @Override
            public void onNext(Object o){
                handleFavorites((List<MineFavoriteProduct>) o);
            }

            // A null or empty page sets favoriteListEnd. On page 1, or when there is no list yet,
            // it also shows the empty-state view and hides the cart bar. A non-empty page shows
            // the list and the cart bar.
            public void handleFavorites(List<MineFavoriteProduct> favProducts){
                if (favProducts==null){
                    if (favoritePage==1){
                        mineFavoriteProductListView.setVisibility(View.GONE);
                        noMoreData.setVisibility(View.VISIBLE);
                        buyActivityRl.setVisibility(View.GONE);
                    }
                    favoriteListEnd = true;
                }else{
                    if (favProducts.size()==0) {
                        if (favoriteProducts == null || favoritePage == 1) {
                            mineFavoriteProductListView.setVisibility(View.GONE);
                            noMoreData.setVisibility(View.VISIBLE);
                            buyActivityRl.setVisibility(View.GONE);
                        }
                        favoriteListEnd = true;
                    }else{
                        mineFavoriteProductListView.setVisibility(View.VISIBLE);
                        noMoreData.setVisibility(View.GONE);
                        buyActivityRl.setVisibility(View.VISIBLE);
                    }
                    // Page 1 replaces the list and rebuilds the adapter and listeners; later pages
                    // append. Example: 10 items arrive on page 1; scrolling near the end raises
                    // favoritePage to 2, and 10 more are appended for 20 in total.
                    if (favoritePage==1){
                        mineFavoriteProductListView.setVisibility(View.VISIBLE);
                        favoriteProducts = favProducts;
                        setupFavoriteList();
                    }else{
                        mineFavoriteProductListView.setVisibility(View.VISIBLE);
                        favoriteProducts.addAll(favProducts);
                        favoriteAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Called only when page 1 of favorites arrives, so the scroll listeners, swipe menu and
     * adapter are rewired each time the list is reloaded.
     */
    private void setupFavoriteList(){
        favoriteProductScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrolled to the bottom: load the next page of recommendations
                if (favoriteProductScrollView.getChildAt(favoriteProductScrollView.getChildCount() - 1).getBottom()
                        - (favoriteProductScrollView.getHeight() + favoriteProductScrollView.getScrollY()) == 0) {
                    // The difference tested above is the number of pixels still left to scroll.
                    // Example: last child bottom 2000, height 800 and scrollY 1200 give 0, so the
                    // next recommendation page is requested.
                    recommendPage ++;
                    loadRecommend();
                }
            }
        });

        // Defines a single right-side swipe button; its clicks reach onMenuItemClick with index 0.
        Menu menu = new Menu(true, true, 0);
        menu.addItem(new MenuItem.Builder()
                .setWidth(AppUtils.dp2px(context,50.0F))
                .setBackground(new ColorDrawable(0xFFFF0000))
                .setText("")
                .setTextColor(0xFFFFFFFF)
                .setTextSize(15)
                .setDirection(MenuItem.DIRECTION_RIGHT)
                .build());
        mineFavoriteProductListView.setMenu(menu);

        mineFavoriteProductListView.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {
            @Override
            public int onMenuItemClick(View view, final int position, final int index, int direction) {
                switch (index) {
                    case 0:
                        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
                        dialog.show();
                        dialog.setTitle("");
                        dialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(int which) {
                                // which 0 only closes the dialog; which 1 takes the favorite at
                                // the swiped position, requests its deletion, and then closes the
                                // dialog.
                                switch (which) {
                                    case 0:
                                        dialog.dismiss();
                                        break;
                                    case 1:
                                        // position was captured when the menu item was clicked, so
                                        // it indexes favoriteProducts as the list stood at that
                                        // moment.
                                        String favoriteId = favoriteProducts.get(position).getFavoriteId();
                                        removeFavorite(favoriteId);
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        break;
                }
                return 1;
            }
        });

        mineFavoriteProductListView.setOnListScrollListener(new SlideAndDragListView.OnListScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts as the last row once the visible window reaches the second-to-last item.
                // Example: 11 items, first 5 and 5 visible gives 10 >= 10.
                boolean isLastRow = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                if (isLastRow) {
                    // Paging requires an existing list, no end reached and no request in flight;
                    // loading is set after the call so that scroll events blocked by it wait for
                    // doOnUnsubscribe.
                    if (favoriteProducts!=null&&!favoriteListEnd && !loading) {
                        favoritePage ++;
                        Log.i("aaaa", String.valueOf(favoritePage));
                        loadFavorites();
                        loading = true;
                    }
                }
            }
        });

        // The anonymous subclass supplies onAddToCart, which uses the fragment's list and views.
        favoriteAdapter = new MineFavoriteProductAdapter(context, favoriteProducts) {
            @Override
            public void onAddToCart(int position, View view) {
                BuyProduct product = favoriteProducts.get(position).getProductDetail();
                // Status 1 with stock of 0 or less gives the out-of-stock toast, and any other
                // status gives the off-line toast. Only status 1 with positive stock reaches the
                // cart request and the animation.
                if (product.getEzgStatus()==1 && product.getStock() <= 0){
                    ToastUtil.showToast(context, (getString(R.string.product_no_stock)), 2000);
                }else if(product.getEzgStatus()!=1){
                    ToastUtil.showToast(context, (getString(R.string.product_off_line)),2000);
                }else {
                    addToCart(favoriteProducts.get(position).getProductId());
                    // ivBezier gets the product thumbnail and is then passed to the animator
                    // together with the clicked view, the root layout and the cart icon.
                    ImageLoader.loadThumbnail(
                            favoriteProducts.get(position).getProductDetail().getPath(), ivBezier);
                    //那个加入购物车的动画
                    FlyAnimator.createParabolaAnimator(view, context, mainRootview, buyActivityGoshopping,ivBezier).start();
                }
            }
        };
        mineFavoriteProductListView.setAdapter(favoriteAdapter);
        // Called after setAdapter so that it runs with the new rows in place; the scroll view is
        // then moved to y = 20.
        BuyCartBuilder.setListHeight(mineFavoriteProductListView);
        favoriteProductScrollView.scrollTo(0, 20);
    }

    /**
     * seqId is the favorite's product id. The toast shows the server message whatever the status.
     */
    private void addToCart(String seqId){
        Map<String,Object> params = new HashMap<>();
        params.put("seqId",seqId);
        cartApi.addToCart(params).doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber(loadingAction,context) {
            @Override
            public void onNext(Object o) {
                handleResponse((ResponseMessage) o);
            }

            public void handleResponse(ResponseMessage response){
                ToastUtil.showToast(context, response.getMessage(),1300);
                // Only status 200 raises the stored count by one, for example "3" becomes "4". The
                // badge is redrawn only while the cart bar is visible.
                if (response.getStatus() == 200){
                    SharedPreferences sp = context.getSharedPreferences("ezg_cart_num", Context.MODE_PRIVATE);
                    // The count is stored as a string and read with a default of "0" when it is
                    // absent.
                    int oldCount = Integer.valueOf(sp.getString("cartCount", "0"));
                    int newCount = oldCount + 1;
                    saveCartCount(String.valueOf(newCount));
                    if (buyActivityRl.getVisibility()==View.VISIBLE){
                        updateCartBadge();
                    }
                }
            }
        });
    }

    private void removeFavorite(final String favoriteId){
        favoriteApi.deleteFavoriteProduct(favoriteId)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber(loadingAction,context) {
            @Override
            public void onNext(Object o) {
                handleResponse((ResponseMessage) o);
            }

            // The deleted entry is matched by favoriteId rather than by position, and the loop
            // breaks right after remove. Removing the last favorite sets the list to null, which
            // stops list paging, and shows the empty-state view.
            public void handleResponse(ResponseMessage response){
                ToastUtil.showToast(context, response.getMessage(),1300);
                for (MineFavoriteProduct product : favoriteProducts){
                    if (product.getFavoriteId().equals(favoriteId)){
                        favoriteProducts.remove(product);
                        break;
                    }
                }
                favoriteAdapter.notifyDataSetChanged();
                if (favoriteProducts.size()==0){
                    favoriteProducts = null;
                    mineFavoriteProductListView.setVisibility(View.GONE);
                    noMoreData.setVisibility(View.VISIBLE);
                    buyActivityRl.setVisibility(View.GONE);
                    favoriteProductScrollView.scrollTo(0, 20);
                }
            }
        });
    }

    /**
     * Uses the same pageSize as the favorites request and has no loadingAction or doOnSubscribe
     * hook. An empty page shows an end-of-data toast; page 1 creates the grid adapter and later
     * pages append to it.
     */
    private void loadRecommend(){
        favoriteApi.fetchBlastProducts(pageSize,recommendPage)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber(context) {
            @Override
            public void onNext(Object o) {
                handleRecommend((List<BuyProduct>) o);
            }

            public void handleRecommend(List<BuyProduct> products){
                if (products != null) {
                    if (products.size()==0){
                        ToastUtil.showToast(context,R.string.tip_product_data_end,1300);
                    }else{
                        if (recommendPage==1){
                            recommendProducts = products;
                            setupRecommendGrid();
                        }else{
                            recommendProducts.addAll(products);
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Clicking a recommended product opens its detail screen with the product's seqid and finishes
     * the host activity.
     */
    private void setupRecommendGrid(){
        recommendAdapter = new BuyProductAdapter(context, recommendProducts);
        recommendGridView.setAdapter(recommendAdapter);
        recommendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, BuyProductDetailActivity.class);
                intent.putExtra("productId", recommendProducts.get(position).getSeqid());
                startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Empty-state button: opens HomeActivity with home_type "buy" and finishes the host activity.
     */
    @OnClick(R.id.btn_mine_favorite_no_more_product)
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_mine_favorite_no_more_product:
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("home_type","buy");
                startActivity(intent);
                ((Activity)context).finish();
                break;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * commit() writes synchronously, so the new count is stored before updateCartBadge reads it in
     * the add-to-cart handler.
     */
    private void saveCartCount(String num){
        SharedPreferences cartNum = context.getSharedPreferences("ezg_cart_num", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cartNum.edit();
        editor.putString("cartCount", num);
        editor.commit();
    }

    /**
     * Shows the stored cart count on the badge and hides the badge when the count is "0" or
     * absent.
     */
    private void updateCartBadge() {
        SharedPreferences sp = context.getSharedPreferences("ezg_cart_num", Context.MODE_PRIVATE);
        String cartNum = sp.getString("cartCount", "0");
        if (!cartNum.equals("0")) {
            productCartNum.setVisibility(View.VISIBLE);
            productCartNum.setText(cartNum);
        } else {
            productCartNum.setVisibility(View.GONE);
        }
    }

}
