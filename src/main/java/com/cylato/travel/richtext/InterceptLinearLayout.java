/*
 * Makes its whole subtree read-only on demand. While intercept is set, every touch is taken before
 * the children see it, so fields inside cannot be focused or edited. Otherwise it behaves as a
 * normal LinearLayout.
 */
package com.cylato.travel.richtext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可拦截子控件触摸的 LinearLayout，拦截时里面的内容只能查看不能编辑
 */
public class InterceptLinearLayout extends LinearLayout {
    private boolean intercept;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置是否拦截子控件的触摸 */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }
}
