/*
 * Pages through a list of views endlessly, reusing them in a cycle.
 */
package cn.belreren.ezg.adapter.mine;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MineViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public MineViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE lets the pager keep scrolling, while the real view is picked
        // by position modulo the list size.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three views, position 7 gives 7 % 3 = 1, the second view; the list must not be
        // empty, since % 0 throws ArithmeticException.
        container.addView(views.get(position % views.size()));
        return views.get(position % views.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position % views.size()));

    }

}
