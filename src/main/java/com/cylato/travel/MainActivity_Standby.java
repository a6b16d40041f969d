/*
 * Hosts the bottom tab bar, with one lazily created fragment per tab in a shared container and a
 * separate plus button that opens a popup window. Tabs are added once and then only hidden or
 * shown, never replaced, so each keeps its own state. The tags tab0 to tab6 let a recreated
 * activity find them again. current tracks the visible tab and drives both the hide step and the
 * label colours.
 */
package com.cylato.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.cylato.travel.TabHostFragment.Companion_Tab_FragOne;
import com.cylato.travel.TabHostFragment.Companion_Tab_FragTwo;
import com.cylato.travel.TabHostFragment.Locals_Tab_FragOne;
import com.cylato.travel.TabHostFragment.Locals_Tab_FragTwo;
import com.cylato.travel.fragment.main.ExploreFragment;
import com.cylato.travel.fragment.main.HomePageFragment;
import com.cylato.travel.fragment.main.MyFragment;
import com.cylato.travel.utils.weiboxiaoguo.MoreWindow;

/**
 * 主界面：底部标签切换各个页面
 */
public class MainActivity_Standby extends AppCompatActivity implements View.OnClickListener {
    /**
     * A tab's index in this array is its index in fragments, in newTab and in the "tab"+index tag.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_locals, R.id.tab_circle, R.id.tab_explore,
            R.id.tab_invite, R.id.tab_spontaneous, R.id.tab_my};
    private Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first select has nothing to hide.
     */
    private int current = -1;
    private MoreWindow moreWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_standby);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.tab_more).setOnClickListener(this);
        // After recreation the fragment manager has already re-added earlier tabs; they are looked
        // up, hidden and reused, so select(0) shows one tab instead of stacking a duplicate.
        if (savedInstanceState != null) {
            FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_IDS.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (fragments[i] != null) {
                    restore.hide(fragments[i]);
                }
            }
            restore.commitAllowingStateLoss();
        }
        select(0);
    }

    /**
     * 各标签的页面
     */
    private Fragment newTab(int index) {
        // Cases must follow the TAB_IDS order; any index outside 0 to 6 gives null, which select
        // treats as a no-op.
        switch (index) {
            case 0: return new HomePageFragment();
            case 1: return new Locals_Tab_FragOne();
            case 2: return new Locals_Tab_FragTwo();
            case 3: return new ExploreFragment();
            case 4: return new Companion_Tab_FragOne();
            case 5: return new Companion_Tab_FragTwo();
            case 6: return new MyFragment();
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_more) {
            showMore(v);
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                select(i);
            }
        }
    }

    /**
     * 中间的“+”：弹出问答窗口
     */
    private void showMore(View anchor) {
        // Built once and reused on later taps; onDestroy releases it.
        if (moreWindow == null) {
            moreWindow = new MoreWindow(this);
            moreWindow.init();
        }
        moreWindow.showMoreWindow(anchor, 100);
        moreWindow.isNet();
    }

    /**
     * 问答窗口和问答列表用 1（目的地）、2（提问、问答详情）打开的页面返回时，重新加载问答；
     * 目的地改变时问答标签页在 onResume 里自己重新加载
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 && requestCode != 2) {
            return;
        }
        // fragments[0] holds the home tab, which gets request 2 because results arrive at this
        // activity; it is skipped if that tab was never created.
        if (requestCode == 2 && fragments[0] != null) {
            fragments[0].onActivityResult(2, resultCode, data);
        }
        // Only an open window is rebuilt, by dismissing it and showing it again at the plus
        // button.
        if (moreWindow != null && moreWindow.isShowing()) {
            moreWindow.dismiss();
            showMore(findViewById(R.id.tab_more));
        }
    }

    @Override
    protected void onDestroy() {
        if (moreWindow != null) {
            moreWindow.dismiss();
            moreWindow.destroy();
        }
        super.onDestroy();
    }

    private void select(int index) {
        // Tapping the tab already on show does nothing.
        if (index == current) {
            return;
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            if (fragments[index] == null) {
                return;
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            // The tag is what onCreate uses to find this fragment after recreation.
            transaction.add(R.id.main_content, fragments[index], "tab" + index);
        }
        // Allowing state loss lets a tab switch commit even after state is saved; such a switch
        // may not survive recreation.
        transaction.commitAllowingStateLoss();
        // Colours every label, so only the chosen tab is highlighted.
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(i == index ? R.color.title_color : R.color.six));
        }
        // Set last so the next select hides this tab.
        current = index;
    }
}
