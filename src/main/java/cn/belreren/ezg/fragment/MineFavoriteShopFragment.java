/*
 * Shows the user's followed shops as a paged list with a swipe menu, reloading from the first page
 * on every resume and appending further pages as the user scrolls near the end. requestShops
 * fetches one page of pageSize items, then either replaces the list and rebuilds the adapter
 * through setupListView (page 1) or appends to it. The page, noMoreData and loading fields are
 * shared between the scroll callback and the response handlers so that no request starts while one
 * is in flight or after the server runs out of shops. A swipe menu item opens a confirmation
 * dialog, and confirming deletes the favorite on the server and then removes it locally.
 * Page-request subscriptions are collected and cancelled in onDestroy.
 */
package cn.belreren.ezg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.buy.AllBrandActivity;
import cn.belreren.ezg.activity.buy.BuyBrandActivity;
import cn.belreren.ezg.adapter.mine.MineFavoriteShopAdapter;
import cn.belreren.ezg.api.BrandApi;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.user.MineFavoriteShop;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.widget.DeleteConfirmDialog;
import cn.belreren.ezg.widget.ToastUtil;

import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 商家关注
 */
public class MineFavoriteShopFragment extends Fragment {

    /**
     * Set to the host activity in onCreateView; used for the services' dialogs, the adapter and
     * intents, and cast to Activity in onClick.
     */
    private Context context;
    /**
     * Collects the subscription of every page request so unsubscribeAll can cancel those still
     * running; the delete request is not added.
     */
    private List<Subscription> subscriptions;

    @BindView(R.id.rlv_mine_favorite_shop)
    SlideAndDragListView shopListView;

    @BindView(R.id.btn_mine_favorite_go)
    Button mineFavoriteGo;

    @BindView(R.id.ll_mine_favorite_no_data)
    LinearLayout mineFavoriteNoData;

    /**
     * Run when a dialog-showing request is subscribed, and passed to each DialogSubscriber along
     * with the context.
     */
    private ProgressDialogAction loadingAction;

    /**
     * ProductApi supplies the paged list, and BrandApi deletes a single favorite.
     */
    private ProductApi favoriteShopService;
    private BrandApi favoriteOperationService;

    /**
     * Stays null until the first non-empty first page arrives; the append and delete paths call
     * notifyDataSetChanged on it.
     */
    private MineFavoriteShopAdapter adapter;

    /**
     * Page number sent with each request, starting at 1; onResume resets it and the scroll handler
     * increments it before each load-more.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set once the server answers with null or an empty page, and blocks further load-more until
     * the next resume.
     */
    private boolean noMoreData = false;
    /**
     * True from the start of a request until its subscription is unsubscribed, so the scroll
     * handler does not start a second request for the same page.
     */
    private boolean loading = false;

    /**
     * Backing list shared with the adapter: replaced by a first-page response, appended to by
     * later pages, and set to null when the last shop is deleted.
     */
    private List<MineFavoriteShop> favoriteShops;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, since the fragment's container adds the returned view
        // itself.
        View root = inflater.inflate(R.layout.fragment_favorite_shop, container, false);
        // Binding must happen before the list view is configured on the lines below.
        ButterKnife.bind(this, root);
        this.context = getActivity();

        // Services Initialization
        favoriteShopService = new RetrofitManager().createService(ProductApi.class);
        favoriteOperationService = new RetrofitManager().createService(BrandApi.class);

        // Dialog Services Initialization
        this.loadingAction = new ProgressDialogAction(this.context);

        subscriptions = new ArrayList<Subscription>();

        shopListView.setFocusable(false);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resetting both fields means each resume replaces the list with a fresh first page
        // instead of appending to what is already shown.
        this.page = 1;
        this.noMoreData = false;

