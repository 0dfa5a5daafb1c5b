/*
 * Shows the shopping cart as shops with their products, and lets the user select, re-count,
 * annotate, favorite or delete them before handing the selected ones to the order screen. Each
 * resume rebuilds the empty-cart tips and fetches the cart. A non-empty answer becomes the carts
 * list, which BuyCartBuilder draws and reports item events for by shop and product index.
 * Selection, quantity and deletion changes write into that same list and then call refreshTotal,
 * which recomputes the price and the checkout count and stores the cart count that the host
 * activity's badge shows. Server calls go through services made by RetrofitManager, and their
 * answers are observed on the main thread so the callbacks can update views directly.
 */
package cn.belreren.ezg.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.belreren.ezg.activity.buy.OrderSubmitActivity;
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

public class CartFragment extends Fragment {
    private final String cartTitle = "购物车";

    /**
     * Count badge that lives in the host activity's layout, not in this fragment's view;
     * updateCartCount looks it up again on every call.
     */
    private TextView cartCountView;
    private LinearLayout noProductView;
    private Context context;
    /**
     * The cart model that every handler indexes into by shop and product position; the same list
     * object is handed to BuyCartBuilder, and it is never null because each reassignment stores a
     * list.
     */
    private List<BuyCart> carts = new ArrayList<BuyCart>();

    private ProductApi productService;
    private CartApi cartService;
    /**
     * Order service, used here only to save product remarks.
     */
    private OrderApi cartRemarkService;

    private ProgressDialogAction loadingAction;
    /**
     * Null until the first non-empty load, which is why the select-all listener checks it before
     * use.
     */
    private BuyCartBuilder cartAdapter;
    private SharedPreferences cartPrefs;
    /**
     * Used only to read the screen width when sizing the quantity dialog.
     */
    private AppUtils screenHelper;


    /**
     * Filled by ButterKnife.bind in onCreateView; mainLayout is the parent that the product list
     * and the empty-cart tips are swapped in and out of.
     */
    @BindView(R.id.rl_mine_cart_main_layout) RelativeLayout mainLayout;
    @BindView(R.id.toolbar_cart) Toolbar toolbar;
    @BindView(R.id.sv_cart_list) ScrollView cartScrollView;
    @BindView(R.id.lv_cart) LinearLayout cartListView;

