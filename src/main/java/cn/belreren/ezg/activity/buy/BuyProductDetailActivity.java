/*
 * Shows one product's details and lets the user favorite it, add it to the cart or jump to related
 * screens. onCreate gets the product id from an extra or from a link's "seqid" query parameter,
 * then initListeners wires scroll tracking and the toolbar and starts loadProduct. The fetched
 * product is stored in the shared product field, and bindProduct fills every section from it and
 * applies the requested first scroll. onClick does nothing until that field is set. The cart badge
 * reads key "cartCount" from the private preferences file "ezg_cart_num", and is refreshed on
 * create, on resume and after each successful add.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.adapter.buy.BuyProductAdapter;
import cn.belreren.ezg.adapter.buy.ProductServiceAdapter;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BuyFavoriteProduct;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.models.buy.BuyProductIntroduce;
import cn.belreren.ezg.models.buy.BuyType;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.widget.ExitSubmitOrderDialog;
import cn.belreren.ezg.widget.ImagePopup;
import cn.belreren.ezg.widget.NRollGridView;
import cn.belreren.ezg.widget.PredicateLayout;
import cn.belreren.ezg.widget.ServiceDialog;
import cn.belreren.ezg.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 商品详情
 */
public class BuyProductDetailActivity extends BaseActivity {

    @BindView(R.id.ll_buy_product_detail)
    LinearLayout mainLayout;

    @BindView(R.id.tv_buy_product_params_title)
    TextView buyProductParamsTitle;
    @BindView(R.id.tv_buy_product__favorite)
    TextView buyProductFavorite;
    @BindView(R.id.toolbar_buy_product_detail)
    Toolbar toolbar;
    @BindView(R.id.sv_buy_product_detail)
    ScrollView mainScrollView;

    @BindView(R.id.tv_buy_product_detail)
    TextView buyProduct;
    @BindView(R.id.tv_buy_product_recommend)
    TextView buyProductRecommend;
    @BindView(R.id.tv_buy_product_detail_info)
    TextView buyProductDetailInfo;

    @BindView(R.id.tv_buy_product_series_title)
    TextView buyProductSeriesTitle;
    @BindView(R.id.ngv_buy_product_series)
    NRollGridView buyProductSeries;

    @BindView(R.id.iv_buy_product_image)
    ImageView buyProductImage;
    @BindView(R.id.iv_buy_product_brand_image)
    ImageView buyProductBrandImage;
    @BindView(R.id.tv_buy_product_stock)
    TextView buyProductStock;
    @BindView(R.id.tv_buy_product_params)
    TextView buyProductParams;
    @BindView(R.id.tv_buy_product_remark)
    TextView buyProductRemark;
    @BindView(R.id.ll_buy_product_detail_params)
    LinearLayout buyProductDetailParams;


    @BindView(R.id.pl_buy_product_services)
    PredicateLayout buyProductServices;

    @BindView(R.id.buy_product_style)
    TextView buyProductStyle;
    @BindView(R.id.buy_product_color)
    TextView buyProductColor;
    @BindView(R.id.buy_product_made)
    TextView buyProductMade;
    @BindView(R.id.buy_product_space)
    TextView buyProductSpace;
    @BindView(R.id.buy_product_width)
    TextView buyProductWidth;
    @BindView(R.id.buy_product_height)
    TextView buyProductHeight;
    @BindView(R.id.buy_product_length)
    TextView buyProductLength;
    @BindView(R.id.buy_product_light_count)
    TextView buyProductLightCount;

    @BindView(R.id.tv_buy_product_retail_price)
    TextView buyProductRetailPrice;
    @BindView(R.id.tv_buy_product_price)
    TextView buyProductPrice;

    @BindView(R.id.tv_buy_product_shop)
    TextView buyProductShop;
    @BindView(R.id.tv_buy_product_service)
    TextView buyProductService;
    @BindView(R.id.tv_buy_product_cart)
    TextView buyProductCart;
    @BindView(R.id.btn_add_to_cart)
    Button buyProductAddCart;
    @BindView(R.id.tv_buy_product_detail_image_title)
    TextView buyProductDetailImageTitle;

    @BindView(R.id.product_cart_num)
    TextView cartNum;

