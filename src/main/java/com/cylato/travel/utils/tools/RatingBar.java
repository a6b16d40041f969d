/*
 * Builds a horizontal row of five ImageView stars in the constructor and shows a whole-number
 * rating by swapping each star between two mipmap images. When enabled, tapping a star sets the
 * rating to that star's position and reports it through OnRatingChangeListener. mClickable gates
 * both the tap handler and each star's own clickable flag.
 */
package com.cylato.travel.utils.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylato.travel.R;

/**
 * 五颗星的评分控件，可点击时点第几颗星就评几星
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    private boolean mClickable;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 布局里 android:clickable="false" 时只显示不能点
        mClickable = attrs == null || attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clickable", true);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = space;
            // Each listener captures its own one-based position, so the third star always reports
            // 3.
            final int index = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mClickable) {
                        return;
                    }
                    setStar(index);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(index);
                    }
                }
            });
            star.setClickable(mClickable);
            addView(star, lp);
        }
        // A new bar starts with all stars filled until setStar is called.
        setStar(STAR_COUNT);
    }

    /** 是否可以点击评分 */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // The stars are updated too, so taps are disabled on the child views and also ignored by
        // the listener check.
        mClickable = clickable;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    /** 显示星级（四舍五入到整颗星） */
    public void setStar(float starCount) {
        if (starCount < 0) {
            starCount = 0;
        }
        if (starCount > STAR_COUNT) {
            starCount = STAR_COUNT;
        }
        // After clamping to 0..5, the value is rounded half up, so 3.5 fills four stars and 3.4
        // fills three.
        int full = Math.round(starCount);
        // Every child is cast to ImageView, so the five stars must remain the only children.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < full ? R.mipmap.xin1 : R.mipmap.xin2);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * 星级变化回调
     */
    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
