/*
 * ViewPager adapter that shows one page per drawable resource id, each page an inflated layout
 * whose ImageView holds that drawable. instantiateItem creates pages as they are needed and
 * destroyItem removes them. The views list follows the pages that currently exist.
 */
package cn.belreren.ezg.adapter.buy;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.belreren.ezg.R;

import java.util.ArrayList;
import java.util.List;

public class HomePageFirstPagerAdapter extends PagerAdapter {
    private Context context;

    private List<View> views;

    private List<Integer> imageIds;

    public HomePageFirstPagerAdapter(Context context, List<Integer> imageIds) {
        super();
        this.context = context;
        this.imageIds = imageIds;
        views = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // One page per id. Each id must be a valid drawable resource, or ContextCompat.getDrawable
        // throws when the page is built.
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a simple identity check
        // matches a view to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_page_first, null);
        // Every created page is appended here; destroyItem removes the page it is given from the
        // container and from here.
        views.add(view);
        container.addView(view, 0);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_home_dialog_first_page);
        imageView.setImageDrawable(ContextCompat.getDrawable(context, imageIds.get(position)));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The same object that was added in instantiateItem is removed here, so the list only
        // holds pages that still exist.
        views.remove(object);
    }
}
