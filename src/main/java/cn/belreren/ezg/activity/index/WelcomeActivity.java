/*
 * Shows a swipeable welcome banner of five drawables, then moves on to LoginActivity. setupBanner
 * gives the static imageResIds list to the ConvenientBanner together with a creator of
 * BannerImageHolder, which makes an ImageView for a page and sets its image by resource id.
 * Reaching the last page or tapping the login text calls goToLogin, which starts LoginActivity and
 * finishes this screen.
 */
package cn.belreren.ezg.activity.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belreren.ezg.R;
import cn.belreren.ezg.activity.BaseActivity;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 迎新界面
 */

public class WelcomeActivity extends BaseActivity {
    @BindView(R.id.cb_welcome)
    ConvenientBanner welcomeImages;
    @BindView(R.id.tv_welcome_login)
    TextView welcomeLogin;
    private Context context;
    /**
     * Five drawables in display order; the last index, size() - 1 = 4, is the page that triggers
     * the switch to login.
     */
    private static final List<Integer> imageResIds = new ArrayList<>();

    static {
        imageResIds.add(R.drawable.welcome_index_1);
        imageResIds.add(R.drawable.welcome_index_2);
        imageResIds.add(R.drawable.welcome_index_3);
        imageResIds.add(R.drawable.welcome_index_4);
        imageResIds.add(R.drawable.welcome_index_5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        context = this;
        setupBanner();
    }

    /**
     * Each page gets a new BannerImageHolder from the creator; the indicator uses the two
     * drawables for unselected and selected pages, aligned to the parent's right, and only
     * onPageSelected reacts to paging.
     */
    private void setupBanner() {
        //创建ConvenientBanner
        welcomeImages.setPages(new CBViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, imageResIds)
                .setPageIndicator(new int[] {R.drawable.icon_indicator_default, R.drawable.icon_indicator_select})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnPageChangeListener(
                        new ViewPager.OnPageChangeListener() {

                            // Required by the interface; scroll progress is not used.
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Selecting index 4, the fifth and last page, moves to login at
                                // once, without a tap.
                                if (position == imageResIds.size() - 1) {
                                    goToLogin();
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
    }

    @OnClick({R.id.tv_welcome_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_welcome_login:
                goToLogin();
                break;
        }
    }

    private void goToLogin() {
        // Finishing here keeps the welcome screen out of the back stack behind LoginActivity.
        startActivity(new Intent(context, LoginActivity.class));
        finish();
    }


    /**
     * Each holder keeps the ImageView created in createView(Context) and sets its image in
     * UpdateUI(Context, int, Integer), so one holder serves exactly one view.
     */
    class BannerImageHolder implements Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(layoutParams);
            // FIT_XY stretches the drawable to the view's bounds regardless of its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            // data is the imageResIds entry for the page; this needs createView to have run first,
            // since that is where imageView is set.
            imageView.setImageResource(data);
        }
    }
}
