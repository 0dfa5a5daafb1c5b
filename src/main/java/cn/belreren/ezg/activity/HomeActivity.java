/*
 * Main screen with a four-tab bottom bar (buy, filter, cart, me) that swaps fragments into
 * R.id.fl_content. onCreate binds the views and reads the start tab and filter flag from the
 * intent. It then creates the API services, and initialize() picks the start tab, fetches the
 * promotional dialog unless the user opted out, and fetches the cart count. It also uploads the
 * push registration ID when one exists. The cart badge is cached in shared preferences so onResume
 * can redraw it without a request. Two back presses within 2000 ms close all activities.
 */
package cn.belreren.ezg.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.buy.AllBrandActivity;
import cn.belreren.ezg.activity.buy.BuyBrandActivity;
import cn.belreren.ezg.activity.buy.BuyProductDetailActivity;
import cn.belreren.ezg.activity.buy.NewProductActivity;
import cn.belreren.ezg.activity.buy.ProductFilterActivity;
import cn.belreren.ezg.activity.mine.H5Activity;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.CommonApi;
import cn.belreren.ezg.api.UserApi;
import cn.belreren.ezg.fragment.BuyFragment;
import cn.belreren.ezg.fragment.CartFragment;
import cn.belreren.ezg.fragment.FilterFragment;
import cn.belreren.ezg.fragment.MineFragment;
import cn.belreren.ezg.models.buy.BuySubData;
import cn.belreren.ezg.models.user.DialogData;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ToastErrorSubscriber;
import cn.belreren.ezg.system.LaucherApplication;
import cn.belreren.ezg.utils.FormatUtils;
import cn.belreren.ezg.widget.HomeDialog;
import cn.belreren.ezg.widget.ToastUtil;
import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.rg_home_btn)
    RadioGroup radioGroup;

    @BindView(R.id.rdoBtn_bottombar_buy)
    RadioButton buyRadioBurron;

    @BindView(R.id.rdoBtn_bottombar_filter)
    RadioButton filterRadioBurron;

    @BindView(R.id.rdoBtn_bottombar_cart)
    RadioButton cartRadioBurron;

    @BindView(R.id.rdoBtn_bottombar_me)
    RadioButton mineRadioBurron;

    /**
     * Badge on the cart tab that shows the item count; it is hidden when the count is zero or
     * missing.
     */
    @BindView(R.id.tv_cart_product_num)
    TextView cartNum;

    /**
     * Same object as this; kept so anonymous subscribers and dialogs can reach the activity.
     */
    private Context context;

    /**
     * Tab name from the "home_type" extra or setHomeType. Only "buy", "cart", "me" and "filter"
     * are recognised; anything else opens buy.
     */
    private String homeType;

    /**
     * Time in ms of the last back press that showed the exit tip. It starts at 0, so the first
     * press shows the tip.
     */
    private long lastBackPressTime;

    /**
     * Fragments are created on first use. Buy and filter are reused; cart and mine are rebuilt on
     * each switch to them.
     */
    private BuyFragment buyFragment;
    private CartFragment cartFragment;
    private MineFragment mineFragment;
    private FilterFragment filterFragment;

    // 当前Fragment
    private Fragment currentFragment;

    /**
     * Static, so fragments can read it through getFilterState without a reference to this
     * activity. Each filter-tab click sets it to 1 when checkFilterState is 1, otherwise to 0.
     */
    private static int filterState = 0;
    /**
     * Static flag set from the "checkfilterFragmentState" extra or from setCheckFilterState. It is
     * read only when the filter tab is clicked.
     */
    private static int checkFilterState = 0;

    private HomeDialog homeDialog;

    private CommonApi dialogService;
    private CartApi cartService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Must follow setContentView so the bound views exist before initialize() touches them.
        ButterKnife.bind(this);

        this.context = this;

        // 获取首页设置
        homeType = getIntent().getStringExtra("home_type");
        // 获取产品分类选择
        checkFilterState = getIntent().getIntExtra("checkfilterFragmentState", 0);

        dialogService = new RetrofitManager().createService(CommonApi.class);
        cartService = new RetrofitManager().createService(CartApi.class);

        // Runs after both services are created, because showHomeDialog and subscribeCartCount call
        // them.
        initialize();

        // 上传设备token
        String registrationID = JPushInterface.getRegistrationID(context);
        // The upload is skipped when the push SDK has no registration ID yet.
        if (FormatUtils.isNotEmpty(registrationID)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("pushUid", registrationID);
            params.put("deviceType", 1);
            // 调用接口上传token信息
            new RetrofitManager()
                    .createService(UserApi.class)
                    .registerDevice(params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ToastErrorSubscriber<Map<String, Object>>(context) {

                        // The returned map is not used; nothing happens on success.
                        @Override
                        public void onNext(Map<String, Object> result) {

                        }
                    });
        }
    }

    /**
     * Order matters: the start tab puts a fragment in place first, then the dialog request and the
     * cart-count request start.
     */
    private void initialize() {
        // 设定初始Tab与Fragment
        selectTabFromType();

        showHomeDialog();

        subscribeCartCount();
    }

    /**
     * Requests the dialog content only while "is_show" in the "ezg_home_dialog" preferences is
     * false. Dismissing the dialog with its check state on sets the flag to true, and later
     * launches then skip the request entirely.
     */
    private void showHomeDialog() {
        final SharedPreferences sharedPreferences = getSharedPreferences("ezg_home_dialog", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Defaults to false, so a fresh install fetches and shows the dialog.
        boolean is_show = sharedPreferences.getBoolean("is_show", false);
        if (!is_show) {
            // Kept in subscriptions so a pause before the response arrives cancels it.
            Subscription subscription = dialogService.fetchHomeImage()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DialogSubscriber<DialogData>(context) {
                        @Override
                        public void onNext(DialogData data) {
                            // Null data means no dialog is built or shown.
                            if (data != null) {
                                homeDialog = new HomeDialog(context, 0.95f, 0.8f, data.getAD10()) {
                                    @Override
                                    public void onPageItemClick(BuySubData data) {
                                        Intent intent = null;
                                        if (data.getScene().equals("ProductDetail")) { //产品详情
                                            intent = new Intent();
                                            intent.setClass(context, BuyProductDetailActivity.class);
                                            intent.putExtra("productId", data.getParams().get("seqId").toString());
                                        } else if (data.getScene().equals("ProductNew")) { //新品
                                            intent = new Intent();
                                            intent.setClass(context, NewProductActivity.class);
                                        } else if (data.getScene().equals("BrandStore")) { //旗舰店
                                            intent = new Intent();
                                            intent.setClass(context, BuyBrandActivity.class);
                                            intent.putExtra("seqId", data.getParams().get("brandId").toString());
                                        } else if (data.getScene().equals("BrandList")) { //品牌专区
                                            intent = new Intent();
                                            intent.setClass(context, AllBrandActivity.class);
                                        } else if (data.getScene().equals("WebSite")) { //展示页面
                                            intent = new Intent();
                                            intent.setClass(context, H5Activity.class);
                                            intent.putExtra("uri", data.getParams().get("uri").toString());
                                        } else if ("ProductList".equals(data.getScene())) { //产品列表
                                            intent = new Intent(context, ProductFilterActivity.class);
                                            // Copied into a HashMap because putExtra needs a
                                            // Serializable and the Map interface is not one; the
                                            // receiver reads it under "parms".
                                            HashMap<String, Object> parms = new HashMap<>(data.getParams());
                                            intent.putExtra("parms", parms);
                                        } else if (data.getScene().equals("PageMain")) {
                                            // Null until the buy tab has been opened.
                                            if (buyFragment != null) {
                                                buyFragment.scrollToContent();
                                            }
                                        }
                                        if (intent != null) {
                                            startActivity(intent);
                                        }
                                        // Dismissing fires the OnDismissListener set below, which
                                        // may persist "is_show".
                                        if (homeDialog.isShowing()) {
                                            homeDialog.dismiss();
                                        }
                                    }
                                };
                                homeDialog.show();
                                // Set right after show and before any item can be clicked. It
                                // saves the opt-out only when the dialog's check state is on when
                                // it closes.
                                homeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (homeDialog.isShowChecked()) {
                                            editor.putBoolean("is_show", true);
                                            // commit writes synchronously; the editor was taken
                                            // before the request was made and is reused here.
                                            editor.commit();
                                        }
                                    }
                                });
                            }

                        }
                    });

            subscriptions.add(subscription);
        }
    }

    /**
     * Fetches the cart quantity as a string. A value that parses above zero is shown on the badge,
     * anything else hides it, and the value is then cached for onResume. For example "3" shows
     * "3", while "0" or null hides the badge. Non-numeric text makes Integer.valueOf throw
     * NumberFormatException.
     */
    private void subscribeCartCount() {
        cartService.fetchCartQty()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<String>(context) {
                    @Override
                    public void onNext(String count) {
                        if (count != null && Integer.valueOf(count) > 0) {
                            cartNum.setText(count);
                            cartNum.setVisibility(View.VISIBLE);
                        } else {
                            cartNum.setVisibility(View.GONE);
                        }
                        // A null count is stored as a removal of the key, so restoreCartCount
                        // falls back to "0" and hides the badge.
                        saveCartCount(count);
                    }
                });
    }

    private void saveCartCount(String count) {
        SharedPreferences sharedPreferences = getSharedPreferences("ezg_cart_num", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cartCount", count);
        editor.commit();
    }

    /**
     * Only the exact string "0" (also the default when nothing is cached) hides the badge; any
     * other cached text is shown as it is.
     */
    private void restoreCartCount() {
        SharedPreferences sharedPreferences = getSharedPreferences("ezg_cart_num", Context.MODE_PRIVATE);
        String count = sharedPreferences.getString("cartCount", "0");
        if (!count.equals("0")) {
            cartNum.setVisibility(View.VISIBLE);
            cartNum.setText(count);
        } else {
            cartNum.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the badge from the cache on every resume. The network count is fetched only once,
     * from onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        restoreCartCount();
    }

    /**
     * Translates homeType into a tab id; any value other than the four known names selects buy.
     */
    private void selectTabFromType() {
        if (FormatUtils.isNotEmpty(homeType) && homeType.equals("buy")) {
            selectTab(R.id.rdoBtn_bottombar_buy);
        } else if (FormatUtils.isNotEmpty(homeType) && homeType.equals("cart")) {
            selectTab(R.id.rdoBtn_bottombar_cart);
        } else if (FormatUtils.isNotEmpty(homeType) && homeType.equals("me")) {
            selectTab(R.id.rdoBtn_bottombar_me);
        } else if (FormatUtils.isNotEmpty(homeType) && homeType.equals("filter")) {
            selectTab(R.id.rdoBtn_bottombar_filter);
        } else {
            selectTab(R.id.rdoBtn_bottombar_buy);
        }
    }

    /**
     * Updates the tab icons, then replaces fl_content with the chosen fragment. Clicking the tab
     * whose fragment is already current returns before commit, so no transaction runs.
     */
    @OnClick({R.id.rdoBtn_bottombar_buy, R.id.rdoBtn_bottombar_filter, R.id.rdoBtn_bottombar_cart, R.id.rdoBtn_bottombar_me})
    public void onClick(View view) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Runs before the switch, so the icons are redrawn even when the click returns early.
        selectTab(view.getId());

        // 防重复点击
        switch (view.getId()) {
            case R.id.rdoBtn_bottombar_buy:
                if (buyFragment != null && buyFragment == currentFragment) {
                    return;
                }
                if (buyFragment == null) {
                    buyFragment = new BuyFragment();
                }
                // A fragment that is already added is removed before replace re-inserts it.
                if (buyFragment.isAdded()) {
                    // replace方式切换fragment
                    transaction.remove(buyFragment);
                }
                transaction.replace(R.id.fl_content, buyFragment);
                // 记录当前Fragment
                currentFragment = buyFragment;
                break;
            case R.id.rdoBtn_bottombar_filter:
                // Copied before the early return, so filterState updates even when the filter tab
                // is already showing.
                if (checkFilterState == 1) {
                    filterState = 1;
                } else {
                    filterState = 0;
                }
                if (filterFragment != null && filterFragment == currentFragment) {
                    return;
                }
                if (filterFragment == null) {
                    filterFragment = new FilterFragment();
                }
                if (filterFragment.isAdded()) {
                    // replace方式切换fragment
                    transaction.remove(filterFragment);
                }
                transaction.replace(R.id.fl_content, filterFragment);
                // 记录当前Fragment
                currentFragment = filterFragment;
                break;
            case R.id.rdoBtn_bottombar_cart:
                if (cartFragment != null && cartFragment == currentFragment) {
                    return;
                }
                // A new instance on every switch, so the cart content is rebuilt each time the tab
                // opens.
                cartFragment = new CartFragment();
                if (cartFragment.isAdded()) {
                    // replace方式切换fragment
                    transaction.remove(cartFragment);
                }
                transaction.replace(R.id.fl_content, cartFragment);
                // 记录当前Fragment
                currentFragment = cartFragment;
                break;
            case R.id.rdoBtn_bottombar_me:
                if (mineFragment != null && mineFragment == currentFragment) {
                    return;
                }
                mineFragment = new MineFragment();
                if (mineFragment.isAdded()) {
                    // replace方式切换fragment
                    transaction.remove(mineFragment);
                }
                transaction.replace(R.id.fl_content, mineFragment);
                // 记录当前Fragment
                currentFragment = mineFragment;
                break;
            default:
                // do nothing
                break;
        }

        // Reached for every case that does not return, including an unknown id, where the
        // transaction is empty.
        transaction.commit();
    }

    /**
     * The back key is always consumed here; other keys go to the superclass. Example: with the
     * last recorded press at 0, a press at 10000 ms shows the tip and records 10000. A press at
     * 11500 ms is 1500 ms later, which is not over 2000, so finishAllActivities runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.showToast(this, R.string.tip_exit_system, 1300);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                LaucherApplication application = (LaucherApplication) getApplication();
                application.finishAllActivities();
            }
            ret = true;
        }
        if (!ret) {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Checks the button, resets all four icons to their default drawables, then gives the chosen
     * tab its selected drawable and clicks it. Bounds set from the intrinsic size are needed
     * because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void selectTab(int tabId) {

        // 设置选中项
        radioGroup.check(tabId);
        // 重置图片
        Drawable unbuyDrawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_home_default);
        unbuyDrawable.setBounds(0, 0, unbuyDrawable.getIntrinsicWidth(), unbuyDrawable.getIntrinsicHeight());
        buyRadioBurron.setCompoundDrawables(null, unbuyDrawable, null, null);

        Drawable unfilterDrawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_classify_default);
        unfilterDrawable.setBounds(0, 0, unfilterDrawable.getIntrinsicWidth(), unfilterDrawable.getIntrinsicHeight());
        filterRadioBurron.setCompoundDrawables(null, unfilterDrawable, null, null);

        Drawable unCartDrawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_shopping_default);
        unCartDrawable.setBounds(0, 0, unCartDrawable.getIntrinsicWidth(), unCartDrawable.getIntrinsicHeight());
        cartRadioBurron.setCompoundDrawables(null, unCartDrawable, null, null);

        Drawable unMeDrawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_my_default);
        unMeDrawable.setBounds(0, 0, unMeDrawable.getIntrinsicWidth(), unMeDrawable.getIntrinsicHeight());
        mineRadioBurron.setCompoundDrawables(null, unMeDrawable, null, null);

        // 设置选中图片
        switch (tabId) {
            case R.id.rdoBtn_bottombar_buy:
                // The click goes through the bound DebouncingOnClickListener into onClick, which
                // is how selectTabFromType shows a fragment. When selectTab is already running
                // inside onClick, this nested click is dropped by the debounce.
                buyRadioBurron.performClick();
                Drawable buyDrawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_home_select);
                buyDrawable.setBounds(0, 0, buyDrawable.getIntrinsicWidth(), buyDrawable.getIntrinsicHeight());
                buyRadioBurron.setCompoundDrawables(null, buyDrawable, null, null);
                break;
            case R.id.rdoBtn_bottombar_filter:
                filterRadioBurron.performClick();
                Drawable filterDrawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_classify_select);
                filterDrawable.setBounds(0, 0, filterDrawable.getIntrinsicWidth(), filterDrawable.getIntrinsicHeight());
                filterRadioBurron.setCompoundDrawables(null, filterDrawable, null, null);
                break;
            case R.id.rdoBtn_bottombar_cart:
                cartRadioBurron.performClick();
                Drawable cartDrawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_shopping_select);
                cartDrawable.setBounds(0, 0, cartDrawable.getIntrinsicWidth(), cartDrawable.getIntrinsicHeight());
                cartRadioBurron.setCompoundDrawables(null, cartDrawable, null, null);
                break;
            case R.id.rdoBtn_bottombar_me:
                mineRadioBurron.performClick();
                Drawable meDrawable = ContextCompat.getDrawable(context, R.drawable.icon_tab_mine_select);
                meDrawable.setBounds(0, 0, meDrawable.getIntrinsicWidth(), meDrawable.getIntrinsicHeight());
                mineRadioBurron.setCompoundDrawables(null, meDrawable, null, null);
                break;
            // An unknown id leaves all four icons in their default state.
            default:
                // do nothing
                break;
        }
    }

    /**
     * Switches tabs on the live activity using the same name mapping as the intent extra.
     */
    public void setHomeType(String homeType){
        this.homeType = homeType;
        selectTabFromType();
    }

    /**
     * Static, so it reflects the last filter click in any HomeActivity instance.
     */
    public static int getFilterState() {
        return filterState;
    }

    /**
     * Takes effect at the next filter-tab click, not immediately.
     */
    public static void setCheckFilterState(int checkFilterState) {
        HomeActivity.checkFilterState = checkFilterState;
    }
}
