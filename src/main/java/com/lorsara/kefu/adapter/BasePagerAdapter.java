/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment in list order, with
 * optional tab titles from a parallel list.
 */
package com.lorsara.kefu.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, with tab titles when titles is not null. Only the page shown is resumed.
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public BasePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        // Off-screen pages stop at STARTED under this behavior, and BaseLazyLoadFragment relies on
        // that to hold back onFragmentFirst.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-null titles list must be at least as long as fragments. Otherwise get throws
        // IndexOutOfBoundsException for the later pages.
        return titles == null ? null : titles.get(position);
    }
}
