/*
 * Shows ranked products grouped by category. The intent extra "subset" is parsed as JSON into
 * category nodes, and each node gets one tab. The first node's products load when the screen
 * opens. Choosing a tab, or a tag in the drop-down popup, passes that node's index to
 * loadProducts. That method turns the node's "id" parameter into "typeId", fetches the ranking and
 * puts either a product list or an empty-state view into the content area. List indexes in
 * classifyNodes must match the tab tags and popup tag positions, and item clicks read the products
 * field by position.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.activity.HomeActivity;
import cn.belreren.ezg.adapter.buy.BuyHotProductAdapter;
import cn.belreren.ezg.api.ProductApi;
import cn.belreren.ezg.models.buy.BuyProduct;
import cn.belreren.ezg.models.filter.ClassifyNode;
import cn.belreren.ezg.network.RetrofitManager;
import cn.belreren.ezg.net.rx.DialogSubscriber;
import cn.belreren.ezg.net.rx.ProgressDialogAction;
import cn.belreren.ezg.utils.AppUtils;
import cn.belreren.ezg.widget.ExitSubmitOrderDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;

public class BuyHotProductRankActivity extends BaseActivity {

    private Context context;

    private ProgressDialogAction loadingAction;

    private ProductApi      productApi;
    /**
     * The order of this list sets each node's index, which tabs store as their tag and the popup
     * uses as the tag position.
     */
    private List<ClassifyNode> classifyNodes;
    @BindView(R.id.tl_buy_hot_product_type)
    TabLayout hotProductType;
    @BindView(R.id.ll_hot_product_main)
    LinearLayout hotProductMain;
    @BindView(R.id.toolbar_buy_hot_product)
    Toolbar toolbar;
    @BindView(R.id.buy_hot_product_ll)
    LinearLayout buyHotProductLl;
    @BindView(R.id.tv_buy_product_all_type)
    TextView buyProductAllType;
    /**
     * Replaced only when a fetch returns a non-empty list, so it always matches the adapter of the
     * ListView currently shown.
     */
    private List<BuyProduct> products;
    private BuyHotProductAdapter buyHotProductAdapter;
    private ListView hotProductList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_rank);
        ButterKnife.bind(this);
        this.context = this;
        loadingAction = new ProgressDialogAction(context);
        productApi = new RetrofitManager().createService(ProductApi.class);
        Gson gson = new Gson();
        String typeString = getIntent().getStringExtra("subset");
        // The extra must be a JSON array of category nodes, and later steps index into it from 0.
        classifyNodes = gson.fromJson(typeString, new TypeToken<List<ClassifyNode>>() {
        }.getType());
        initViews();
    }

    private void initViews() {
        initToolbar();
        initTabs();
        // Index 0 is loaded explicitly because the tab listener is attached only after all tabs
        // are added. Adding the first tab selects it without calling any listener, so without this
        // call no products would load.
        loadProducts(0);
    }

    private void loadProducts(int position) {
        Map<String, Object> searchParams = new HashMap<>();
        // This rewrites the node's own map, not a copy. Breaking right after the remove/put stops
        // iteration before the modified map is iterated again. Later loads of the same node find
        // "typeId" and no "id", so the rewrite happens once. For example, {id: "12", sort:
        // "sales"} becomes {sort: "sales", typeId: "12"}.
        for (Map.Entry<String, String> entry : classifyNodes.get(position).getRankParams().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            //把 id 改为 typeId；
            if (key.equals("id")) {
                classifyNodes.get(position).getRankParams().remove(key);
                classifyNodes.get(position).getRankParams().put("typeId", value);
                break;
            }
        }
        // The request gets its own map, built from the node's parameters after the rewrite.
        searchParams.putAll(classifyNodes.get(position).getRankParams());
        // The progress dialog opens on subscribe. Subscribing and observing on the main thread
        // keeps both the dialog action and the view updates on the UI thread.
        productApi.fetchRankedProducts(searchParams)
                .doOnSubscribe(loadingAction)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogSubscriber(loadingAction, context) {
                    @Override
                    public void onNext(Object o) {
                        // The emitted value is cast without a check, so the API must emit a list
                        // of BuyProduct.
                        handleProducts((List<BuyProduct>)o);
                    }

                    public void handleProducts(List<BuyProduct> products) {
                        // A null or empty result shows the empty view and leaves the previous
                        // products field as it was.
                        if (products != null && products.size() > 0) {
                            BuyHotProductRankActivity.this.products = products;
                            showProductList();
                        } else {
                            showEmptyView();
                        }

                    }
                });
    }

    /**
     * 默认布局(没有数据时显示)；
     */
    private void showEmptyView() {
        // Clearing first keeps only one child, either the list or the tip, in the content area.
        hotProductMain.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, AppUtils.dpToPx(context, 50), 0, 0);

        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_no_order_tips, null);
        rootView.setLayoutParams(layoutParams);

        TextView tipText = (TextView) rootView.findViewById(R.id.tv_order_no_tip1);

        Button goOtherPage = (Button) rootView.findViewById(R.id.btn_orderno_other);
        goOtherPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the home screen with the "buy" section selected and closes this screen.
                Intent intent = new Intent(context, HomeActivity.class);
                intent.putExtra("home_type", "buy");
                startActivity(intent);
                finish();
            }
        });
        tipText.setText("暂无数据");
        hotProductMain.addView(rootView);

    }

    private void showProductList() {
        hotProductMain.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, AppUtils.dpToPx(context, 10), 0, 0);

        // Each successful load builds a fresh ListView and adapter instead of updating the old
        // ones.
        hotProductList = new ListView(context);
        hotProductList.setDividerHeight(AppUtils.dpToPx(context, 1));

        buyHotProductAdapter = new BuyHotProductAdapter(context, products);
        hotProductList.setAdapter(buyHotProductAdapter);
        hotProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item counts as unavailable when ezgStatus is anything other than exactly 1,
                // including null, or when stock is 0. For example, status 1 with stock 0 shows the
                // dialog, and status 1 with stock 3 opens the detail screen.
                if ((products.get(position).getEzgStatus() == null || products.get(position).getEzgStatus() != 1) || products.get(position).getStock() == 0) {
                    // onConfirm is left empty; both buttons are handled by the result listener
                    // below.
                    final ExitSubmitOrderDialog dialog = new ExitSubmitOrderDialog(context, 0.8f) {
                        @Override
                        public void onConfirm() {
                        }
                    };
                    dialog.show();
                    dialog.setDialogTexts("该商品已下架/无货", "前往首页", "确定");
                    dialog.setResultListener(new ExitSubmitOrderDialog.OnExitResultListener() {
                        @Override
                        public void onResult(int result) {
                            // Result 0 opens the home screen but keeps this activity open. Result
                            // 1 only closes the dialog.
                            switch (result) {
                                case 0:
                                    dialog.dismiss();
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    context.startActivity(intent);
                                    break;
                                case 1:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    // The product's seqid is passed as "productId", and this screen finishes
                    // behind the detail screen.
                    Intent intent = new Intent(context, BuyProductDetailActivity.class);
                    intent.putExtra("productId", products.get(position).getSeqid());
                    startActivity(intent);
                    finish();
                }
            }
        });
        hotProductMain.addView(hotProductList);
    }

    private void initTabs() {
        // Each tab's tag holds its index in classifyNodes, so the listener can map a tab back to
        // its node.
        int index = 0;
        for (ClassifyNode node : classifyNodes) {
            hotProductType.addTab(hotProductType.newTab()
                    .setText(node.getName())
                    .setTag(Integer.valueOf(index)));
            index++;
        }
        hotProductType.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is unboxed back to the node index set in the loop above.
                int position = (int) tab.getTag();
                loadProducts(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        // Hides the default action bar title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @OnClick(R.id.tv_buy_product_all_type)
    public void onClick() {
        // Opens a full-width popup below the toolbar that lists every category as a tag.
        final View popupView = getLayoutInflater().inflate(R.layout.layout_hot_type, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView showSizeTv = (TextView) popupView.findViewById(R.id.tv_hot_type_size);
        TagFlowLayout tagFlowLayout = (TagFlowLayout) popupView.findViewById(R.id.id_flowlayout);
        View close = popupView.findViewById(R.id.tv_hot_type_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Fills the count placeholder in the string resource with the number of categories.
        showSizeTv.setText(String.format(context.getString(R.string.buy_hot_type_size), classifyNodes.size()));
        tagFlowLayout.setAdapter(new TagAdapter<ClassifyNode>(classifyNodes) {
            @Override
            public View getView(FlowLayout parent, int position, ClassifyNode node) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flowlayout, parent, false);
                tv.setText(node.getName());
                return tv;
            }
        });
        //Tag 点击事件
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Loads the chosen node and then selects its tab so the tab strip shows the same
                // category as the list.
                loadProducts(position);
                hotProductType.getTabAt(position).select();
                popupWindow.dismiss();
                // Returning true marks the tag click as handled.
                return true;
            }
        });
        // The bar hidden before showing is restored on every dismissal: the close button, a tag
        // click, or any other dismiss.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                buyHotProductLl.setVisibility(View.VISIBLE);
            }
        });


        // Hidden while the popup is open and shown again by the dismiss listener above.
        buyHotProductLl.setVisibility(View.INVISIBLE);
        popupWindow.showAsDropDown(toolbar);
    }
}
