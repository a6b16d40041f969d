/*
 * Supplies a back-ease-out evaluator for ValueAnimator that overshoots the end value and then
 * settles onto it.
 */
package com.cylato.travel.utils.weiboxiaoguo;

import android.animation.TypeEvaluator;

/**
 * 回弹插值：先越过终点一点再退回（back ease out）
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    /** 越过终点的幅度 */
    private final float s = 1.70158f;
    private float mDuration = 0f;

    /** 记录动画时长（毫秒） */
    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // 已用时间占比减 1，在 [-1, 0]
        float t = fraction - 1;
        float b = startValue;
        float c = endValue - startValue;
        // At fraction 0, t is -1 and the bracket is 0, which gives startValue; at fraction 1 it
        // gives endValue. At 0.8 the bracket is about 1.046, so the value passes the end by
        // roughly 4.6 percent of the range.
        return c * (t * t * ((s + 1) * t + s) + 1) + b;
    }
}
