/*
 * Shows a product's introduction images as zoomable full pages inside a popup window; a tap on any
 * image dismisses that popup.
 */
package cn.belreren.ezg.adapter.other;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuyProductIntroduce;

import com.bm.library.PhotoView;

import java.util.List;

public class ProductImagePagerAdapter extends PagerAdapter {

    /**
     * Held by reference; its size is the page count and its entries give the image paths.
     */
    private List<BuyProductIntroduce> products;
    private Context context;
    private PopupWindow popupWindow;

    public ProductImagePagerAdapter(Context context, List<BuyProductIntroduce> products, PopupWindow popupWindow) {
        this.products = products;
        this.context = context;
        this.popupWindow = popupWindow;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new PhotoView is built for every page requested rather than reused.
        PhotoView photoView = new PhotoView(context);
        // Turns on PhotoView's zoom gestures for this page.
        photoView.enable();
        ImageLoader.loadImage(products.get(position).getPath(), photoView);
        container.addView(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every page shares the same popup, so closing from any page closes the whole
                // viewer.
                popupWindow.dismiss();
            }
        });
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