    @BindView(R.id.tv_buy_cart_edit) TextView editTextView;
    @BindView(R.id.chk_cart_all) CheckBox selectAllCheckBox;
    @BindView(R.id.tv_cart_totalprice) TextView totalPriceView;
    @BindView(R.id.ll_buy_submit_action) LinearLayout submitLinearLayout;
    @BindView(R.id.ll_buy_cart_action) LinearLayout actionLinearLayout;
    @BindView(R.id.btn_cart_check) Button checkButton;
    @BindView(R.id.btn_buy_cart_add_all_favorite) Button addAllFavorite;
    @BindView(R.id.btn_buy_cart_del_all) Button delAllCart;


    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the tips view and reloads the cart, so coming back from another
        // screen shows the server's current cart; the zero labels below are set at once and stay
        // until something calls refreshTotal.
        setupViews();
        totalPriceView.setText("0" + context.getString(R.string.rmb));
        checkButton.setText(getString(R.string.buy_cart_go_check) + "(0)");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_buy_cart, container, false);
        // Binding must run before any use of the @BindView fields, and it also wires the @OnClick
        // handler.
        ButterKnife.bind(this, view);
        // The context is the host activity; updateCartCount and the tips button cast it back to
        // Activity to reach views outside this fragment.
        context = getActivity();

        productService = new RetrofitManager().createService(ProductApi.class);
        cartService = new RetrofitManager().createService(CartApi.class);
        cartRemarkService = new RetrofitManager().createService(OrderApi.class);

        loadingAction = new ProgressDialogAction(context);
        screenHelper = new AppUtils(context, 0.2f);
        return view;
    }

    /**
     * Reads back the count that saveCartCount stored and shows it on the host activity's badge,
     * hiding the badge when the stored text is "0"; a stored "3" makes the badge visible with 3,
     * and a missing entry falls back to "0" and hides it.
     */
    private void updateCartCount() {
        String numbers = context.getSharedPreferences("ezg_cart_num", Activity.MODE_PRIVATE).getString("cartCount", "0");
        cartCountView = (TextView) ((Activity) context).findViewById(R.id.tv_cart_product_num);
        if (!numbers.equals("0")) {
            cartCountView.setVisibility(View.VISIBLE);
            cartCountView.setText(numbers);
        } else {
            cartCountView.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        toolbar.setNavigationIcon(null);
        // The tips an earlier resume attached, which the field is about to lose.
        mainLayout.removeView(noProductView);
        // A fresh tips view with no parent is inflated on each resume, so showEmptyState can
        // attach it with its own layout rules.
        noProductView = (LinearLayout) LinearLayout.inflate(context, R.layout.layout_no_order_tips, null);
        TextView tipsView = (TextView) noProductView.findViewById(R.id.tv_order_no_tip1);
        tipsView.setText(getString(R.string.buy_cart_no_product_tip));

        Button otherView = (Button) noProductView.findViewById(R.id.btn_orderno_other);
        // The tips button switches to the buy tab by clicking that radio button in the host
        // activity's bottom bar.
        otherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).findViewById(R.id.rdoBtn_bottombar_buy).performClick();
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        // Loading comes last, so the tips view that an empty answer needs already exists.
        loadCart();
    }

    /**
     * The checkbox tag is a flag that the listener reads: true means a change of the box spreads
     * to every shop and product, and false means updateSelectAllState made the change, so the
     * listener only resets the flag. For example, unchecking one product makes
     * updateSelectAllState set the tag false and uncheck the box, so the other products stay
     * selected.
     */
    private void setupSelectAll() {
        if (null != carts) {
            selectAllCheckBox.setTag(true);
            selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The tag holds a Boolean set just above, before the listener exists, so this
                    // unboxing cast always has a value.
                    if ((boolean) selectAllCheckBox.getTag()) {
                        for (BuyCart cart : carts) {
                            cart.setSelect(isChecked);
                            for (BuyCartProduct product : cart.getProducts()) {
                                product.setSelect(isChecked);
                            }
                        }
                        if (null != cartAdapter) {
                            if (null != carts) {
                                cartAdapter.updateSelection(isChecked, null);
                            }
                        }
                    } else {
                        // The box moved because updateSelectAllState changed it; the flag is armed
                        // again for the user's next tap.
                        selectAllCheckBox.setTag(true);
                    }
                    // Totals are refreshed whether or not the change spread to the items.
                    refreshTotal();
                }
            });
        }
    }

    @OnClick({R.id.tv_buy_cart_edit, R.id.btn_buy_cart_add_all_favorite, R.id.btn_buy_cart_del_all})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_cart_edit:
                // Each tap on the edit label shows one of the two bottom bars and hides the other:
                // the favorite/delete bar or the checkout bar.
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
                // These cart IDs only decide whether anything is selected; addSelectedToFavorite
                // builds its request from product IDs instead.
                List<String> favoriteCartIds = new ArrayList<String>();
                for (BuyCart cart : carts) {
                    for (BuyCartProduct product : cart.getProducts()) {
                        if (product.isSelect()) {
                            favoriteCartIds.add(product.getCartId());
                        }
                    }
                }
                if (favoriteCartIds.size() <= 0) {
                    ToastUtil.showToast(context, "请勾选需要收藏的产品", 1300);
                    break;
                }
                addSelectedToFavorite();
                break;

            case R.id.btn_buy_cart_del_all:
                List<String> deleteCartIds = new ArrayList<String>();
                for (BuyCart cart : carts) {
                    for (BuyCartProduct product : cart.getProducts()) {
                        if (product.isSelect()) {
                            deleteCartIds.add(product.getCartId());
                        }
                    }
                }
                if (deleteCartIds.size() <= 0) {
                    ToastUtil.showToast(context, "请勾选需要删除的产品", 1300);
                    break;
                }
                // Deletion runs only from the dialog's onConfirm, which also closes the dialog if
                // it is still showing.
                ExitSubmitOrderDialog dialog = new ExitSubmitOrderDialog(context, 0.8f) {
                    @Override
                    public void onConfirm() {
                        deleteSelectedCarts();
                        if (isShowing()) {
                            this.dismiss();
                        }
                    }
                };
                dialog.show();
                dialog.setDialogTexts(context.getString(R.string.buy_cart_del_select_title),
                        context.getString(R.string.buy_cart_edit_cancel), context.getString(R.string.buy_cart_edit_sure));
                break;

            default:
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 服务端 接口请求逻辑
    ///////////////////////////////////////////////////////////////////////////
    private void loadCart() {
        // doOnSubscribe runs loadingAction when the request starts, and DialogSubscriber gets the
        // same action. subscribeOn the main thread makes that start happen on the UI thread, and
        // observeOn delivers the answer there so handleCarts can change views.
        cartService.fetchCartInfo().doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                          @Override
                          public void onNext(Object result) {
                              // The answer is cast to the cart list without a type check.
                              handleCarts((List<BuyCart>) result);
                          }

                          public void handleCarts(List<BuyCart> result) {
                              // A null or empty answer is treated as an empty cart.
                              if (result != null && result.size() > 0) {
                                  carts = result;
                                  mainLayout.removeView(noProductView);
                                  // An earlier empty answer swapped the list out for the tips.
                                  if (cartScrollView.getParent() == null) {
                                      mainLayout.addView(cartScrollView);
                                      editTextView.setVisibility(View.VISIBLE);
                                  }
                                  // A new builder is made on every non-empty load, bound to the
                                  // fresh carts list.
                                  setupAdapter();
                              } else {
                                  // A fresh empty list keeps carts non-null for the loops
                                  // elsewhere.
                                  carts = new ArrayList<BuyCart>();
                                  showEmptyState();
                              }
                              // The select-all listener is registered again on each load; setting
                              // a new listener replaces the old one.
                              setupSelectAll();
                          }
                      }
                );
    }

    /**
     * Sends the product IDs of every selected product across all shops under productIds, then
     * toasts whatever message the server returns; the local selection is left as it is.
     */
    private void addSelectedToFavorite() {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        List<String> productIds = new ArrayList<>();
        for (BuyCart cart :carts) {
            for (BuyCartProduct product :cart.getProducts()) {
                if (product.isSelect()) {
                    productIds.add(product.getProductID());
                }
            }
        }
        params.put("productIds", productIds);

        productService.addFavoritesToCart(params).doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object result) {
                        showResult((ResponseMessage) result);
                    }
                    public void showResult(ResponseMessage message) {
                        ToastUtil.showToast(context, message.getMessage(), 1300);
                    }
                }
        );
    }

    /**
     * Deletes every selected cart entry by cart ID in one request, then drops the local list and
     * reloads the whole cart from the server instead of patching it.
     */
    private void deleteSelectedCarts() {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        List<String> cartIds = new ArrayList<>();
        for (BuyCart cart :carts) {
            for (BuyCartProduct product :cart.getProducts()) {
                if (product.isSelect()) {
                    cartIds.add(product.getCartId());
                }
            }
        }
        params.put("cartIds", cartIds);

        cartService.deleteCartItems(params).doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object result) {
                        showResult((ResponseMessage) result);
                    }
                    public void showResult(ResponseMessage message) {
                        carts = new ArrayList<>();
                        loadCart();
                        // This runs before loadCart's answer comes back, so it totals the list
                        // that was just emptied: price 0, checkout count 0 and a stored cart count
                        // of 0.
                        refreshTotal();
                    }
                }
        );
    }

    private void showEmptyState() {
        totalPriceView.setText("0" + context.getString(R.string.rmb));
        checkButton.setText(getString(R.string.buy_cart_go_check) + "(0)");
        // If the select-all tag is true, this uncheck goes through the listener and clears the
        // selection flags in carts.
        selectAllCheckBox.setChecked(false);

        // Both views are detached first because adding a view that still has a parent throws, and
        // the tips may already be showing from an earlier empty answer.
        mainLayout.removeView(cartScrollView);
        mainLayout.removeView(noProductView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The tips fill the space between the toolbar and the totals bar, where the scroll view
        // sat.
        params.addRule(RelativeLayout.ABOVE, R.id.ll_cart_total);
        params.addRule(RelativeLayout.BELOW, R.id.toolbar_cart);
        noProductView.setBackgroundResource(R.drawable.bg_top_line);
        mainLayout.addView(noProductView, params);
        // With no products there is nothing to edit; handleCarts shows the label again when it
        // puts the list back.
        editTextView.setVisibility(View.GONE);
    }

    /**
     * The builder draws carts into cartListView and calls back with a shop index and a product
     * index into carts; each callback below turns those back into model objects before acting.
     */
    private void setupAdapter() {
        cartAdapter = new BuyCartBuilder(context, carts, cartListView) {
            @Override
            public void onCountStep(int pShop, int pProduct, EditText countEditText, boolean isIncrement) {
                BuyCartProduct product = carts.get(pShop).getProducts().get(pProduct);
                changeQuantity(product, isIncrement, countEditText);
            }

            @Override
            public void onCountTouched(int pShop, int pProduct, EditText countEditText) {
                BuyCartProduct product = carts.get(pShop).getProducts().get(pProduct);
                showQuantityDialog(product, countEditText);
            }

            @Override
            public void onBrandChecked(int pShop, boolean checked, BuyCartProductsAdapter adapter) {
                onShopSelectChanged(pShop, checked, adapter);
            }

            @Override
            public void onProductChecked(int pShop, int pProduct, boolean checked, BuyCartProductsAdapter adapter) {
                onProductSelectChanged(pShop, pProduct, checked, adapter);
            }

            @Override
            public void onFavorite(int pShop, int pProduct) {
                BuyCartProduct product = carts.get(pShop).getProducts().get(pProduct);
                addFavorite(product.getProductID());
            }

            @Override
            public void onDelete(int pShop, int pProduct) {
                // The dialog is also handed to deleteProduct, so it is dismissed again when that
                // request ends.
                ExitSubmitOrderDialog dialog = new ExitSubmitOrderDialog(context, 0.8f) {
                    @Override
                    public void onConfirm() {
                        deleteProduct(pShop, pProduct, this);
                        if (isShowing()) {
                            this.dismiss();
                        }
                    }
                };
                dialog.show();
                dialog.setDialogTexts(context.getString(R.string.buy_cart_del_title),
                        context.getString(R.string.buy_cart_edit_cancel), context.getString(R.string.buy_cart_edit_sure));
            }

            @Override
            public void onEditRemark(String cartId, TextView remarkText, int type) {
                EditProductRemarkDialog dialog = new EditProductRemarkDialog(context, 0.8f, cartId, type) {
                    @Override
                    public void onRemarkSubmit(String remark, String cartId, int action) {
                        // Action 0 is the only case that applies the remark: the label changes at
                        // once and the server is told. Any other action only closes the dialog.
                        if (action == 0) {
                            remarkText.setText(remark);
                            updateProductDesc(cartId, remark);
                        }
                        if (isShowing()) {
                            this.dismiss();
                        }
                    }
                };
                dialog.show();
                String remarkValue = remarkText.getText().toString();
                // When there is no remark the label shows the placeholder string, so the
                // placeholder is not copied into the input.
                if (!remarkValue.equals(context.getString(R.string.buy_order_remark))) {
                    dialog.setRemarkText(remarkValue);
                }
                // Clearing these two window flags lets the dialog take focus and raise the soft
                // keyboard for its text input.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        };
    }

    /**
     * Saves a remark on the server without the loading dialog; the caller has already changed the
     * label, and the model's productDesc is updated only on status 200.
     */
    private void updateProductDesc(String cartId, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("cartId", cartId);
        params.put("productDesc", content);
        cartRemarkService.modifyProductDesc(params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(context) {
                    @Override
                    public void onNext(Object result) {
                        showResult((ResponseMessage) result);
                    }
                    public void showResult(ResponseMessage message) {
                        if (message.getStatus() == 200) {
                            for (BuyCart cart :carts) {
                                for (BuyCartProduct product :cart.getProducts()) {
                                    if (cartId.equals(product.getCartId())) {
                                        product.setProductDesc(content);
                                        // The break leaves only the current shop's products; the
                                        // outer loop goes on checking the other shops.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * ================================= 服务端请求更新收藏
     */
    private void addFavorite(String productId) {
        // Favorites one product by ID; a non-null answer shows the success toast, and a null one
        // shows nothing.
        productService.fetchFavoriteProduct(productId).doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                          @Override
                          public void onNext(Object result) {
                              handleFavorite((BuyFavoriteProduct) result);
                          }

                          public void handleFavorite(BuyFavoriteProduct result) {
                              if (result != null) {
                                  ToastUtil.showToast(context, R.string.tip_add_product_favorite, 1300);
                              }
                          }
                      }
                );
    }

    /**
     * ================================= 获取商品选择状态，并改变
     */
    private void onProductSelectChanged(int pShop, int pProduct, boolean checked, BuyCartProductsAdapter adapter) {
        // The tapped product's flag is set first so that the scan below sees it.
        carts.get(pShop).getProducts().get(pProduct).setSelect(checked);
        boolean allSelect = false;
        // The shop counts as selected only if every one of its products is, and the scan stops at
        // the first unselected one. Products [selected, selected, just checked] end true, and an
        // empty product list leaves the flag false.
        for (BuyCartProduct product : carts.get(pShop).getProducts()) {
            if (product.isSelect()) {
                allSelect = true;
            } else {
                allSelect = false;
                break;
            }
        }
        if (allSelect) {
            carts.get(pShop).setSelect(true);
            cartAdapter.updateSelection(true, adapter);
        } else {
            // The shop is unchecked and the adapter refreshed only when the shop was selected
            // before; otherwise nothing about the shop changed.
            if (carts.get(pShop).isSelect()) {
                carts.get(pShop).setSelect(false);
                cartAdapter.updateSelection(false, adapter);
            }
        }
        // This must follow the shop update, because updateSelectAllState reads the shop flags.
        updateSelectAllState();
        refreshTotal();
        // updateSelectAllState can leave the tag false when the box was already unchecked and no
        // change event reset it; setting it true here makes the user's next tap on the box spread
        // to all items.
        selectAllCheckBox.setTag(true);
    }

    private void onShopSelectChanged(int pShop, boolean checked, BuyCartProductsAdapter adapter) {
        // The shop flag is set inside the loop, so a shop with no products keeps its old flag.
        for (int i = 0; i < carts.get(pShop).getProducts().size(); i++) {
            carts.get(pShop).setSelect(checked);
            carts.get(pShop).getProducts().get(i).setSelect(checked);
        }
        refreshTotal();
        updateSelectAllState();
        cartAdapter.updateSelection(true, adapter);
        // Same tag reset as in onProductSelectChanged.
        selectAllCheckBox.setTag(true);
    }

    /**
     * Lets the user type a quantity. The dialog gets the current quantity and the stock, and a
     * confirmed number goes to the server through updateQuantity.
     */
    private void showQuantityDialog(final BuyCartProduct product, final EditText countEditText) {
        EditProductNumDialog numberDialog = new EditProductNumDialog(context,
                product.getProductQty(), product.getProductDetail().getStock()) {
            @Override
            public void onNumberConfirmed(int number) {
                updateQuantity(product.getProductID(), number, countEditText);
            }
        };
        numberDialog.show();
        // The width is three quarters of the screen, multiplied before dividing so the integer
        // math keeps the value: 1080 px gives 1080 * 3 / 4 = 810.
        numberDialog.getWindow().setLayout(screenHelper.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Same flag clearing as in the remark dialog, so its number input can get the keyboard.
        numberDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * ================================= 购买数量逻辑
     */
    private int changeQuantity(BuyCartProduct product, boolean increase, EditText countEditText) {
        // Steps the quantity by one and keeps it within 1..stock; a step out of range is undone
        // with a toast and sends no request. With quantity 5 and stock 5, a plus tap gives 6,
        // which is stepped back to 5.
        int qty = product.getProductQty();
        if (increase) {
            qty++;
        } else {
            qty--;
        }
        if (qty > product.getProductDetail().getStock()) {
            qty--;
            ToastUtil.showToast(context, getString(R.string.buy_cart_stock_less), 1300);
        } else if (qty < 1) {
            qty++;
            ToastUtil.showToast(context, getString(R.string.buy_cart_stock_less_one), 1300);
        } else {
            // Only an in-range value reaches the server; the shown count changes later, in
            // updateQuantity, once the server accepts it.
            updateQuantity(product.getProductID(), qty, countEditText);
        }
        return qty;
    }

    /**
     * ================================= 服务端更新购物车数量
     */
    private void updateQuantity(String productId, int number, EditText countEditText) {
        // The count sent is the product's new total, not a difference, and the product is
        // identified by its product ID under seqId.
        Map<String, Object> params = new HashMap<>();
        params.put("seqId", productId);
        params.put("count", number);

        cartService.addToCart(params).doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object result) {
                        showResult((ResponseMessage) result);
                    }
                    public void showResult(ResponseMessage message) {
                        // The server's message is toasted whatever the status.
                        ToastUtil.showToast(context, message.getMessage(), 1300);
                        if (message.getStatus() == 200) {
                            countEditText.setText(String.valueOf(number));
                            // Every row with this product ID gets the new quantity, not just the
                            // tapped one, because the loop has no break.
                            for (BuyCart cart : carts) {
                                for (BuyCartProduct product : cart.getProducts()) {
                                    if (productId.equals(product.getProductID())) {
                                        product.setProductQty(number);
                                    }
                                }
                            }
                            // Totals and the stored cart count follow the new quantity.
                            refreshTotal();
                        }
                    }
                }
        );
    }

    /**
     * Deletes one cart entry by cart ID and, once the server answers, removes it from carts and
     * from the builder without reloading the cart.
     */
    private void deleteProduct(int pShop, int pProduct, final ExitSubmitOrderDialog dialog) {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        List<String> cartIds = new ArrayList<>();
        cartIds.add(carts.get(pShop).getProducts().get(pProduct).getCartId());
        params.put("cartIds", cartIds);

        cartService.deleteCartItems(params).doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        dialog.dismiss();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object result) {
                        showResult((ResponseMessage) result);
                    }
                    public void showResult(ResponseMessage message) {
                        // pProduct is an int, so this removes by position, using the position the
                        // builder reported when delete was tapped.
                        carts.get(pShop).getProducts().remove(pProduct);
                        // The second argument tells removeBrand whether the shop has no products
                        // left.
                        if (carts.get(pShop).getProducts().size() <= 0) {
                            cartAdapter.removeBrand(pShop, true);
                        } else {
                            cartAdapter.removeBrand(pShop, false);
                        }
                        // An emptied shop stays in carts, so emptiness is judged by counting
                        // products, not shops.
                        if (!hasProducts()) {
                            showEmptyState();
                        }
                        refreshTotal();
                    }
                }
        );
    }

    /**
     * Checks the select-all box only when every shop and every product is selected. At the first
     * unselected shop or product it sets the tag false before unchecking, so the listener leaves
     * the other selections alone, and then returns. With no shops the loop never runs and the box
     * ends up checked.
     */
    private void updateSelectAllState() {
        boolean allSelect = false;

        for (BuyCart cart : carts) {
            if (cart.isSelect()) {
                allSelect = true;
            } else {
                allSelect = false;
                selectAllCheckBox.setTag(false);
                selectAllCheckBox.setChecked(allSelect);
                return;
            }
            for (BuyCartProduct product : cart.getProducts()) {
                if (product.isSelect()) {
                    allSelect = true;
                } else {
                    allSelect = false;
                    selectAllCheckBox.setTag(false);
                    selectAllCheckBox.setChecked(allSelect);
                    return;
                }
            }
        }
        selectAllCheckBox.setTag(true);
        selectAllCheckBox.setChecked(true);
    }

    /**
     * Sums over all products: cartCount counts units in the cart, cartSelected counts selected
     * units, and total adds quantity times price for the selected ones. With A at quantity 2 and
     * price 10.5 selected, and B at quantity 1 and price 3 not selected, the total is 21.00, the
     * checkout label ends in (2) and the stored count is 3.
     */
    private void refreshTotal() {
        float total = 0;
        int cartCount = 0;
        int cartSelected = 0;
        // The pattern gives two decimals and at least one integer digit, so an empty selection
        // reads 0.00.
        DecimalFormat format = new DecimalFormat("#0.00");

        if (null != carts && carts.size() > 0) {
            for (BuyCart cart : carts) {
                for (BuyCartProduct product : cart.getProducts()) {
                    cartCount += product.getProductQty();
                    if (product.isSelect()) {
                        cartSelected += product.getProductQty();
                        double price = product.getProductPrice();
                        // The compound assignment narrows the double product back to float.
                        total += product.getProductQty() * price;
                    }
                }
            }
        }
        totalPriceView.setText(format.format(total) + context.getString(R.string.rmb));
        checkButton.setText(getString(R.string.buy_cart_go_check) + "(" + cartSelected + ")");
        // The count is saved before updateCartCount reads it back for the badge.
        saveCartCount(cartCount);
        updateCartCount();
    }

    /**
     * Reports whether any product is selected and shows a toast when none is; the scan runs to the
     * end without stopping early.
     */
    private boolean hasSelectedProduct() {
        boolean hasSelected = false;
        for (BuyCart cart : carts) {
            for (BuyCartProduct product : cart.getProducts()) {
                if (product.isSelect()) {
                    hasSelected = true;
                }
            }
        }
        if (!hasSelected) {
            ToastUtil.showToast(context, getString(R.string.buy_cart_select_check_product), 1300);
        }
        return hasSelected;
    }

    /**
     * The order screen gets the selected shops and products as one JSON string under cartProducts.
     */
    private void submitOrder() {
        if (hasSelectedProduct()) {
            Intent intent = new Intent(context, OrderSubmitActivity.class);
            intent.putExtra("cartProducts", buildSelectedProductsJson());
            startActivity(intent);
        }
    }

    /**
     * Keeps only shops with at least one selected product, and only their selected products. Shop
     * 1 with A selected and B not, plus shop 2 with nothing selected, serializes as a list holding
     * shop 1 with A alone.
     */
    private String buildSelectedProductsJson() {
        Gson gson = new Gson();
        List<BuyCart> cartsJson = new ArrayList<>();

        for (BuyCart cart : carts) {
            List<BuyCartProduct> products = new ArrayList<>();
            for (BuyCartProduct product : cart.getProducts()) {
                if (product.isSelect()) {
                    products.add(product);
                }
            }
            if (products.size() > 0) {
                // These BuyCart objects are the ones in carts, so after this call carts itself
                // holds only the selected products until loadCart replaces the list.
                cart.getProducts().clear();
                cart.setProducts(products);
                cartsJson.add(cart);
            }
        }
        return gson.toJson(cartsJson);
    }

    /**
     * Stores the count as text under cartCount in the ezg_cart_num preferences; commit writes
     * synchronously, so updateCartCount can read the value straight after.
     */
    private void saveCartCount(int count) {
        cartPrefs = context.getSharedPreferences("ezg_cart_num", Activity.MODE_PRIVATE);
        if (null != cartPrefs) {
            SharedPreferences.Editor cartEdit = cartPrefs.edit();
            cartEdit.putString("cartCount", String.valueOf(count));
            cartEdit.commit();
        }
    }

    /**
     * True as soon as any shop still has a product; shops emptied by a single delete stay in
     * carts, so a list of only empty shops counts as having no products.
     */
    private boolean hasProducts() {
        boolean hasProduct = false;
        for (BuyCart cart : carts) {
            if (cart.getProducts().size() > 0) {
                hasProduct = true;
                break;
            }
        }
        return hasProduct;
    }
}
