/*
 * Forwards every scroll-position change of a ScrollView to a single OnScrollListener as the new
 * vertical offset.
 */
package com.cylato.travel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的 ScrollView
 */
public class MyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the vertical offset t is reported, and the horizontal and previous positions are
        // dropped. A later setOnScrollListener call replaces the earlier listener.
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
    }

    /**
     * 滚动回调
     */
    public interface OnScrollListener {
        /** scrollY 为 ScrollView 滚动的 Y 距离 */
        void onScroll(int scrollY);
    }
}
