/*
 * Tells a pull-to-refresh container whether the scroll view sits at its top or bottom, by
 * comparing the scroll offset with the content height.
 */
package com.cylato.travel.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载的 ScrollView
 */
public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // 滚动到顶部时可以下拉
        return getScrollY() <= 0;
    }

    @Override
    public boolean canPullUp() {
        // 滚动到底部时可以上拉
        if (getChildCount() == 0) {
            return true;
        }
        // The view is at the bottom once the scroll offset reaches content height minus view
        // height: 1500 px of content in a 1000 px view gives 500.
        return getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight();
    }
}