        loadFavoriteShops();
    }

    /**
     * 加载关注商家的清单。
     * To load the favorite shops list initially.
     *
     */
    private void loadFavoriteShops() {
        // The initial load always uses the variant that shows the progress dialog.
        requestShops(true);
    }

    /**
     * 通过 Web Service 从服务器下载一页关注的商家。
     * Request one page of favorite shops from the server.
     *
     */
    private void requestShops(boolean hasDialog) {
        // Raised before subscribing and lowered only in doOnUnsubscribe, which RxJava triggers
        // when the subscriber is unsubscribed after completing or failing.
        loading = true;

        Subscription subscription = null;

        if(hasDialog) {
            // doOnSubscribe runs the dialog action at subscription time, and
            // subscribeOn(mainThread) makes that happen on the UI thread, where the dialog has to
            // be shown.
            subscription  = favoriteShopService.fetchFavoriteShopList(pageSize, page)
                    .doOnSubscribe(this.loadingAction)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            loading = false;
                        }
                    })
                    .subscribe(new DialogSubscriber(this.loadingAction, context) {
                        @Override
                        public void onNext(Object o) {
                            // The emission arrives as Object and is cast to the shop list the
                            // service returns.
                            handleShops((List<MineFavoriteShop>) o);
                        }

                        public void handleShops(List<MineFavoriteShop> shops) {

                            // Three outcomes: null shows the empty view and stops paging but keeps
                            // any rows already shown; an empty page stops paging and clears the
                            // list only when it is page 1 or there is no list yet; a non-empty
                            // page hides the empty view and fills the list. For example, with
                            // pageSize 10, page 1 returns 10 shops and builds the list; scrolling
                            // down, page 2 returns 3, giving 13 rows; page 3 returns none, so
                            // noMoreData is set and all 13 rows stay.
                            if (shops == null) {
                                // The server-side has no available shops.
                                mineFavoriteNoData.setVisibility(View.VISIBLE);
                                noMoreData = true;
                            } else if (shops.size() == 0) {
                                noMoreData = true;

                                if (favoriteShops == null || page == 1) {

                                    mineFavoriteNoData.setVisibility(View.VISIBLE);

                                    if (favoriteShops != null) {
                                        favoriteShops.clear();
                                    }

                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                mineFavoriteNoData.setVisibility(View.GONE);

                                // A first page replaces the list with the response object itself,
                                // and the adapter is rebuilt around it.
                                if (page == 1) {
                                    favoriteShops = shops;

                                    // 设置列表视图。
                                    // To set the list view for the favorite shops.
                                    setupListView();
                                } else {
                                    // Later pages append to the same list object the adapter
                                    // holds, so a notify is enough to show them.
                                    favoriteShops.addAll(shops);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        } else {
            // The silent variant used for load-more: no dialog action and no subscribeOn, and
            // otherwise the same response handling as above.
            subscription  = favoriteShopService.fetchFavoriteShopList(pageSize, page)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            loading = false;
                        }
                    })
                    .subscribe(new DialogSubscriber(this.loadingAction, context) {
                        @Override
                        public void onNext(Object o) {
                            handleShops((List<MineFavoriteShop>) o);
                        }

                        public void handleShops(List<MineFavoriteShop> shops) {

                            if (shops == null) {
                                // The server-side has no available shops.
                                mineFavoriteNoData.setVisibility(View.VISIBLE);
                                noMoreData = true;
                            } else if (shops.size() == 0) {
                                noMoreData = true;

                                if (favoriteShops == null || page == 1) {

                                    mineFavoriteNoData.setVisibility(View.VISIBLE);

                                    if (favoriteShops != null) {
                                        favoriteShops.clear();
                                    }

                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                mineFavoriteNoData.setVisibility(View.GONE);

                                if (page == 1) {
                                    favoriteShops = shops;

                                    // 设置列表视图。
                                    // To set the list view for the favorite shops.
                                    setupListView();
                                } else {
                                    favoriteShops.addAll(shops);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }

        // Both variants reach this point, so every page request can be cancelled by
        // unsubscribeAll.
        subscriptions.add(subscription);
    }

    /**
     * 设置滑动列表视图
     * To set the list view for the favorite shops.
     */
    private void setupListView() {
        // Runs on each non-empty first page, so the menu, adapter and all three listeners are
        // rebuilt around the current favoriteShops list every time.
        ColorDrawable colorDrawable = new ColorDrawable(Color.RED);
        Menu mMenu = new Menu(true, true, 0);

        // 创建菜单项
        // To create the menu item.
        mMenu.addItem(new MenuItem.Builder().setWidth(AppUtils.dpToPx(context, 50.0F)).setBackground(colorDrawable).setDirection(MenuItem.DIRECTION_RIGHT).setText("").setTextColor(Color.WHITE).setTextSize(15).build());
        // The single item added above sits on the right side and is therefore menu index 0.
        shopListView.setMenu(mMenu);

        // 创建适配器
        // To create the adapter for the list.
        adapter = new MineFavoriteShopAdapter(context, favoriteShops);
        // The adapter is given the favoriteShops list itself, which later appends and removals
        // modify in place.
        shopListView.setAdapter(adapter);
        shopListView.setOnMenuItemClickListener(new SlideAndDragListView.OnMenuItemClickListener() {

            @Override
            public int onMenuItemClick(View v, final int position, int index, int direction) {
                // Only one menu item exists, so index 0 is the only case handled.
                switch (index) {
                    case 0: {
                        // 删除选项 被点击
                        // The delete link has been clicked.
                        final DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
                        dialog.show();
                        // The title is set after show; the dialog listener below decides what each
                        // button does.
                        dialog.setTitle("");

                        dialog.setListener(new DeleteConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(int which) {

                                // A value of 0 only dismisses the dialog; a value of 1 deletes the
                                // favorite first and then dismisses.
                                switch (which) {
                                    case 0: {
                                        dialog.dismiss();
                                        break;
                                    }
                                    case 1: {
                                        // The position captured at swipe time is read against
                                        // favoriteShops when the user confirms.
                                        deleteFavorite(favoriteShops.get(position).getFavoriteId());
                                        dialog.dismiss();
                                        break;
                                    }
                                }
                            }
                        });
                        break;
                    }
                }
                return 1;
            }
        });

        // A tap opens the brand screen for the tapped row, passing that shop's brand code under
        // "seqId".
        shopListView.setOnListItemClickListener(new SlideAndDragListView.OnListItemClickListener() {

            @Override
            public void onListItemClick(View v, int position) {
                // To open the brand view of the selected shop.
                Intent intent = new Intent(context, BuyBrandActivity.class);
                intent.putExtra("seqId", favoriteShops.get(position).getBrandCode());
                startActivity(intent);
            }
        });

        shopListView.setOnListScrollListener(new SlideAndDragListView.OnListScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView listview, int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // onScroll fires repeatedly while scrolling, and each call starts a 100 ms timer
                // whose tick checks the bottom using the values captured by that call.
                Observable.timer(100L, TimeUnit.MILLISECONDS)
                        .subscribe(new DialogSubscriber(context) {
                    @Override
                    public void onNext(Object o) {
                        handleTick((Long) o);
                    }

                    public void handleTick(Long t) {
                        // The check passes one row before the end: with firstVisibleItem 5,
                        // visibleItemCount 4 and totalItemCount 10, 5 + 4 = 9 is at least 10 - 1,
                        // so the next page is requested while the last row is still hidden.
                        boolean reachBottom = (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

                        // Load more shops when the current user reaches the bottom of the list.
                        if (reachBottom && favoriteShops != null && !noMoreData && !loading) {
                            // Incremented before the request so that the request asks for the next
                            // page.
                            page++;
                            // To fetch the data silently.
                            requestShops(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Delete this favorite item.
     * 删除此关注。
     *
     * @param favoriteId favorite identifier
     */
    private void deleteFavorite(final String favoriteId) {
        // Shows the progress dialog while the server deletes the favorite; this subscription is
        // not added to the list that onDestroy cancels.
        favoriteOperationService.deleteFavoriteShop(favoriteId)
                .doOnSubscribe(this.loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(this.loadingAction, context) {
                    @Override
                    public void onNext(Object o) {
                        handleDelete((ResponseMessage) o);
                    }

                    public void handleDelete(ResponseMessage response) {
                        // To find the shop by favorite identifier(favoriteId) and delete it from the list.
                        for (MineFavoriteShop shop : favoriteShops) {
                            if (favoriteId.equals(shop.getFavoriteId())) {
                                favoriteShops.remove(shop);
                                // The break is required because continuing a for-each loop after
                                // removing from the list would throw
                                // ConcurrentModificationException.
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();

                        // After the last row is removed, the empty view is shown and the list is
                        // set to null, which also makes the scroll handler stop loading more.
                        if (favoriteShops.size() == 0) {
                            // To show the empty view.
                            mineFavoriteNoData.setVisibility(View.VISIBLE);
                            favoriteShops = null;
                        }

                        ToastUtil.showToast(context, response.getMessage(), 1300);
                    }
                });
    }

    @OnClick({R.id.btn_mine_favorite_go})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mine_favorite_go: {
                // To show the products for all kind of brands.
                startActivity(new Intent(context, AllBrandActivity.class));
                ((Activity) context).finish();
                break;
            }
        }
    }

    /**
     * Skips subscriptions that have already ended, then empties the list so nothing is cancelled
     * twice.
     */
    protected void unsubscribeAll() {
        for (Subscription subscription: subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        subscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the page requests still in flight when the fragment is destroyed.
        unsubscribeAll();
    }
}
