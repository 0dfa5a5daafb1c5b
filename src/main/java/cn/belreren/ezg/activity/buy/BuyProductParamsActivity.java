/*
 * Shows three product parameter images in a swipeable pager, with three tabs (W, H, D) kept in
 * step with the page. Tapping a tab runs onClick, which moves the pager and colours that tab blue
 * and the other two gray. Swiping runs onPageSelected, which calls performClick on the matching
 * tab, so the same onClick path sets the colours. The starting tab comes from the integer "status"
 * intent extra, which onCreate reads before initPager, since initPager clicks the tab for that
 * value.
 */
package cn.belreren.ezg.activity.buy;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.adapter.buy.HomePageFirstPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BuyProductParamsActivity extends BaseActivity {

    private Context context;
    private HomePageFirstPagerAdapter adapter;

    @BindView(R.id.tv_product_W)
    TextView productW;
    @BindView(R.id.tv_product_H)
    TextView productH;
    @BindView(R.id.tv_product_D)
    TextView productD;
    @BindView(R.id.vp_product_params)
    ViewPager productParams;
    @BindView(R.id.toolbar_product_params)
    Toolbar toolbar;

    /**
     * Static, so it is filled once per class load and shared by every instance. List order fixes
     * the page order: index 0, 1 and 2 pair with the W, H and D tabs in onClick.
     */
    private static List<Integer> productParamImages = new ArrayList<>();
    static {
        productParamImages.add(R.drawable.bibeng_front);
        productParamImages.add(R.drawable.cedeng_side);
        productParamImages.add(R.drawable.diaodeng_front);
    }

    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_params);
        ButterKnife.bind(this);
        context = this;
        // Defaults to 0, the W tab, when the extra is absent. Any value other than 0, 1 or 2
        // leaves the pager on page 0 with no tab coloured.
        status = getIntent().getIntExtra("status", 0);
        initPager();
    }

    private void initPager() {
        setupToolbar();
        adapter = new HomePageFirstPagerAdapter(context, productParamImages);
        productParams.setAdapter(adapter);
        productParams.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Routing through performClick keeps the colour logic in one place; the click's
                // setCurrentItem then targets the page that is already selected.
                switch (position) {
                    case 0:
                        productW.performClick();
                        break;
                    case 1:
                        productH.performClick();
                        break;
                    case 2:
                        productD.performClick();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the adapter is set, so setCurrentItem in onClick has pages to move to.
        switch (status) {
            case 0:
                productW.performClick();
                break;
            case 1:
                productH.performClick();
                break;
            case 2:
                productD.performClick();
                break;
            default:
                break;
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // Hides the activity title; the navigation icon below closes the screen.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each branch sets all three backgrounds, so exactly one tab is blue after any tab click.
     */
    @OnClick({R.id.tv_product_W, R.id.tv_product_H, R.id.tv_product_D})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_product_W:
                productParams.setCurrentItem(0);
                productW.setBackgroundColor(Color.parseColor("#3A5899"));
                productH.setBackgroundColor(Color.GRAY);
                productD.setBackgroundColor(Color.GRAY);
                break;
            case R.id.tv_product_H:
                productParams.setCurrentItem(1);
                productW.setBackgroundColor(Color.GRAY);
                productH.setBackgroundColor(Color.parseColor("#3A5899"));
                productD.setBackgroundColor(Color.GRAY);
                break;
            case R.id.tv_product_D:
                productParams.setCurrentItem(2);
                productW.setBackgroundColor(Color.GRAY);
                productH.setBackgroundColor(Color.GRAY);
                productD.setBackgroundColor(Color.parseColor("#3A5899"));
                break;
            default:
                break;
        }
    }
}
