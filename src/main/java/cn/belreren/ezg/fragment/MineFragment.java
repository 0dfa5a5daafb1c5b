/*
 * Drives the user's profile screen. On each resume it makes three independent requests, for order
 * counts, the profile and an extra user-info block, and fills the three count badges, the name,
 * the avatar and the new-product image from the responses. Clicks on the bound rows and icons open
 * the matching screens, and four of them open the order list with a different status extra. The
 * fragment registers with EventBus in onCreateView and unregisters in onDetach, and while
 * registered a sticky String event reloads the avatar. Services, the dialog action and the
 * subscription list are built in onCreateView, before onResume sends its requests.
 */
package cn.belreren.ezg.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.buy.OrderListActivity;
import cn.belreren.ezg.activity.mine.MineAddressManageActivity;
import cn.belreren.ezg.activity.mine.MineFavoriteActivity;
import cn.belreren.ezg.activity.mine.MineLogisticsActivity;
import cn.belreren.ezg.activity.mine.MineSettingActivity;
import cn.belreren.ezg.activity.mine.MonthPerformanceActivity;
import cn.belreren.ezg.activity.mine.MyInfoActivity;
import cn.belreren.ezg.activity.mine.MyJournyeActivity;
import cn.belreren.ezg.api.OrderApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyOrderCount;
import cn.belreren.ezg.models.user.MineUserInfo;
import cn.belreren.ezg.models.user.UserInfo;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.utils.SceneRouter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @desc 我的页面
 */

public class MineFragment extends BaseFragment {

    /**
     * Shown only while the profile request in refreshProfile runs.
     */
    private ProgressDialogAction loadingAction;
    private Context context;
    private UserApi userService;
    private OrderApi orderService;
    /**
     * Stays null until loadUserInfo succeeds; the new-product click checks it before navigating.
     */
    private MineUserInfo userInfo;
    /**
     * Latest counts from the server; updateOrderBadges reads them.
     */
    private BuyOrderCount orderCount;
    /**
     * Collects the user-info and profile subscriptions; the order-count request is not added.
     */
    private List<Subscription> subscriptions;

    @BindView(R.id.iv_mine_avatar)
    CircleImageView mineAvatar;

    @BindView(R.id.tv_mine_name)
    TextView mineName;

    @BindView(R.id.iv_mine_setting)
    ImageView mineSetting;

    @BindView(R.id.tv_mine_user_info)
    TextView mineUserInfo;

    @BindView(R.id.mine_info_rl)
    RelativeLayout mineInfoRl;

    @BindView(R.id.rl_mine_order)
    RelativeLayout mineOrder;

    @BindView(R.id.rl_mint_not_pay)
    RelativeLayout mintNotPay;

    @BindView(R.id.rl_mine_not_shipment)
    RelativeLayout mineNotShipment;

    @BindView(R.id.rl_mine_not_receiving)
    RelativeLayout mineNotReceiving;

    @BindView(R.id.iv_mine_news)
    ImageView mineNews;

    @BindView(R.id.tv_mint_not_pay_num)
    TextView mintNotPayNum;

    @BindView(R.id.tv_mine_not_shipment_num)
    TextView mineNotShipmentNum;

    @BindView(R.id.tv_mine_not_receiving_num)
    TextView mineNotReceivingNum;

    @BindView(R.id.iv_mine_new_product)
    ImageView mineNewProduct;

    @BindView(R.id.tv_mine_attention_product)
    TextView mineAttentionProduct;

    @BindView(R.id.tv_mine_footprint)
    TextView mineFootprint;

    @BindView(R.id.tv_mine_addr)
    TextView mineAddr;

    @BindView(R.id.tv_mine_logistics)
    TextView mineLogistics;
    @BindView(R.id.tv_mine_performance)
    TextView tvMinePerformance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        ButterKnife.bind(this, view);
        // Registered once the views are bound: a sticky avatar URL is delivered at once.
        EventBus.getDefault().register(this);

