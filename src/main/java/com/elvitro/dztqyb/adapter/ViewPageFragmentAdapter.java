/*
 * Supplies fragments and optional titles to a ViewPager from caller-owned lists of equal length.
 * Pages that are not current stay at most STARTED.
 */
package com.elvitro.dztqyb.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment 页面；titles 可以为 null。只有当前页面进入 resumed 状态。
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public ViewPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // With this behaviour only the visible fragment reaches onResume, so per-page work placed
        // there runs only when a page is shown.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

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
        // A null titles list gives every page a null title; otherwise titles needs an entry for
        // each fragment index.
        return titles == null ? null : titles.get(position);
    }
}
