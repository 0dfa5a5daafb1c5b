/*
 * Static helpers that open full-screen, focusable PopupWindow image viewers anchored to a given
 * view. showImageDetail pages through a list of introduce items, starting at the one whose id
 * matches, and keeps an "n/total" label in step with the pager. Its download button recovers the
 * current index from that label. showImage shows a single zoomable image with its own download
 * button. Both store the new popup in one static field, and the dismiss handlers read that field
 * when they run, so they close whichever popup was opened most recently.
 */
package cn.belreren.ezg.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.adapter.other.ProductImagePagerAdapter;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyProductIntroduce;
import cn.belreren.ezg.utils.ImageSaver;

import com.bm.library.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImagePopup {
    //背景颜色集合
    private static List<Integer> colors = new ArrayList<>();
    /**
     * Holds only the most recently created popup and is overwritten by each show call.
     */
    private static PopupWindow popupWindow;

    //添加背景颜色
    static {
        colors.add(Color.BLACK);
        colors.add(Color.GRAY);
        colors.add(Color.WHITE);
    }

    public static void showImageDetail(final Context context, final List<BuyProductIntroduce> introduces, final String introduceId, View screenView) {
        // 初始化内容视图
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_up_image, null, false);

        // The fourth argument makes the popup focusable, so it receives key events such as back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置点击空白处是否消失,要先设置焦点和背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        //设置图片viewpager
        final CustomViewPager viewPager = (CustomViewPager) contentView.findViewById(R.id.vp_product_images_detail);
        // viewpager图片下标
        final TextView textView = ((TextView) contentView.findViewById(R.id.tv_product_image_index));
        // Despite the tv_ id, this view is cast to ImageView and acts as the save button for the
        // current page.
        final ImageView imageView = (ImageView) contentView.findViewById(R.id.tv_product_download);

        // 查找当前图片的下标，未找到时为列表长度
        int position = 0;
        // For example, with ids [a, b, c] and introduceId "b", the loop stops at position 1, so
        // the label reads "2/3".
        for (BuyProductIntroduce introduce : introduces) {
            if (introduce.getGIntroduceId().equals(introduceId)) {
                break;
            }
            position++;
        }
        textView.setText(String.format("%s/%s", position + 1, introduces.size()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textView.getText().toString();
                // The label doubles as the current index. From "2/3" the text before the slash is
                // "2", which gives index 1. onPageSelected keeps the label current as pages
                // change.
                int index = Integer.parseInt(text.substring(0, text.indexOf("/"))) - 1;

                new ImageSaver(context).saveImage(introduces.get(index).getPath());
            }
        });
        // The adapter receives the popup just created, read from the static field at this moment.
        final ProductImagePagerAdapter adapter = new ProductImagePagerAdapter(context
                , introduces, popupWindow);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the pager's zero-based position with a one-based display, so page 0 of 3
                // reads "1/3".
                textView.setText(String.format("%s/%s", position + 1, introduces.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only taps on the root itself dismiss. Children that handle their own clicks, such as the
        // save button, do not reach this.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Called after the adapter and listener are set. Starting at page 0 does not fire
        // onPageSelected, which is why the label was already set above.
        viewPager.setCurrentItem(position);
        //显示
        popupWindow.showAsDropDown(screenView);
    }

    /**
     * Opens a single image from imagePath in a zoomable PhotoView. A tap on the image closes the
     * popup, and the download view saves the same path.
     */
    public static void showImage(final Context context, final String imagePath, View screenView) {
        // 初始化内容视图
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_image, null, false);
        // 设置要显示的视图

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置可获取焦点
        popupWindow.setFocusable(true);
        // 设置点击空白处是否消失,要先设置焦点和背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        //图片预览控件
        PhotoView photoView = (PhotoView) contentView.findViewById(R.id.pv_product_image);
        // Turns on PhotoView's zoom handling, which is otherwise off.
        photoView.enable();
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_product_download);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImageSaver(context).saveImage(imagePath);
            }
        });
        ImageLoader.loadImage(imagePath, photoView);
        // The tap handler dismisses through the static field, which refers to this popup unless
        // another one was opened afterwards.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //显示
        popupWindow.showAsDropDown(screenView);
    }
}
