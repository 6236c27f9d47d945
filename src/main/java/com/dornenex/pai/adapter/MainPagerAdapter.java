/*
 * Fragment pager adapter that serves pages straight from a public array, so the page count and
 * order are exactly those of the array. The array must be assigned before the pager asks for a
 * count.
 */
package com.dornenex.pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 功能页面适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Null until a caller assigns it; getCount and getItem dereference it without a check.
     */
    public Fragment[] fragments;

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    /**
     * Protected, so the adapter is created from a subclass or from this package.
     */
    protected MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
