/*
 * Trip-list screen with three tabs, each an OrderListDelegate built with a status string. A
 * ViewPager and TabLayout are linked so that swiping and tapping stay in sync.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.adapter.OrderListAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate.base.CarDelegate;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.TablayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机的行程
 */
public class DriverClassesDelegate extends CarDelegate {
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab)
    TabLayout mTabLayout;
    private OrderListAdapter adapter;
    private List<CarDelegate> mFragments;//装3个 fragment
    private static int TAB_MARGIN_DIP = 20;//tablayout indicator间距
    private String[] titles = {"待出行", "行程中", "已完成"};

    @Override
    public Object setLayout() {
        return R.layout.delegate_driver_classes;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        ButterKnife.bind(getActivity());
        initData();
    }

    private void initData() {
        mFragments = new ArrayList<>();

        /*
         * 0：待出行
         * 1：行程中
         * 2：已完成
         * */

        mFragments.add(new OrderListDelegate("0"));
        // The list order must match titles: index 1 (行程中) gets status "1", and index 2 (已完成) gets
        // "2".
        mFragments.add(new OrderListDelegate("1"));
        mFragments.add(new OrderListDelegate("2"));
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than owned by the activity.
        adapter = new OrderListAdapter(getChildFragmentManager(), mFragments, titles);
        mViewPager.setAdapter(adapter);
        // TabLayout builds its tabs from the pager's adapter, which is why setAdapter runs first.
        mTabLayout.setupWithViewPager(mViewPager);
        // A limit of 3 covers all three pages, so no page is destroyed while it is off screen.
        mViewPager.setOffscreenPageLimit(3);
        // TAB_MARGIN_DIP is passed for both margin arguments, giving equal spacing on each side.
        TablayoutUtils.setIndicator(getContext(), mTabLayout, TAB_MARGIN_DIP, TAB_MARGIN_DIP);
    }
}
