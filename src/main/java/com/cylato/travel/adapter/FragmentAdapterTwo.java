package com.cylato.travel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 商品详情页 ViewPager 的 Fragment 适配器
 */
public class FragmentAdapterTwo extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentAdapterTwo(FragmentManager fm, List<Fragment> fragments) {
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
}
