/*
 * Gives a view pager a fixed list of CarDelegate fragments and their tab titles, matched by
 * position.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate.base.CarDelegate;

import java.util.List;

/**
 * 我的班次的三个页签（待出行、行程中、已完成），每页一个订单列表
 */
public class OrderListAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed in; the pages and the count follow this list.
     */
    private List<CarDelegate> mFragments;
    private String[] titles;

    public OrderListAdapter(FragmentManager fm, List<CarDelegate> fragments, String[] titles) {
        super(fm);
        this.mFragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the fragment manager has no fragment stored for this position yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as there are fragments, or this throws for the
        // extra pages.
        return titles[position];
    }
}
