/*
 * A paged banner dialog that shows dataList items in a ViewPager with a row of dot indicators, a
 * close button and a checkbox the caller reads through isShowChecked. onCreate sizes the window
 * from width and height ratios of the screen and fits the pager between the close icon and the dot
 * row. setupPager then wires the adapter, the page listener and the dots. Banner clicks reach the
 * subclass through onPageItemClick.
 */
package cn.belreren.ezg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.belreren.ezg.R;
import cn.belreren.ezg.adapter.other.HomeBannerPagerAdapter;
import cn.belreren.ezg.models.buy.BuySubData;
import cn.belreren.ezg.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeDialog extends AlertDialog {

    private Context context;
    private AppUtils screenScaler;
    private float widthRatio;
    private float heightRatio;
    private List<BuySubData> dataList;
    private HomeBannerPagerAdapter bannerAdapter;
    /**
     * Dot indicators in the same order as dataList, filled by setupPager and read by the page
     * listener.
     */
    private List<View> dotViews;

    @BindView(R.id.iv_home_dialog_close)
    ImageView homeDialogClose;
    @BindView(R.id.vp_home_dialog)
    ViewPager homeDialogViewPage;
    @BindView(R.id.ll_image_size)
    LinearLayout imageSize;
    @BindView(R.id.cb_home_dialog)
    CheckBox isShow;

    public HomeDialog(Context context, float widthRatio, float heightRatio, List<BuySubData> dataList) {
        super(context);
        this.context = context;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.dataList = dataList;
        screenScaler = new AppUtils(this.context, 1.0F);
        dotViews = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_home_dialog);
        ButterKnife.bind(this);
        // Example: a 1080×1920 screen with ratios of 0.8 and 0.6 gives an 864×1152 window.
        int dialogWidth = (int) (screenScaler.getScreenWidth() * widthRatio),
                dialogHeight = (int) (screenScaler.getScreenHeight() * heightRatio);
        getWindow().setLayout(dialogWidth, dialogHeight);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The pager takes 85% of the dialog width (734 px for an 864 px dialog) and is placed
        // between the close icon and the dot row.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (dialogWidth * 0.85), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.iv_home_dialog_close);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.ll_image_size);

        homeDialogViewPage.setLayoutParams(params);
        // This must follow ButterKnife.bind, since setupPager uses the bound pager, close icon and
        // dot container.
        setupPager();
    }

    private void setupPager() {
        // The anonymous adapter forwards banner clicks to the dialog's abstract onPageItemClick.
        bannerAdapter = new HomeBannerPagerAdapter(context, dataList) {
            @Override
            public void onBannerClick(BuySubData data) {
                onPageItemClick(data);
            }
        };
        homeDialogViewPage.setAdapter(bannerAdapter);
        homeDialogViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Highlights only the dot whose index equals the selected page and resets all the
                // others. A position beyond the dot count leaves every dot unselected.
                for (int i = 0; i < dotViews.size(); i++) {
                    if (i == position) {
                        dotViews.get(i).setBackgroundResource(R.drawable.shape_circle_select);
                    } else {
                        dotViews.get(i).setBackgroundResource(R.drawable.shape_circle);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        homeDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Builds one 10 dp square dot per data item, with an 8 dp gap to its right. The first dot
        // starts selected to match the pager's initial page, and an empty list adds no dots.
        for (int i = 0; i < dataList.size(); i++) {
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
                    AppUtils.dp2px(context, 10.0F), AppUtils.dp2px(context, 10.0F));
            dotParams.gravity = Gravity.CENTER;
            dotParams.setMargins(0, 0, AppUtils.dp2px(context, 8.0F), 0);
            View dotView = new View(context);
            dotView.setLayoutParams(dotParams);
            if (i == 0) {
                dotView.setBackgroundResource(R.drawable.shape_circle_select);
            } else {
                dotView.setBackgroundResource(R.drawable.shape_circle);
            }
            imageSize.addView(dotView);
            dotViews.add(dotView);
        }

    }

    /**
     * The checkbox is bound in onCreate, so call this after the dialog has been shown.
     */
    public boolean isShowChecked() {
        return isShow.isChecked();
    }

    public abstract void onPageItemClick(BuySubData data);

}