    /**
     * Id sent with the fetch, add-to-cart and add-favorite requests; taken from the "productId"
     * extra, or else from the "seqid" query of the launching URI.
     */
    private String productId;
    private Context context;
    private CartApi cartService;
    private ProductApi productService;
    private BuyProductAdapter similarAdapter;
    /**
     * Null until the fetch returns a non-null product; the favorite calls update its favoriteId in
     * place, and that field drives the favorite toggle.
     */
    private BuyProduct product;
    private ProgressDialogAction loadingAction;
    /**
     * Replaced with a new dialog on each tap on the service strip.
     */
    private ServiceDialog servicePopup;
    /**
     * Section to show after binding: 0 scrolls near the top, 1 to the similar-products title, 2 to
     * the detail-images title; any other value leaves the scroll alone.
     */
    private int scrollTarget;
    /**
     * Created in bindProduct before bindIntroduces, which reads its screen width, so it must stay
     * ahead of that call.
     */
    private AppUtils screenSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // view in the inflated content.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        context = this;
        cartService = new RetrofitManager().createService(CartApi.class);
        productService = new RetrofitManager().createService(ProductApi.class);
        productId = getIntent().getStringExtra("productId");
        // A launch without a usable extra is expected to carry a data URI with a seqid query
        // parameter.
        if (TextUtils.isEmpty(productId)) {
            productId = getIntent().getData().getQueryParameter("seqid");
        }
        // The default of 0 means a plain launch opens near the top of the page.
        scrollTarget = getIntent().getIntExtra("scrollTo", 0);
        loadingAction = new ProgressDialogAction(context);
        // initListeners also calls loadProduct, so the product request is sent during onCreate.
        initListeners();
        refreshCartNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored count each time the screen comes back to the foreground.
        refreshCartNum();
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        // Picks the highlighted tab by comparing the scroll offset with the bottoms of the params
        // title and the similar-products grid. For example, with bottoms 600 and 1800: scrollY 300
        // highlights the product tab, 900 the recommend tab, and 2000 the detail tab.
        mainScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int paramsTitleY = buyProductParamsTitle.getBottom();
                int seriesY = buyProductSeries.getBottom();
                int scrollY = mainScrollView.getScrollY(); //滚动距离
                int paramsOffset = scrollY - paramsTitleY;
                int seriesOffset = scrollY - seriesY;
                if(paramsOffset < 0) {
                    highlightTab(buyProduct);
                } else if (paramsOffset >= 0 && seriesOffset < 0){
                    highlightTab(buyProductRecommend);
                } else if (paramsOffset >= 0 && seriesOffset >= 0) {
                    highlightTab(buyProductDetailInfo);
                }
            }
        });
        // Both the toolbar setup and the first fetch run here, after the scroll listener is
        // attached.
        initToolbar();
        loadProduct();
    }

    /**
     * 初始话标题栏
     */
    private void initToolbar() {
        // setSupportActionBar must run first, or getSupportActionBar on the next line has no
        // action bar to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载商品详情数据
     */
    private void loadProduct() {
        // loadingAction runs when the subscription starts and is also handed to the subscriber.
        // Results are observed on the main thread, so the callbacks can update views directly.
        Subscription subscription = productService.fetchProduct(productId)

                .doOnSubscribe(loadingAction)

                .subscribeOn(AndroidSchedulers.mainThread())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new DialogSubscriber<BuyProduct>(loadingAction, context) {

                    @Override

                    public void onNext(BuyProduct res) {

                        onProductLoaded(res);
                    }

                    public void onProductLoaded(BuyProduct res) {
                        // A null response is ignored, which leaves product null and the page
                        // unbound.
                        if (res != null) {
                            product = res;
                            bindProduct();
                        }
                    }
                });
        // Kept in the inherited subscriptions collection with every other request this screen
        // makes.
        subscriptions.add(subscription);
    }

    /**
     * 绑定商品数据
     */
    private void bindProduct() {
        //绑定品牌LOGO
        ImageLoader.loadImage(product.getLogoPath(),buyProductBrandImage);
        // 加载商品图
        screenSize = new AppUtils(context,0.6f);
        // The product image width is set from the scaled width that AppUtils computes with factor
        // 0.6f, before the image loads into it.
        buyProductImage.getLayoutParams().width = screenSize.getScaledWidth();
        ImageLoader.loadImage(product.getPath(),buyProductImage);
        buyProductStock.setText(String.format(context.getString(R.string.buy_product_stock), product.getStock()));
        // Brand and region are separated by spaces, while style label, product type and product
        // number are joined with no separator.
        String productTitleParams = product.getBrandName() + " " + product.getApplicableRegion() + "  " + product.getStyleLabel() +
                product.getProductType() + product.getProductNum();
        buyProductParams.setText(productTitleParams);
        buyProductRemark.setText(product.getDescription());
        buyProductPrice.setText(String.format(context.getString(R.string.buy_product_price), product.getDealerPurchasePrice()));
        buyProductRetailPrice.setText(String.format(context.getString(R.string.buy_product_retail_price), product.getProductPrice()));
        // A non-null favoriteId marks the product as already favorited. The same test later
        // decides whether a tap adds or removes the favorite.
        if (product.getFavoriteId() != null) {
            setFavoriteState(true);
        } else {
            setFavoriteState(false);
        }
        // bindIntroduces depends on screenSize, which is assigned above in this method.
        bindServices();
        bindSpecs();
        bindSimilarProducts();
        bindIntroduces();
        // For the "物料" product type, the parameter title, parameter panel and remark are hidden.
        // The title line is overwritten with just the product name.
        if (product.getProductType() != null && product.getProductType().equals("物料")) {
            buyProductParamsTitle.setVisibility(View.GONE);
            buyProductDetailParams.setVisibility(View.GONE);
            buyProductRemark.setVisibility(View.GONE);
            buyProductParams.setText(product.getProductName());
        }
        // The first scroll runs only after all sections are bound, so the target views already
        // hold their content.
        switch (scrollTarget) {
            case 0:
                mainScrollView.smoothScrollTo(0,20);
                break;
            case 1:
                scrollToView(buyProductSeriesTitle);
                break;
            case 2:
                scrollToView(buyProductDetailImageTitle);
                break;
        }
    }

    /**
     * 绑定商品规格数据
     */
    private void bindSpecs() {
        buyProductLightCount.setText(String.format(context.getString(R.string.buy_product_light_count), product.getIlluminantNum()));
        buyProductHeight.setText(String.format(context.getString(R.string.buy_product_width), product.getSpecHeight()));
        buyProductWidth.setText(String.format(context.getString(R.string.buy_product_height), product.getSpecWidth()));
        buyProductLength.setText(String.format(context.getString(R.string.buy_product_length), product.getSpecLength()));
        buyProductSpace.setText(String.format(context.getString(R.string.buy_product_space), product.getApplicableRegion()));
        buyProductStyle.setText(String.format(context.getString(R.string.buy_product_style), product.getStyle()));
        buyProductColor.setText(String.format(context.getString(R.string.buy_product_color), product.getBodyColorLabel()));
        buyProductMade.setText(String.format(context.getString(R.string.buy_product_made), product.getMadeLabel()));
    }

    /**
     * 绑定商品服务数据
     */
    private void bindServices() {
        // A null or empty service list hides the strip and returns before any click listener is
        // attached.
        if (product.getLgmDictContents() == null || product.getLgmDictContents().size() == 0 ) {
            buyProductServices.setVisibility(View.GONE);
            return;
        }
        // Clearing first keeps a second bind from appending duplicate service rows.
        buyProductServices.removeAllViews();
        for (BuyType type : product.getLgmDictContents()) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied when the row is added.
            View typeView = LayoutInflater.from(context).inflate(R.layout.item_product_service, null);
            TextView typeName = (TextView) typeView.findViewById(R.id.tv_buy_product_service);
            typeName.setText(type.getName());
            ImageView typeImage = (ImageView) typeView.findViewById(R.id.iv_buy_product_service);
            // The icon path for each service comes from getExtend1.
            ImageLoader.loadImage(type.getExtend1(), typeImage);
            buyProductServices.addView(typeView);
        }
        // The whole strip is one click target, not one target per service row.
        buyProductServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServicePopup();
            }
        });
    }

    /**
     * 绑定相似商品数据
     */
    private void bindSimilarProducts() {
        // A null similar-product list is replaced with an empty one, so the grid always gets an
        // adapter.
        similarAdapter = new BuyProductAdapter(context, product.getSimilarProduct() == null ? new ArrayList<>() : product.getSimilarProduct());
        buyProductSeries.setAdapter(similarAdapter);
        buyProductSeries.setFocusable(false);
        buyProductSeries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item opens only when ezgStatus is exactly 1 and stock is non-zero. A null
                // status, any other status or zero stock shows the dialog instead.
                if (product.getSimilarProduct().get(position).getEzgStatus() != null &&
                        product.getSimilarProduct().get(position).getEzgStatus() == 1 &&
                        product.getSimilarProduct().get(position).getStock() != 0){
                    // This opens a new detail screen for the tapped item and finishes the current
                    // one, so the new screen replaces it.
                    Intent intent = new Intent(context, BuyProductDetailActivity.class);
                    intent.putExtra("productId", product.getSimilarProduct().get(position).getSeqid());
                    startActivity(intent);
                    finish();
                } else {
                    // onConfirm does nothing; the buttons are handled through the result listener
                    // set below.
                    ExitSubmitOrderDialog exitDialog = new ExitSubmitOrderDialog(context, 0.8f) {
                        @Override
                        public void onConfirm() {}
                    };
                    exitDialog.show();
                    exitDialog.setDialogTexts("该商品已下架/无货","前往首页", "确定");
                    exitDialog.setResultListener(new ExitSubmitOrderDialog.OnExitResultListener() {
                        @Override
                        public void onResult(int result) {
                            // Result 0 dismisses the dialog and opens HomeActivity, result 1 only
                            // dismisses it, and any other value does nothing.
                            switch (result) {
                                case 0:
                                    exitDialog.dismiss();
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    context.startActivity(intent);
                                    break;
                                case 1:
                                    exitDialog.dismiss();
                                    break;

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 绑定介绍图片数据
     */
    private void bindIntroduces() {
        // A null introduce list adds no images.
        if (product.getGintroduce() != null) {
            for (BuyProductIntroduce introduce : product.getGintroduce())  {
                ImageView productTypeImage = new ImageView(context);
                // Each image spans the screen width and wraps its height. With
                // setAdjustViewBounds, the height follows the image's aspect ratio.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenSize.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                productTypeImage.setLayoutParams(params);
                productTypeImage.setAdjustViewBounds(true);
                ImageLoader.loadImage(introduce.getPath(), productTypeImage);
                productTypeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup gets the whole introduce list plus this image's id, along with
                        // a freshly inflated copy of the activity layout.
                        ImagePopup.showImageDetail(context, product.getGintroduce(), introduce.getGIntroduceId(), LayoutInflater.from(context).inflate(R.layout.activity_product_detail, null));
                    }
                });
                // Images are appended to mainLayout in list order, and this method never removes
                // earlier ones.
                mainLayout.addView(productTypeImage);
            }
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({ R.id.tv_buy_product_detail, R.id.tv_buy_product_recommend, R.id.tv_buy_product_detail_info, R.id.iv_buy_product_image,
            R.id.tv_buy_product_params_title, R.id.buy_product_width, R.id.buy_product_height, R.id.buy_product_length,
            R.id.tv_buy_product_service, R.id.tv_buy_product_shop, R.id.tv_buy_product__favorite, R.id.tv_buy_product_cart,
            R.id.btn_add_to_cart })
    public void onClick(View view) {
        // Every tap is ignored until the product has loaded.
        if (product != null) {
            switch (view.getId()) {
            /* 头部点击事件 */
                case R.id.tv_buy_product_detail:
                    // This matches the initial scroll for target 0: a smooth scroll to y = 20.
                    mainScrollView.smoothScrollTo(0,20);
                    highlightTab((TextView) view);
                    break;
                case R.id.tv_buy_product_recommend:
                    scrollToView(buyProductSeriesTitle);
                    highlightTab((TextView) view);
                    break;
                case R.id.tv_buy_product_detail_info:
                    scrollToView(buyProductDetailImageTitle);
                    highlightTab((TextView) view);
                    break;
                case R.id.iv_buy_product_image:
                    ImagePopup.showImage(context, product.getPath(), LayoutInflater.from(context).inflate(R.layout.activity_product_detail, null));
                    break;
                case R.id.tv_buy_product_params_title:
                    // Both arrow icons need explicit bounds, because setCompoundDrawables draws
                    // them at their current bounds. Showing the panel sets the down icon, and
                    // hiding it sets the up icon.
                    Drawable productParams = ContextCompat.getDrawable(context, R.drawable.icon_product_params_down);
                    productParams.setBounds(0, 0, productParams.getIntrinsicWidth(), productParams.getIntrinsicHeight());
                    Drawable productParamsUp = ContextCompat.getDrawable(context, R.drawable.icon_product_params_up);
                    productParamsUp.setBounds(0, 0, productParamsUp.getIntrinsicWidth(), productParamsUp.getIntrinsicHeight());
                    if (buyProductDetailParams.getVisibility() == View.GONE) {
                        buyProductDetailParams.setVisibility(View.VISIBLE);
                        buyProductParamsTitle.setCompoundDrawables(null, null, productParams, null);
                    } else {
                        buyProductDetailParams.setVisibility(View.GONE);
                        buyProductParamsTitle.setCompoundDrawables(null, null, productParamsUp, null);
                    }
                    break;
                // The status extra selects the dimension for BuyProductParamsActivity: 1 for
                // width, 0 for height and 2 for length.
                case R.id.buy_product_width:
                    Intent widthIntent = new Intent(context, BuyProductParamsActivity.class);
                    widthIntent.putExtra("status", 1);
                    startActivity(widthIntent);
                    break;
                case R.id.buy_product_height:
                    Intent heightIntent = new Intent(context, BuyProductParamsActivity.class);
                    heightIntent.putExtra("status", 0);
                    startActivity(heightIntent);
                    break;
                case R.id.buy_product_length:
                    Intent lengthIntent = new Intent(context, BuyProductParamsActivity.class);
                    lengthIntent.putExtra("status", 2);
                    startActivity(lengthIntent);
                    break;
                // The service link and the shop link both open BuyBrandActivity with the brand
                // code. Only the service link also passes state 2.
                case R.id.tv_buy_product_service:
                    Intent serviceIntent = new Intent(context, BuyBrandActivity.class);
                    serviceIntent.putExtra("state", 2);
                    serviceIntent.putExtra("seqId", product.getBrandCode());
                    startActivity(serviceIntent);
                    break;
                case R.id.tv_buy_product_shop:
                    Intent shopIntent = new Intent(context, BuyBrandActivity.class);
                    shopIntent.putExtra("seqId", product.getBrandCode());
                    startActivity(shopIntent);
                    break;
                /* NavigationBar底部点击事件 */
                case R.id.tv_buy_product__favorite:
                    // A missing favoriteId means a tap adds the favorite; otherwise the tap
                    // removes it.
                    if (product.getFavoriteId() == null) {
                        addFavorite();
                    } else {
                        removeFavorite();
                    }
                    break;
                case R.id.tv_buy_product_cart:
                    startActivity(new Intent(context, BuyCartActivity.class));
                    break;
                case R.id.btn_add_to_cart:
                    addToCart();
                    break;
            }
        }


    }

    /**
     * 详情tab滚动
     *
     * @param target
     */
    private void scrollToView(View target) {
        // Posting delays the scroll until messages already in the main queue, such as a pending
        // layout, have run. target.getTop() is read when the Runnable runs, not when it is posted.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mainScrollView.scrollTo(0, target.getTop());
            }
        });
    }

    /**
     * 高亮显示选中tab
     *
     * @param tabView
     */
    private void highlightTab(TextView tabView) {
        // All three tabs are reset to the nav color with no background. Then only the given tab
        // gets the underline background and the primary color. Both the scroll listener and the
        // tab clicks call this.
        buyProduct.setTextColor(ContextCompat.getColor(context, R.color
                .colorBuyProductNav));
        buyProduct.setBackgroundResource(0);
        buyProductDetailInfo.setTextColor(ContextCompat.getColor(context, R.color
                .colorBuyProductNav));
        buyProductDetailInfo.setBackgroundResource(0);
        buyProductRecommend.setTextColor(ContextCompat.getColor(context, R.color
                .colorBuyProductNav));
        buyProductRecommend.setBackgroundResource(0);
        tabView.setBackgroundResource(R.drawable.bg_bottom_blue_line);
        tabView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * 添加到购物车
     */
    private void addToCart() {
        // The request body has a single key "seqId" holding the current product id.
        Map<String, Object> cart = new HashMap<>();
        cart.put("seqId", productId);
        Subscription subscription = cartService.addToCart(cart)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {

                    @Override
                    public void onNext(ResponseMessage res) {
                        onAddCartResult(res);
                    }

                    public void onAddCartResult(ResponseMessage res) {

                        // Only status 200 counts as success. The stored count is read as a number,
                        // incremented, saved and shown again, so "3" becomes "4". Any other status
                        // shows the server's message.
                        if (res.getStatus() == 200) {
                            ToastUtil.showToast(context, R.string.tip_add_cart_succeed_copy,1300);
                            SharedPreferences preferences = getSharedPreferences("ezg_cart_num", MODE_PRIVATE);
                            String cartNum = preferences.getString("cartCount", "0");
                            cartNum = Integer.valueOf(cartNum) + 1 + "";
                            saveCartCount(cartNum);
                            refreshCartNum();
                        } else {
                            ToastUtil.showToast(context, res.getMessage(), 1300);
                        }
                    }
                } );
        subscriptions.add(subscription);
    }


    /**
     * 添加收藏
     */
    private void addFavorite() {
        // On a non-null response, its favoriteId is copied into product, so the next tap removes
        // the favorite. A null response leaves the state unchanged.
        Subscription subscription = productService.fetchFavoriteProduct(productId)

                .doOnSubscribe(loadingAction)

                .subscribeOn(AndroidSchedulers.mainThread())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new DialogSubscriber<BuyFavoriteProduct>(loadingAction, context) {

                    @Override

                    public void onNext(BuyFavoriteProduct res) {

                        onFavoriteAdded(res);
                    }

                    public void onFavoriteAdded(BuyFavoriteProduct res) {

                        if (res != null) {
                            product.setFavoriteId(res.getFavoriteId());
                            setFavoriteState(true);
                            ToastUtil.showToast(context, R.string.tip_add_product_favorite,1300);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 取消收藏
     */
    private void removeFavorite() {
        // Removal is keyed by the stored favoriteId, not by productId. Clearing the id afterwards
        // makes the next tap add the favorite again.
        Subscription subscription = productService.deleteFavoriteProduct(product.getFavoriteId())

                .doOnSubscribe(loadingAction)

                .subscribeOn(AndroidSchedulers.mainThread())

                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {

                    @Override

                    public void onNext(ResponseMessage res) {

                        onFavoriteRemoved(res);
                    }

                    public void onFavoriteRemoved(ResponseMessage res) {
                        if (res != null) {
                            product.setFavoriteId(null);
                            setFavoriteState(false);
                            ToastUtil.showToast(context, R.string.tip_del_product_favorite,1300);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * 设置收藏状态
     * @param isFavorite
     */
    private void setFavoriteState(boolean isFavorite) {
        // Both icons are loaded on every call. Each one takes its bounds from the favorited icon's
        // intrinsic size, so the two draw at the same size.
        Drawable favoritedDrawable = ContextCompat.getDrawable(context, R.drawable.icon_product_detail_favorited);
        favoritedDrawable.setBounds(0, 0, favoritedDrawable.getIntrinsicWidth(), favoritedDrawable.getIntrinsicHeight());
        Drawable favoriteDrawable = ContextCompat.getDrawable(context, R.drawable.icon_product_detail_favorite);
        favoriteDrawable.setBounds(0, 0, favoritedDrawable.getIntrinsicWidth(), favoritedDrawable.getIntrinsicHeight());
        if (isFavorite) {
            buyProductFavorite.setCompoundDrawables(null, favoritedDrawable, null, null);
        } else {
            buyProductFavorite.setCompoundDrawables(null, favoriteDrawable, null, null);
        }
    }

    /**
     * 服务弹框
     */
    private void showServicePopup() {
        // The adapter is built over the same service list shown in the strip. The close listener
        // dismisses whichever dialog servicePopup holds at click time.
        ProductServiceAdapter adapter = new ProductServiceAdapter(context,product.getLgmDictContents());
        servicePopup = new ServiceDialog(context, adapter);
        servicePopup.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                servicePopup.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * commit writes synchronously and returns only after the value is stored, so refreshCartNum
     * right after this call reads the new count.
     */
    private void saveCartCount(String cartCount) {
        SharedPreferences preferences = getSharedPreferences("ezg_cart_num", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cartCount", cartCount);
        editor.commit();
    }

    /**
     * 刷新商品数量
     */
    private void refreshCartNum() {
        // A missing value or "0" hides the badge. Any other string is shown exactly as stored, for
        // example "4".
        SharedPreferences preferences = getSharedPreferences("ezg_cart_num", MODE_PRIVATE);
        String cartCount = preferences.getString("cartCount","0");
        if (!cartCount.equals("0")){
            cartNum.setVisibility(View.VISIBLE);
            cartNum.setText(cartCount);
        } else {
            cartNum.setVisibility(View.GONE);
        }
    }
}
