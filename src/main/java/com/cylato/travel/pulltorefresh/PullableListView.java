/*
 * Tells a pull-to-refresh container whether this list sits at its top or bottom edge, so a pull
 * gesture can start there instead of scrolling the list. An empty list counts as pullable in both
 * directions.
 */
package com.cylato.travel.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // 没有数据或第一项完全显示时可以下拉
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // Position 0 must be the first visible row, and its top must not be scrolled above the
        // list; a top of -10 means that row is partly hidden, so there is no pull.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        // 没有数据或最后一项完全显示时可以上拉
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() == getCount() - 1) {
            // getChildAt counts only the visible rows, so the adapter position is offset by the
            // first visible one: with rows 5 to 9 shown, row 9 is child 4.
            View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            return last != null && last.getBottom() <= getMeasuredHeight();
        }
        return false;
    }
}
