/*
 * Lists the user's journey records ten per request, so items can be opened as product pages or
 * added to the cart, and the whole list can be cleared. initData builds the APIs and listeners and
 * then requests page 1; setupJourneyList puts that page into a new MyJourneyAdapter, whose
 * load-more callback raises pageNumber and calls loadMoreJourney to append later pages. pageNumber
 * is the shared paging state, and -1 means no further pages. The cart badge reads a string count
 * from the "ezg_cart_num" preferences, which addToCart raises by one after each successful add;
 * onResume refreshes the badge.
 */
package cn.belreren.ezg.activity.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.activity.buy.BuyCartActivity;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.adapter.mine.MyJourneyAdapter;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.models.user.MyJournyeData;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.utils.FlyAnimator;
import cn.belreren.ezg.widget.ExitSubmitOrderDialog;
import cn.belreren.ezg.widget.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

//我的行程

public class MyJournyeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.my_journey_toolbar)
    Toolbar toolbar;
    @BindView(R.id.my_journey_clean)
    TextView clean;
    @BindView(R.id.my_journey_rv)
    RecyclerView myJourneyRv;
    @BindView(R.id.iv_cart)
    ImageView ivCart;
    @BindView(R.id.rl_journey_cart)
    RelativeLayout journeyCart;
    @BindView(R.id.iv_bezier)
    ImageView bezierView;
    @BindView(R.id.tv_journey_cart_num)
    TextView cartNum;
    /**
     * Serves both the paged record fetches and the clear request.
     */
    private UserApi journeyApi;
    @BindView(R.id.rl_journey_main)
    RelativeLayout mainRelativeLayout;

    private ProgressDialogAction loadingAction;
    private MyJourneyAdapter journeyAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the first page only; later pages go straight into the adapter.
     */
    private List<MyJournyeData> journeyList;
    /**
     * Set to this in initData and used as the Context inside the anonymous listeners and
     * subscribers.
     */
    private MyJournyeActivity activity;
    /**
     * The page last requested, starting at 1. The value -1 marks the end of the list and stops
     * onLoadMoreRequested from asking for more.
     */
    private int pageNumber = 1;
    private CartApi cartApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_journey);
        ButterKnife.bind(this);
        // Runs after bind because it registers listeners on clean and journeyCart and sets up the
        // toolbar.
        initData();

    }

    private void initData() {
        journeyApi = new RetrofitManager().createService(UserApi.class);
        cartApi = new RetrofitManager().createService(CartApi.class);
        // loadingAction and activity must be set before loadJourneyList, whose subscriber uses
        // both.
        loadingAction = new ProgressDialogAction(this);
        activity = this;
        //为控件添加监听
        clean.setOnClickListener(this);
        journeyCart.setOnClickListener(this);
        //初始化Toolbar
        initToolbar();
        //加载数据
        loadJourneyList();
        // Shows the stored cart count at once, before any network result arrives.
        updateCartBadge();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rereads the stored count each time the screen returns, so a count saved while another
        // screen was in front appears here.
        updateCartBadge();
    }
    /**
     * Requests only the first page, using pageNumber (1 at this point) and a page size of 10, with
     * the loading dialog tied to the subscription.
     */
    private void loadJourneyList() {
        HashMap<String, Integer> map = new HashMap<>();

        map.put("pageNumber", pageNumber);
        map.put("rowsPerPage", 10);

        Subscription subscription = journeyApi.fetchJourneyRecords(map)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, activity) {
                    @Override
                    public void onNext(Object o) {
                        handleJourneyList((List<MyJournyeData>) o);
                    }

                    public void handleJourneyList(List<MyJournyeData> journeyData) {
                        // Nine or more rows count as a full page and turn on load-more. Fewer,
                        // including null or empty, ends paging. For example, 10 rows go to
                        // setupJourneyList, while 8 rows go there too with pageNumber set to -1,
                        // then get the empty view.
                        if (journeyData != null && !journeyData.isEmpty() && journeyData.size() >= 9) {
                            journeyList = journeyData;
                            setupJourneyList();
                        } else {
                            //当没有更多数据，设置pageNumber为-1
                            pageNumber = -1;
                            journeyList = journeyData;
                            setupJourneyList();
                            // The footer is the shared empty-view layout, added only on this
                            // short-first-page path.
                            journeyAdapter.addFooterView(LayoutInflater.from(activity).inflate(R.layout.activity_buy_productfilter_emptyview, null));
                        }
                    }
                });
        subscriptions.add(subscription);
    }


    //设置数据
    private void setupJourneyList() {
        journeyAdapter = new MyJourneyAdapter(journeyList);
        myJourneyRv.setAdapter(journeyAdapter);
        layoutManager = new LinearLayoutManager(activity);
        myJourneyRv.setLayoutManager(layoutManager);
        //设置适配器分页量超过10,开启加载更多机制
        journeyAdapter.openLoadMore(10, true);
        journeyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, pageNumber 1 becomes 2 and loadMoreJourney requests page 2; once it
                // is -1 the request is ignored.
                if(pageNumber != -1) {
                    pageNumber = pageNumber + 1;
                    loadMoreJourney();
                }

            }
        });
        journeyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail page opens only when ezgStatus is 1 and stock is not 0. A product
                // with ezgStatus 1 and stock 0, or with a null status, gets the off-shelf dialog.
                if (journeyAdapter.getData().get(position).getProduct().getEzgStatus() != null  &&
                        journeyAdapter.getData().get(position).getProduct().getEzgStatus().intValue() == 1 &&
                        journeyAdapter.getData().get(position).getProduct().getStock() != 0) {
                    String seqId = journeyAdapter.getData().get(position).getProduct().getSeqid();
                    Intent intent = new Intent(MyJournyeActivity.this, BuyProductDetailActivity.class);
                    intent.putExtra("productId", seqId);
                    MyJournyeActivity.this.startActivity(intent);
                } else {
                    // onConfirm is empty; the buttons are handled by the result listener set
                    // below.
                    final ExitSubmitOrderDialog dialog = new ExitSubmitOrderDialog(activity, 0.8f) {
                        @Override
                        public void onConfirm() {
                        }
                    };
                    dialog.show();
                    dialog.setDialogTexts("该商品已下架/无货", "前往首页", "确定");
                    dialog.setResultListener(new ExitSubmitOrderDialog.OnExitResultListener() {
                        @Override
                        public void onResult(int result) {
                            // Result 0 dismisses the dialog, opens HomeActivity and finishes this
                            // screen; result 1 only dismisses it.
                            switch (result) {
                                case 0:
                                    dialog.dismiss();
                                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                                    startActivity(homeIntent);
                                    finish();
                                    break;
                                case 1:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    });
                }
            }
        });
        // 设置时光机移入购物车事件
        journeyAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the put_buycart child is handled. Status 1 with stock at or below 0
                    // gives the no-stock toast; a null status or any status other than 1 gives the
                    // off-line toast; anything else adds to the cart, for example status 1 with
                    // stock 3.
                    switch (view.getId()) {
                        case R.id.put_buycart:
                            BuyProduct product = ((MyJournyeData) adapter.getItem(position)).getProduct();
                            if (product.getEzgStatus() != null && product.getEzgStatus().intValue() == 1 && product.getStock() <= 0) {
                                // 库存为0
                                ToastUtil.showToast(activity, getString(R.string.product_no_stock), 2000);
                            } else if (product.getEzgStatus() == null || product.getEzgStatus().intValue() != 1){
                                // 商品下架/无货
                                ToastUtil.showToast(activity, getString(R.string.product_off_line), 2000);
                            } else {
                                // bezierView takes the product thumbnail and goes, with the tapped
                                // view, the root layout and the cart icon, to FlyAnimator before
                                // the add request is sent.
                                ImageLoader.loadThumbnail(product.getPath(), bezierView);
                                FlyAnimator.createParabolaAnimator(view, activity, mainRelativeLayout, ivCart, bezierView).start();
                                addToCart(product.getSeqid());
                            }
                            break;
                    }
            }
        });


    }
    //load more
    private void loadMoreJourney() {
        // Asks for the page onLoadMoreRequested just set, with no loading dialog since the
        // subscriber only gets the activity.
        HashMap<String, Integer> map = new HashMap<>();

        map.put("pageNumber", pageNumber);
        map.put("rowsPerPage", 10);

        Subscription subscription = journeyApi.fetchJourneyRecords(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleMoreJourney((List<MyJournyeData>) o);
                    }

                    public void handleMoreJourney(List<MyJournyeData> journeyData) {
                        // An empty or null page ends paging: pageNumber becomes -1, load-more is
                        // turned off and the empty footer is added. Any non-empty page is appended
                        // with load-more still on, so a short page of 4 rows still leads to one
                        // more request, which comes back empty.
                        if (journeyData == null || journeyData.isEmpty()) {
                            pageNumber = -1;
                            journeyAdapter.notifyDataChangedAfterLoadMore(false);
                            journeyAdapter.addFooterView(LayoutInflater.from(activity).inflate(R.layout.activity_buy_productfilter_emptyview, null));
                        } else
                            journeyAdapter.notifyDataChangedAfterLoadMore(journeyData, true);
                    }

                });
        subscriptions.add(subscription);
    }

    private void initToolbar() {
        //加载主要的Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Serves the two views registered in initData: the clear text and the cart row.
        switch (v.getId()) {
            //清空
            case R.id.my_journey_clean:
                showClearDialog();
                break;
            //购物车
            case R.id.rl_journey_cart:
                startActivity(new Intent(activity, BuyCartActivity.class));
                break;
        }
    }

    private void showClearDialog() {
        // 显示一个确认框
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("提示");
        builder.setMessage("确定要清空所有记录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The clear request runs only after the positive button. Status 200 shows a toast
                // and finishes the screen instead of emptying the list; any other response or a
                // null one shows a failure toast.
                Subscription subscription = journeyApi.clearRecords()
                        .doOnSubscribe(loadingAction)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DialogSubscriber(loadingAction, activity) {
                            @Override
                            public void onNext(Object o) {
                                handleClearResult((ResponseMessage) o);
                            }

                            public void handleClearResult(ResponseMessage response) {
                                if (response != null && response.getStatus() == 200) {
                                    ToastUtil.showToast(activity, "已清空", 2000);
                                    finish();
                                } else {
                                    ToastUtil.showToast(activity, "操作失败，请稍后尝试", 2000);
                                }
                            }
                        });
                subscriptions.add(subscription);
            }
        });

        // The negative button does nothing more, since the dialog dismisses itself when a button
        // is pressed.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.create().show();
    }
