/*
 * Shows one banner page per BuySubData, loading its picture and passing taps back to a subclass
 * through onBannerClick. The pager calls instantiateItem and destroyItem, and each page object is
 * the inflated view itself, so isViewFromObject compares by identity.
 */
package cn.belreren.ezg.adapter.other;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belreren.ezg.R;
import cn.belreren.ezg.glide.ImageLoader;
import cn.belreren.ezg.models.buy.BuySubData;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeBannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<View> views;
    private List<BuySubData> buySubDatas;

    public HomeBannerPagerAdapter(Context context, List<BuySubData> buySubDatas) {
        this.context = context;
        this.buySubDatas = buySubDatas;
        views = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the page count, with no looping.
        return buySubDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View onePageView = LayoutInflater.from(context).inflate(R.layout.item_home_page_first, null);
        views.add(onePageView);
        container.addView(onePageView, 0);
        ImageView dialogImage = (ImageView) onePageView.findViewById(R.id.iv_home_dialog_first_page);
        ImageLoader.loadImage(buySubDatas.get(position).getPicUri(), dialogImage);
        // position is final so the listener can capture it; a tap on page 2 reports
        // buySubDatas.get(2) as the list holds it at tap time.
        dialogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClick(buySubDatas.get(position));
            }
        });

        return onePageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the very view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    public abstract void onBannerClick(BuySubData buySubData);

}
