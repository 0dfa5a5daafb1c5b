/*
 * Shows the user's shopping cart, grouped into BuyCart entries that each hold BuyCartProduct
 * items, and lets the user select, re-count, remark, favorite, delete and check out products. Each
 * resume rebuilds the tip view and reloads the cart from the server. A non-empty result is
 * rendered through a BuyCartBuilder whose callbacks point back into this activity, while an empty
 * one swaps the list for the tip view. The carts list is the shared model: selection flags live on
 * its objects, and every callback indexes into it by cart and product position. Selection,
 * quantity and delete paths end in updateTotals, which refreshes the price and check button and
 * saves the overall quantity to shared preferences. Checkout serializes the selected products to
 * JSON for OrderSubmitActivity.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.adapter.buy.BuyCartBuilder;
import cn.belreren.ezg.adapter.buy.BuyCartProductsAdapter;
import cn.belreren.ezg.api.CartApi;
import cn.belreren.ezg.api.OrderApi;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.models.ResponseMessage;
import cn.belreren.ezg.models.buy.BuyCart;
import cn.belreren.ezg.models.buy.BuyCartProduct;
import cn.belreren.ezg.models.buy.BuyFavoriteProduct;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.widget.EditProductNumDialog;
import cn.belreren.ezg.widget.EditProductRemarkDialog;
import cn.belreren.ezg.widget.ExitSubmitOrderDialog;
import cn.belreren.ezg.widget.ToastUtil;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public class BuyCartActivity extends BaseActivity{
    @BindView(R.id.toolbar_cart)
    Toolbar toolbar;
    @BindView(R.id.tv_buy_cart_edit)
    TextView editTextView;
    @BindView(R.id.chk_cart_all)
    CheckBox selectAllCheckBox;
    @BindView(R.id.lv_cart)
    LinearLayout cartListView;
    @BindView(R.id.btn_cart_check)
    Button checkButton;
    @BindView(R.id.tv_cart_totalprice)
    TextView totalPriceView;
    @BindView(R.id.ll_buy_cart_action)
    LinearLayout actionLinearLayout;
    @BindView(R.id.btn_buy_cart_add_all_favorite)
    Button addAllFavorite;
    @BindView(R.id.btn_buy_cart_del_all)
    Button delAllCart;
    @BindView(R.id.rl_mine_cart_main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.ll_buy_submit_action)
    LinearLayout submitLinearLayout;
    @BindView(R.id.sv_cart_list)
    ScrollView cartScrollView;

    private LinearLayout noOrderView;
    private CartApi cartService;
    private ProductApi favoriteService;
    private OrderApi orderService;
    private Context context;
    private ProgressDialogAction loadingAction;

    /**
     * Model that every handler reads and changes; it is replaced on each load and set to a new
     * empty list when a load returns nothing or a bulk delete succeeds.
     */
    private List<BuyCart> carts = new ArrayList<>();
    private AppUtils screenUtil;
    /**
     * Rebuilt by initAdapter on every non-empty load; it keeps the list it was given at
     * construction.
     */
    private BuyCartBuilder cartAdapter;
    /**
     * Set on each saveCartCount call, not in onCreate.
     */
    private SharedPreferences cartPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_buy_cart);
        ButterKnife.bind(this);
        context = this;

        // Each service gets its own RetrofitManager; favoriteService handles favorites through
        // ProductApi.
        favoriteService = new RetrofitManager().createService(ProductApi.class);
        cartService = new RetrofitManager().createService(CartApi.class);
        orderService = new RetrofitManager().createService(OrderApi.class);
        loadingAction = new ProgressDialogAction(context);
        screenUtil = new AppUtils(context, 0.2f);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupViews();
        // Placeholder totals shown until loadCarts' asynchronous reply lets updateTotals or
        // showEmptyCart write real values.
        totalPriceView.setText("0" + context.getString(R.string.rmb));
        checkButton.setText(getString(R.string.buy_cart_go_check) + "(" + 0 + ")");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupViews() {
        initToolbar();
        // A fresh tip view is inflated on each resume. The one an earlier empty load attached is
        // detached first, as the later removeView calls reach only the new one.
        mainLayout.removeView(noOrderView);
        noOrderView = (LinearLayout) LinearLayout.inflate(context, R.layout.layout_no_order_tips,null);
        TextView text = (TextView) noOrderView.findViewById(R.id.tv_order_no_tip1);
        text.setText(getString(R.string.buy_cart_no_product_tip));
        Button button = (Button) noOrderView.findViewById(R.id.btn_orderno_other);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("home_type", "buy");
                startActivity(intent);
                finish();
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });

        // Runs last, because the empty-cart path of the reply adds noOrderView to the layout, so
        // the view must already be inflated.
        loadCarts();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
             public void onClick(View v) {
                 finish();
              }
         });
    }

    private void initSelectAll() {
        if (carts != null) {
            // Tag true means a change to the box is the user's and should spread to every cart and
            // product. updateSelectAllState sets it false before changing the box itself, so that
            // the listener only resets the tag instead of cascading.
            selectAllCheckBox.setTag(true);
            // A new listener replaces the old one after every load, so it always iterates the
            // current carts list.
            selectAllCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if ((boolean) selectAllCheckBox.getTag()) {
                        for (BuyCart buyCart : carts) {
                            buyCart.setSelect(isChecked);
                            for (BuyCartProduct product : buyCart.getProducts()) {
                                product.setSelect(isChecked);
                            }
                        }
                        if (cartAdapter != null && carts != null) {
                            cartAdapter.updateSelection(isChecked, null);
                        }
                    } else {
                        // Reached when the change came from updateSelectAllState. Re-arms the box
                        // so the user's next tap cascades again.
                        selectAllCheckBox.setTag(true);
                    }
                    updateTotals();
                }
            });
        }
    }
    /**
     * 购物车的控制按钮监听器
     */

    @OnClick({R.id.tv_buy_cart_edit, R.id.btn_buy_cart_add_all_favorite, R.id.btn_buy_cart_del_all})
    public void onClick(View view) {
        // The edit label toggles between the bulk action bar (favorite all, delete all) and the
        // submit bar, and its text switches between the two labels.
        switch (view.getId()) {
            case R.id.tv_buy_cart_edit:
                if (actionLinearLayout.getVisibility() == View.GONE) {
                    actionLinearLayout.setVisibility(View.VISIBLE);
                    submitLinearLayout.setVisibility(View.GONE);
                    editTextView.setText("完成");
                } else {
                    actionLinearLayout.setVisibility(View.GONE);
                    submitLinearLayout.setVisibility(View.VISIBLE);
                    editTextView.setText("编辑");
                }
                break;
            case R.id.btn_buy_cart_add_all_favorite:
                // Cart IDs are gathered only to check that something is selected; favoriteSelected
                // collects product IDs on its own.
                List<String> cartIds = new ArrayList<>();
                for (BuyCart buyCart : carts) {
                    for (BuyCartProduct product : buyCart.getProducts()) {
                        if (product.isSelect()) {
                            cartIds.add(product.getCartId());
                        }
                    }
                }
                if (cartIds.size() <= 0) {
                    ToastUtil.showToast(context, "请勾选需要收藏的产品", 1300);
                    return;
                }

                // No confirmation is asked here, unlike the delete branch below.
                favoriteSelected();
                break;
            case R.id.btn_buy_cart_del_all:
                List<String> deleteIds = new ArrayList<>();
                for (BuyCart buyCart : carts) {
                    for (BuyCartProduct product : buyCart.getProducts()) {
                        if (product.isSelect()) {
                            deleteIds.add(product.getCartId());
                        }
                    }
                }
                if (deleteIds.size() <= 0) {
                    ToastUtil.showToast(context, "请勾选需要删除的产品", 1300);
                    return;
                }
                ExitSubmitOrderDialog deleteDialog = new ExitSubmitOrderDialog(context, 0.8f) {
                    @Override
                    public void onConfirm() {
                        deleteSelected();
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                };
                // Texts are set after show(), following the order used for the other dialogs in
                // this class.
                deleteDialog.show();
                deleteDialog.setDialogTexts(context.getString(R.string.buy_cart_del_select_title), context.getString(R.string.buy_cart_edit_cancel), context.getString(R.string.buy_cart_edit_sure));
                break;
        }
    }

    private void loadCarts() {
        // loadingAction is passed both to doOnSubscribe and to the subscriber. The same chain
        // pattern is repeated by the other requests in this class.
        cartService.fetchCartInfo().doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<List<BuyCart>>(loadingAction, context) {
            @Override
            public void onNext(List<BuyCart> buyCarts) {
                handleCarts(buyCarts);
            }

            public void handleCarts(List<BuyCart> buyCarts) {
                if (buyCarts != null && buyCarts.size() > 0) {
                    carts = buyCarts;
                    // Detaches the tip if an earlier empty load had shown it, and puts back the
                    // list and the edit label that showEmptyCart took away.
                    mainLayout.removeView(noOrderView);
                    if (cartScrollView.getParent() == null) {
                        mainLayout.addView(cartScrollView);
                    }
                    editTextView.setVisibility(View.VISIBLE);
                    // Runs before initSelectAll, which handleCarts calls on both branches, so the
                    // select-all listener is attached whether or not the cart has items.
                    initAdapter();

                } else {
                    carts = new ArrayList<>();
                    showEmptyCart();
                }
                initSelectAll();
            }
        });
    }

    /**
     * 把所有选中商品的产品id取出,收藏到我的收藏中
     */
    private void favoriteSelected() {
        // Sends product IDs, not cart IDs, under "productIds". Any reply is shown to the user as a
        // toast, with no local state change.
        Map<String,List<String>>map=new HashMap<>();
        List<String>selectProducts=new ArrayList<>();
        for (BuyCart buyCart : carts) {
           for (BuyCartProduct product:buyCart.getProducts() ){
              if (product.isSelect()){
                  selectProducts.add(product.getProductID());
              }
           }
        }
        map.put("productIds", selectProducts);
        favoriteService.addFavoritesToCart(map).doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {
            @Override
            public void onNext(ResponseMessage msg) {
                handleResponse(msg);
            }

            public void handleResponse(ResponseMessage msg) {
                ToastUtil.showToast(context, msg.getMessage(), 1300);
            }
        });
    }

    /**
     * 把所有选中的项目删除
     */
    private void deleteSelected() {
        // Sends the cart IDs of every selected product in a single request.
        Map<String,List<String>>map=new HashMap<>();
        List<String>selectProducts=new ArrayList<>();
        for (BuyCart buyCart : carts) {
           for (BuyCartProduct product:buyCart.getProducts() ){
              if (product.isSelect()){
                  selectProducts.add(product.getCartId());
              }
            }
        }
        map.put("cartIds", selectProducts);
        cartService.deleteCartItems(map).doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {
            @Override
            public void onNext(ResponseMessage msg) {
                handleResponse(msg);
            }
            public void handleResponse(ResponseMessage msg) {
                  // Runs on any reply, whatever its status. Clearing carts first makes
                  // updateTotals show 0 and store a count of 0 until the reload arrives and
                  // replaces the list.
                  carts=new ArrayList<>();
                  loadCarts();
                  updateTotals();
             }
         });
    }

    private void showEmptyCart() {
        // Same reset as in onResume, because this path can also follow a delete that emptied the
        // cart.
        totalPriceView.setText("0" + context.getString(R.string.rmb));
        checkButton.setText(getString(R.string.buy_cart_go_check) + "(" + 0 + ")");
        selectAllCheckBox.setChecked(false);
        mainLayout.removeView(cartScrollView);
        mainLayout.removeView(noOrderView);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the tip between the toolbar and the totals bar, filling the space the scroll view
        // left.
        param.addRule(RelativeLayout.ABOVE, R.id.ll_cart_total);
        param.addRule(RelativeLayout.BELOW, R.id.toolbar_cart);
        noOrderView.setBackgroundResource(R.drawable.bg_top_line);
        mainLayout.addView(noOrderView, param);
        // Hiding the edit label keeps the bulk actions out of reach while nothing is listed.
        editTextView.setVisibility(View.GONE);
    }

    /**
     * 适配器
     */
    private void initAdapter() {
        cartAdapter = new BuyCartBuilder(context, carts, cartListView) {
            @Override
            public void onCountStep(int cartIndex, int prodIndex, EditText quantityView, boolean isIncrement) {
                // Indices come from the builder and are resolved against carts at call time, so
                // they must match its current order.
                BuyCartProduct product = carts.get(cartIndex).getProducts().get(prodIndex);
                changeQuantity(product, isIncrement, quantityView);
            }

            @Override
            public void onCountTouched(int cartIndex, int prodIndex, EditText quantityView) {
                BuyCartProduct product = carts.get(cartIndex).getProducts().get(prodIndex);
                showQuantityDialog(product, quantityView);
            }

            @Override
            public void onBrandChecked(int cartIndex, boolean isChecked, BuyCartProductsAdapter adapter) {
                selectCart(cartIndex, isChecked, adapter);
            }

            @Override
            public void onProductChecked(int cartIndex, int prodIndex, boolean isChecked, BuyCartProductsAdapter adapter) {
                selectProduct(cartIndex, prodIndex, isChecked, adapter);
            }

            @Override
            public void onFavorite(int cartIndex, int prodIndex) {
                BuyCartProduct product = carts.get(cartIndex).getProducts().get(prodIndex);
                addFavorite(product.getProductID());

            }

            @Override
            public void onDelete(final int cartIndex, final int prodIndex) {
                final ExitSubmitOrderDialog exitDialog = new ExitSubmitOrderDialog(context, 0.8f) {
                    @Override
                    public void onConfirm() {
                        // The indices captured when the dialog was built are used, so they must
                        // still be valid when the user confirms.
                        deleteProduct(cartIndex, prodIndex, this);
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                };
                exitDialog.show();
                exitDialog.setDialogTexts(context.getString(R.string.buy_cart_del_title), context.getString(R.string.buy_cart_edit_cancel), context.getString(R.string.buy_cart_edit_sure));
            }


            @Override
            public void onEditRemark(String productCartId, final TextView remarkTextView, final int position) {
                final EditProductRemarkDialog dialog = new EditProductRemarkDialog(context, 0.8f, productCartId, position) {
                    @Override
                    public void onRemarkSubmit(String remark, String cartId, int type) {
                        // Only type 0 updates the label and the server; any other type just closes
                        // the dialog.
                        if (type == 0) {
                            remarkTextView.setText(remark);
                            updateProductRemark(cartId, remark);
                        }
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                };
                dialog.show();
                String remarkText = remarkTextView.getText().toString();
                // The label holds the placeholder string when no remark exists. In that case the
                // dialog opens empty instead of pre-filled with the placeholder.
                if (!remarkText.equals(context.getString(R.string.buy_order_remark))) {
                    dialog.setRemarkText(remarkText);
                }
                // Clearing both flags lets the dialog's text field take focus and bring up the
                // soft keyboard.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }
        };
    }

    private void updateProductRemark(final String cartId, final String remark) {
        Map<String, String> map = new HashMap<>();
        map.put("cartId", cartId);
        map.put("productDesc", remark);
        // No loading dialog is attached to this request, unlike the others in this class.
        orderService.modifyProductDesc(map).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<ResponseMessage>(context) {
            @Override
            public void onNext(ResponseMessage msg) {
                handleResponse(msg);
            }

            public void handleResponse(ResponseMessage msg) {
                // The local model changes only on status 200. The label was already set before the
                // request, so on failure it shows text the model does not hold.
                if (msg.getStatus() == 200) {
                    for (BuyCart buyCart : carts) {
                        for (BuyCartProduct product : buyCart.getProducts()) {
                            if (cartId.equals(product.getCartId())) {
                                product.setProductDesc(remark);
                                // Ends only the inner loop, so at most one product per cart takes
                                // the remark.
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    private void addFavorite(String productID) {
        // Any non-null product in the reply counts as success and shows the fixed favorite toast;
        // a null reply shows nothing.
        favoriteService.fetchFavoriteProduct(productID).doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<BuyFavoriteProduct>(loadingAction, context) {
            @Override
            public void onNext(BuyFavoriteProduct product) {
                handleFavorite(product);
            }

            public void handleFavorite(BuyFavoriteProduct product) {
                if (product != null) {
                    ToastUtil.showToast(context, R.string.tip_add_product_favorite, 1300);
                }
            }
        });
    }

    /**
     * Keeps the cart's flag in step with its products. For example, with three products of which
     * two are selected, checking the third makes allSelected true and marks the cart selected.
     * Unchecking any product then clears the flag, but only if it was set, so the adapter is not
     * told of a change that did not happen.
     */
    private void selectProduct(int cartIndex, int prodIndex, boolean isChecked, BuyCartProductsAdapter adapter) {
        carts.get(cartIndex).getProducts().get(prodIndex).setSelect(isChecked);
        boolean allSelected = true;
        for (BuyCartProduct product : carts.get(cartIndex).getProducts()) {
            if (!product.isSelect()) {
                allSelected = false;
                break;
            }
        }
        if (allSelected) {
            carts.get(cartIndex).setSelect(true);
            cartAdapter.updateSelection(true, adapter);
        } else if (carts.get(cartIndex).isSelect()) {
            carts.get(cartIndex).setSelect(false);
            cartAdapter.updateSelection(false, adapter);
        }
        updateSelectAllState();
        updateTotals();
        // Re-arms the select-all box, since updateSelectAllState leaves the tag false whenever the
        // box's state did not change and the listener therefore never ran.
        selectAllCheckBox.setTag(true);
    }

    private void selectCart(int cartIndex, boolean isChecked, BuyCartProductsAdapter adapter) {
        // The cart flag is set inside the loop, so a cart with no products keeps its old flag.
        for (int i = 0; i < carts.get(cartIndex).getProducts().size(); i++) {
            carts.get(cartIndex).setSelect(isChecked);
            carts.get(cartIndex).getProducts().get(i).setSelect(isChecked);
        }
        updateTotals();
        updateSelectAllState();
        cartAdapter.updateSelection(true, adapter);
        selectAllCheckBox.setTag(true);
    }

    private void showQuantityDialog(final BuyCartProduct product, final EditText quantityView) {
        // Opens with the current quantity and the stock limit. The confirmed count goes straight
        // to updateQuantity without the range check that changeQuantity does.
        EditProductNumDialog quantityDialog = new EditProductNumDialog(context, product.getProductQty(), product.getProductDetail().getStock()) {
            @Override
            public void onNumberConfirmed(int count) {
                updateQuantity(product.getProductID(), count, quantityView);
            }
        };
        quantityDialog.show();
        // Dialog width is three quarters of the screen width, set after show().
        quantityDialog.getWindow().setLayout(3 * screenUtil.getScreenWidth() / 4, WindowManager.LayoutParams.WRAP_CONTENT);
        quantityDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    /**
     * isIncrement true steps up by one, false steps down by one. The result must stay within
     * 1..stock. Otherwise the step is undone, a toast is shown and no request is sent. Example:
     * quantity 5, stock 5, stepping up gives 6, which goes back to 5. The returned value is never
     * stored; the product changes only after the server accepts.
     */
    private int changeQuantity(final BuyCartProduct product, boolean isIncrement, final EditText quantityView) {
        int curQuantity = product.getProductQty();

        if (isIncrement) {
            curQuantity++;
        } else {
            curQuantity--;
        }
        if (curQuantity > product.getProductDetail().getStock()) {
            curQuantity--;
            ToastUtil.showToast(context, context.getString(R.string.buy_cart_stock_less), 1300);
        } else if (curQuantity < 1) {
            curQuantity++;
            ToastUtil.showToast(context, context.getString(R.string.buy_cart_stock_less_one), 1300);
        } else {
            updateQuantity(product.getProductID(), curQuantity, quantityView);
        }
        return curQuantity;
    }

    /**
     * productId (both callers pass getProductID()) is sent as "seqId".
     * On status 200, every product with that ID takes the new count, then the totals are
     * recomputed.
     */
    private void updateQuantity(final String productId, final int count, final EditText quantityView) {
        Map<String, Object> map = new HashMap<>();
        map.put("seqId", productId);
        map.put("count", count);
        cartService.addToCart(map).doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {
            @Override
            public void onNext(ResponseMessage msg) {
               handleResponse(msg);
            }

            public void handleResponse(ResponseMessage msg) {
                ToastUtil.showToast(context, msg.getMessage(), 1300);
                if (msg.getStatus() == 200) {
                    // The field shows the new number only when the server accepts, so a rejected
                    // step leaves the old number in view.
                    quantityView.setText(String.valueOf(count));
                    for (BuyCart buyCart : carts) {
                        for (BuyCartProduct product : buyCart.getProducts()) {
                            // Matches by product ID, so every line of the same product in any cart
                            // takes the new count.
                            if (productId.equals(product.getProductID())) {
                                product.setProductQty(count);
                            }
                        }
                    }
                    updateTotals();
                }
            }
        });
    }

    private void deleteProduct(final int cartIndex, final int prodIndex, final ExitSubmitOrderDialog dialog) {
        Map<String,List<String>>map=new HashMap<>();
        List<String>selectProducts=new ArrayList<>();
        selectProducts.add(carts.get(cartIndex).getProducts().get(prodIndex).getCartId());
        map.put("cartIds", selectProducts);
        // doOnUnsubscribe dismisses the confirm dialog once the subscription is released, in
        // addition to the dismiss in onConfirm.
        cartService.deleteCartItems(map).doOnSubscribe(loadingAction).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(new Action0() {
            @Override
            public void call() {
                dialog.dismiss();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new DialogSubscriber<ResponseMessage>(loadingAction, context) {
            @Override
            public void onNext(ResponseMessage msg) {
                handleResponse(msg);
            }
            public void handleResponse(ResponseMessage msg) {
                // Runs on any reply and removes the item by position, so prodIndex must still
                // point to the same product.
                carts.get(cartIndex).getProducts().remove(prodIndex);
                // The second argument tells the builder whether the whole cart is now empty.
                if (carts.get(cartIndex).getProducts().size() <= 0) {
                    cartAdapter.removeBrand(cartIndex, true);
                } else {
                    cartAdapter.removeBrand(cartIndex, false);
                }

                // When the last product of the last non-empty cart goes, the view switches to the
                // empty tip.
                if (!hasProducts()) {
                    showEmptyCart();
                }
                updateTotals();
            }
        });
    }

    /**
     * Box is checked only when every cart and every product is selected. Each setChecked is
     * preceded by the tag so that the listener does not cascade the change to the models.
     */
    private void updateSelectAllState() {
        for (BuyCart buyCart : carts) {
            if (!buyCart.isSelect()) {
                selectAllCheckBox.setTag(false);
                selectAllCheckBox.setChecked(false);
                return;
            }
            for (BuyCartProduct product : buyCart.getProducts()) {
                if (!product.isSelect()) {
                    selectAllCheckBox.setTag(false);
                    selectAllCheckBox.setChecked(false);
                    return;
                }
            }
        }
        selectAllCheckBox.setTag(true);
        selectAllCheckBox.setChecked(true);
    }

    /**
     * Only selected products count toward the price and the check button, but every product counts
     * toward the stored total. Example: selected items with quantity 2 at 3.5 and quantity 1 at
     * 10, plus an unselected item with quantity 4, give count 3, a total shown as "17.00", and
     * proCount 7 saved.
     */
    private void updateTotals() {
        int count = 0;
        int proCount = 0;
        float total = 0;
        double singlePrice;
        DecimalFormat df = new DecimalFormat("#0.00");
        if (carts != null && carts.size() > 0) {
            for (BuyCart buyCart : carts) {
                for (BuyCartProduct product : buyCart.getProducts()) {
                    proCount += product.getProductQty();
                    if (product.isSelect()) {
                        count += product.getProductQty();
                        singlePrice = product.getProductPrice();
                        // The double product is narrowed into the float total by the compound
                        // assignment.
                        total += product.getProductQty() * singlePrice;
                    }
                }
            }
        }
        totalPriceView.setText(df.format(total) + context.getString(R.string.rmb));
        checkButton.setText(getString(R.string.buy_cart_go_check) + "(" + count + ")");
        saveCartCount(proCount);
    }

    /**
     * Shows the "select a product" toast itself when nothing is selected, so checkout only has to
     * return.
     */
    private boolean hasSelectedProduct() {
        boolean selected = false;
        for (BuyCart buyCart : carts) {
            for (BuyCartProduct product : buyCart.getProducts()) {
                if (product.isSelect()) {
                    selected = true;
                }
            }
        }
        if (!selected) {
            ToastUtil.showToast(context, getString(R.string.buy_cart_select_check_product), 1300);
        }
        return selected;
    }

    private void checkout() {
        if (!hasSelectedProduct()) {
            return;
        }
        Intent intent = new Intent(context, OrderSubmitActivity.class);
        String jsonString = buildSelectedJson();
        intent.putExtra("cartProducts", jsonString);
        startActivity(intent);
    }

    /**
     * Changes the shared models in place: each cart with a selection has its product list replaced
     * by only its selected products. Carts with nothing selected are left out of the JSON and keep
     * their products unchanged.
     */
    private String buildSelectedJson() {
        Gson gson = new Gson();
        List<BuyCart> checkCarts = new ArrayList<>();
        for (BuyCart buyCart : carts) {
            List<BuyCartProduct> products = new ArrayList<>();
            for (BuyCartProduct product : buyCart.getProducts()) {
                if (product.isSelect()) {
                    products.add(product);
                }
            }
            if (products.size() > 0) {
                buyCart.getProducts().clear();
                buyCart.setProducts(products);
                checkCarts.add(buyCart);
            }
        }
        return gson.toJson(checkCarts);
    }

    /**
     * Stores the quantity as a string under "cartCount" in the private "ezg_cart_num" preferences.
     * commit() writes synchronously on the calling thread.
     */
    private void saveCartCount(int count) {
        cartPreferences = context.getSharedPreferences("ezg_cart_num", Context.MODE_PRIVATE);
        if (cartPreferences != null) {
            SharedPreferences.Editor editor = cartPreferences.edit();
           editor.putString("cartCount", String.valueOf(count));
           editor.commit();
        }
    }

    /**
     * Returns true when any cart still holds at least one product, so carts left with empty lists
     * count as no products.
     */
    private boolean hasProducts() {
        for (BuyCart buyCart : carts) {
            if (buyCart.getProducts().size() > 0) {
                return true;
            }
        }
        return false;
    }

}
