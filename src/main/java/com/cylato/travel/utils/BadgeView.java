/*
 * Small red rounded label that shows a count and stays hidden until setBadgeCount gets a positive
 * number. Its look is fixed in code: white 10 sp text, 4 dp side padding and an 8 dp corner
 * radius.
 */
package com.cylato.travel.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 红色圆角数字角标：数量为0时隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = dip(4);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dip(8));
        bg.setColor(Color.RED);
        setBackground(bg);
        setVisibility(GONE);
    }

    /** 角标外边距（dp） */
    public void setBadgeMargin(int leftDip, int topDip, int rightDip, int bottomDip) {
        // Reuses the current params if they already carry margins, so their other settings
        // survive; otherwise it replaces them with wrap_content margin params. All values are in
        // dp.
        ViewGroup.MarginLayoutParams params = getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) getLayoutParams()
                : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dip(leftDip), dip(topDip), dip(rightDip), dip(bottomDip));
        setLayoutParams(params);
    }

    /** 显示数量，0 时隐藏 */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // The text is set even when the badge is hidden; zero and negative counts both hide it.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private int dip(int value) {
        // Truncates: 4 dp at density 2.75 gives 11 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