        // Holds the host activity, which the dialog action, subscribers and intents all use.
        context = getActivity();
        this.loadingAction = new ProgressDialogAction(context);
        subscriptions = new ArrayList<>();
        userService = new RetrofitManager().createService(UserApi.class);
        orderService = new RetrofitManager().createService(OrderApi.class);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three requests run independently and may finish in any order, since each handler
        // updates its own views; only refreshProfile shows the progress dialog.
        loadOrderCount();
        refreshProfile();
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Fetched without a dialog; a null response is ignored, otherwise the info is stored and
        // the picture URI from its ezgParam is loaded into the new-product image.
        Subscription infoSubscription = userService.fetchMainUserInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber(context) {
            @Override
            public void onNext(Object o) {
                handleUserInfo((MineUserInfo) o);
            }

            public void handleUserInfo(MineUserInfo info) {
                if (null == info) {
                    return;
                }
                userInfo = info;
                ImageLoader.loadImage(info.getEzgParam().getPicUri(), mineNewProduct);
            }
        });
        subscriptions.add(infoSubscription);
    }

    /**
     * Shows the progress dialog on the main thread, then fills the name and avatar from the
     * profile.
     */
    public void refreshProfile() {
        Subscription infoSubscription = userService.fetchUserInfo().doOnSubscribe(this.loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(this.loadingAction, context) {
                    @Override
                    public void onNext(Object o) {
                        handleProfile((UserInfo) o);
                    }

                    public void handleProfile(UserInfo info) {
                        if (null == info) {
                            return;
                        }
                        // An empty true name sets blank text, so a name shown earlier does not
                        // remain on screen.
                        if (FormatUtils.isEmpty(info.getTrueName())) {
                            mineName.setText("");
                        } else {
                            mineName.setText(info.getTrueName());
                        }
                        // The head image is loaded as a thumbnail into the circular avatar.
                        ImageLoader.loadThumbnail(info.getHeadImage(), mineAvatar);
                    }
                });
        subscriptions.add(infoSubscription);
    }

    /**
     * 获取相关订单数量
     */
    private void loadOrderCount() {
        // Fetched without a dialog and without adding the subscription to the list.
        orderService.fetchOrderCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(context) {
                    @Override
                    public void onNext(Object o) {
                        handleOrderCount((BuyOrderCount) o);
                    }

                    public void handleOrderCount(BuyOrderCount info) {
                        if (null == info) {
                            return;
                        }
                        // Stored before the update because updateOrderBadges reads the field
                        // rather than taking a parameter.
                        orderCount = info;
                        updateOrderBadges();
                    }
                });

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onCreateView, so sticky avatar events stop arriving once
        // the fragment is detached.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each badge shows its count only when it is above zero: a pending-payment count of 3 shows
     * "3", while 0 hides the badge entirely.
     */
    private void updateOrderBadges() {
        if (this.orderCount.getStayPayment() > 0) {
            mintNotPayNum.setVisibility(View.VISIBLE);
            mintNotPayNum.setText(String.valueOf(this.orderCount.getStayPayment()));
        } else {
            mintNotPayNum.setVisibility(View.GONE);
        }
        if (this.orderCount.getStaydeliverGoods() > 0) {
            mineNotShipmentNum.setVisibility(View.VISIBLE);
            mineNotShipmentNum.setText(String.valueOf(this.orderCount.getStaydeliverGoods()));
        } else {
            mineNotShipmentNum.setVisibility(View.GONE);
        }
        if (this.orderCount.getStayTakeDelivery() > 0) {
            mineNotReceivingNum.setVisibility(View.VISIBLE);
            mineNotReceivingNum.setText(String.valueOf(this.orderCount.getStayTakeDelivery()));
        } else {
            mineNotReceivingNum.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_mine_setting, R.id.mine_info_rl, R.id.rl_mine_order,
            R.id.rl_mint_not_pay, R.id.rl_mine_not_shipment, R.id.rl_mine_not_receiving,
            R.id.iv_mine_new_product, R.id.tv_mine_attention_product, R.id.tv_mine_footprint,
            R.id.tv_mine_addr, R.id.tv_mine_logistics, R.id.tv_mine_performance})
    public void onClick(View view) {
        // Stays null for the new-product case, which navigates on its own, so startActivity below
        // is skipped there.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_mine_setting: {
                intent = new Intent(context, MineSettingActivity.class);
                break;
            }
            case R.id.mine_info_rl:
            case R.id.tv_mine_user_info:
                intent = new Intent(context, MyInfoActivity.class);
                break;
            case R.id.rl_mine_order:
                intent = new Intent(context, OrderListActivity.class);
                intent.putExtra("status", "99");
                break;
            case R.id.rl_mint_not_pay:
                intent = new Intent(context, OrderListActivity.class);
                intent.putExtra("status", "0");
                break;
            case R.id.rl_mine_not_shipment:
                intent = new Intent(context, OrderListActivity.class);
                intent.putExtra("status", "2");
                break;
            case R.id.rl_mine_not_receiving:
                intent = new Intent(context, OrderListActivity.class);
                intent.putExtra("status", "3");
                break;
            // Navigation here goes through SceneRouter with the stored ezgParam instead of an
            // intent.
            case R.id.iv_mine_new_product:
                // The user info may not have been loaded yet.
                if (userInfo != null) {
                    SceneRouter.navigateByScene(userInfo.getEzgParam(), context);
                }
                break;
            case R.id.tv_mine_attention_product:
                intent = new Intent(context, MineFavoriteActivity.class);
                intent.putExtra("selectStatus", 0);
                break;
            case R.id.tv_mine_footprint:
                intent = new Intent(context, MyJournyeActivity.class);
                break;
            case R.id.tv_mine_addr:
                intent = new Intent(context, MineAddressManageActivity.class);
                break;
            case R.id.tv_mine_logistics:
                intent = new Intent(context, MineLogisticsActivity.class);
                break;
            case R.id.tv_mine_performance:
                intent = new Intent(context, MonthPerformanceActivity.class);
                break;
        }
        // Only cases that built an intent start an activity.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * As a sticky subscriber on the main thread, this receives the most recent String posted as
     * sticky even if it was posted before registration; any such String is treated as the avatar
     * URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void dealGenerateEvent(String url) {
        ImageLoader.loadThumbnail(url, mineAvatar);
    }

}
