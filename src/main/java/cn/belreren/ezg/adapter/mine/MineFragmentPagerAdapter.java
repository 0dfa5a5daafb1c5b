/*
 * Serves a fixed list of fragments to a pager, one page per list entry.
 */
package cn.belreren.ezg.adapter.mine;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MineFragmentPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * Kept by reference, so the page count and pages follow the caller's list; it must be
     * non-null.
     */
    private List<Fragment> fragments;

    public MineFragmentPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position maps straight to the list index, so page 0 is fragments.get(0).
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


}
