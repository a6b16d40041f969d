/*
 * Feeds a ViewPager from a fixed list of fragments and builds tab views that show each page's
 * title and a count badge. The three lists are held by reference and all indexed by the same
 * position.
 */
package com.cylato.travel.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylato.travel.R;
import com.cylato.travel.utils.BadgeView;

import java.util.List;

/**
 * 订单选项卡适配器：每页一个 Fragment，选项卡显示标题和数量角标
 */
public class RollingTabAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments;
    private String[] titles;
    private List<Integer> badgeCounts;

    public RollingTabAdapter(Context context, FragmentManager fm, List<Fragment> fragments, String[] titles, List<Integer> badgeCounts) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
        this.badgeCounts = badgeCounts;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from fragments, so titles needs at least as many entries or
        // getPageTitle throws for the later pages.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /** 选项卡的自定义视图：标题加数量角标（没有数量时按0） */
    public View getTabItemView(int position) {
        // Inflated without a parent, so the root's XML layout params are ignored until the caller
        // attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.rolling_tab_item, null);
        TextView title = (TextView) view.findViewById(R.id.tab_title);
        title.setText(titles[position]);
        BadgeView badge = (BadgeView) view.findViewById(R.id.tab_badge);
        // badgeCounts may be shorter than the page list; positions past its end show 0.
        badge.setBadgeCount(position < badgeCounts.size() ? badgeCounts.get(position) : 0);
        return view;
    }
}
