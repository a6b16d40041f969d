/*
 * Adds nothing to its parent and pages the given fragment list exactly as the base pager adapter
 * does.
 */
package com.cylato.travel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 商品详情页 ViewPager 的 Fragment 适配器
 */
public class FragmentAdapterTwo extends FragmentAdapter {

    public FragmentAdapterTwo(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
