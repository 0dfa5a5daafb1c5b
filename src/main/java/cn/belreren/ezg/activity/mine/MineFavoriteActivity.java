/*
 * Shows favorite products and favorite shops as two ViewPager pages under two tabs. The
 * "selectStatus" extra (default 0) picks the starting page. The pager updates the tabs through
 * TabLayoutOnPageChangeListener, and a tab listener moves the pager using the page index stored in
 * each tab's tag.
 */
package cn.belreren.ezg.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;
import cn.belreren.ezg.adapter.mine.MineFragmentPagerAdapter;
import cn.belreren.ezg.fragment.MineFavoriteProductFragment;
import cn.belreren.ezg.fragment.MineFavoriteShopFragment;

import java.util.ArrayList;
import java.util.List;

public class MineFavoriteActivity extends BaseActivity {

    @BindView(R.id.tl_mine_favorite)
    TabLayout mineFavoriteTabLayout;
    @BindView(R.id.vp_mine_favorite_content)
    ViewPager mineFavoriteContent;
    @BindView(R.id.toolbar_mine_favorite)
    Toolbar toolbar;

    /**
     * Must be 0 or 1. Any other value makes getTabAt return null, and the select() call after it
     * then fails.
     */
    private int selectedIndex;
    private List<Fragment> fragments;
    private MineFavoriteProductFragment productFragment;
    private MineFavoriteShopFragment shopFragment;
    private MineFragmentPagerAdapter pagerAdapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_favorite);
        context = this;
        ButterKnife.bind(this);
        selectedIndex = getIntent().getIntExtra("selectStatus", 0);

        initViews();
    }

    private void initViews() {
        setupToolbar();
        fragments = new ArrayList<>();
        productFragment = new MineFavoriteProductFragment();
        shopFragment = new MineFavoriteShopFragment();
        // The list order sets the page indices: products at 0 and shops at 1, matching the tab
        // tags below.
        fragments.add(productFragment);
        fragments.add(shopFragment);

        // the tab tag holds the page index
        mineFavoriteTabLayout.addTab(mineFavoriteTabLayout.newTab().setText(R.string.buy_product_nav_shop)
                .setTag(0));
        mineFavoriteTabLayout.addTab(mineFavoriteTabLayout.newTab().setText(R.string.mine_favorite_store)
                .setTag(1));

        pagerAdapter = new MineFragmentPagerAdapter(getSupportFragmentManager(),context,fragments);

        mineFavoriteContent.setAdapter(pagerAdapter);
        // a swipe between the pages selects the page's tab
        mineFavoriteContent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mineFavoriteTabLayout));
        mineFavoriteContent.setCurrentItem(selectedIndex);
        mineFavoriteTabLayout.getTabAt(selectedIndex).select();

        // This is attached after the starting tab is selected, so that initial selection does not
        // pass through it.
        mineFavoriteTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag was stored as an Integer, and the cast unboxes it back to the page
                // index.
                int idx = (int) tab.getTag();
                mineFavoriteContent.setCurrentItem(idx);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
