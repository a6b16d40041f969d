/*
 * Sizes a ViewPager to the height of one page's registered root view, so the pager can sit inside
 * a vertically scrolling parent. Pages register their views by position through
 * setObjectForPosition, and resetHeight chooses which one drives the next measure.
 */
package com.cylato.travel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页内容变化的 ViewPager，用于 ScrollView 中
 */
public class CustomViewpager extends ViewPager {

    /** 当前要显示高度的页 */
    private int current;
    /** 各页的根 View */
    private Map<Integer, View> mChildrenViews = new HashMap<Integer, View>();

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When no view is registered for the current position, the pager measures normally.
        View child = mChildrenViews.get(current);
        if (child != null) {
            // 按当前页内容的高度测量
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** 按第 current 页的内容重新设置高度 */
    public void resetHeight(int current) {
        this.current = current;
        requestLayout();
    }

    /** 保存第 position 页的根 View */
    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }
}