//加入购物车
    private void addToCart(String seqId) {

        // The server's message is shown whatever the status. Only status 200 raises the local
        // count, which is tracked on the device and not read back from the server.
        Map<String, Object> map = new HashMap<>();
        map.put("seqId", seqId);
        Subscription subscription = cartApi.addToCart(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        handleAddToCartResult((ResponseMessage) o);
                    }

                    public void handleAddToCartResult(ResponseMessage res) {
                        ToastUtil.showToast(activity, res.getMessage(), 1300);
                        if (res.getStatus() == 200) {
                            // The count is stored as a decimal string; for example "3" is parsed,
                            // raised to 4, saved as "4", and the badge then shows 4.
                            int cartCount = Integer.valueOf(getSharedPreferences("ezg_cart_num", Context.MODE_PRIVATE)
                                    .getString("cartCount", "0"));
                            cartCount += 1;
                            saveCartCount(String.valueOf(cartCount));
                            updateCartBadge();
                        }
                    }
                });
        subscriptions.add(subscription);
    }
    private void saveCartCount(String cartCount) {
        // commit writes synchronously, so updateCartBadge, called right after, reads the new
        // value.
        SharedPreferences prefs = getSharedPreferences("ezg_cart_num", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cartCount", cartCount);
        editor.commit();
    }

    /**
     * 更新购物车角标
     */
    private void updateCartBadge() {
        // A missing key reads as "0", so the badge stays hidden until the first successful add;
        // any other stored string is shown as it is.
        String cartCount = getSharedPreferences("ezg_cart_num", Context.MODE_PRIVATE).getString("cartCount", "0");
        if(!cartCount.equals("0")){
            cartNum.setVisibility(View.VISIBLE);
            cartNum.setText(cartCount);
        } else {
            cartNum.setVisibility(View.GONE);
        }
    }
}
