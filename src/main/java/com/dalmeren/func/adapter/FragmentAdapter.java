/*
 * Pager adapter over a given list of pages. Each position indexes straight into the list to get
 * the page, the page count and the tab title from that page's getTitle.
 */
package com.dalmeren.func.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalmeren.func.BaseFragment;

import java.util.List;

/**
 * ViewPager的页面适配器，标题取自各页面的 getTitle()
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
        // The title comes from the page object itself; position must be inside the list.
        return fragments.get(position).getTitle();
    }
}
