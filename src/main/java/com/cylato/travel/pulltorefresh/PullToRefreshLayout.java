/*
 * Wraps one scrollable child and lets the user drag it down to refresh or up to load more.
 * dispatchTouchEvent turns finger movement, halved by RATIO, into pullDownY or pullUpY, but only
 * when the Pullable child is at the matching edge. onLayout shifts the child by that offset, with
 * a tip TextView above and below it. Releasing past refreshDist enters REFRESHING or LOADING and
 * calls the listener, which must later call refreshFinish or loadmoreFinish; that sets DONE, and a
 * second later hideRunnable restores INIT.
 */
package com.cylato.travel.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载布局：头部、内容（实现 Pullable 的子控件）、尾部三部分
 */
public class PullToRefreshLayout extends RelativeLayout {

    /** 刷新/加载成功 */
    public static final int SUCCEED = 0;
    /** 刷新/加载失败 */
    public static final int FAIL = 1;

    /** 初始状态 */
    private static final int INIT = 0;
    /** 释放刷新 */
    private static final int RELEASE_TO_REFRESH = 1;
    /** 正在刷新 */
    private static final int REFRESHING = 2;
    /** 释放加载 */
    private static final int RELEASE_TO_LOAD = 3;
    /** 正在加载 */
    private static final int LOADING = 4;
    /** 完成，等待收起 */
    private static final int DONE = 5;

    /** 手指移动距离与布局移动距离之比 */
    private static final float RATIO = 2;

    /**
     * Goes from INIT to a RELEASE state while dragging, to REFRESHING or LOADING on release, to
     * DONE when finished, then back to INIT; moves are ignored in the last three.
     */
    private int state = INIT;
    private OnRefreshListener mListener;
    private TextView headView;
    private TextView footView;
    private View pullableView;
    /** 触发刷新/加载的距离 */
    private float refreshDist;
    /** 下拉的距离（>=0） */
    private float pullDownY;
    /** 上拉的距离（<=0） */
    private float pullUpY;
    private float lastY;

    /** 收起头部和尾部 */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Zeroing both offsets and calling requestLayout slides the content back, because
            // onLayout derives every position from them.
            pullDownY = 0;
            pullUpY = 0;
            changeState(INIT);
            requestLayout();
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Computed before the tip views exist because their height is refreshDist, so a header
        // pulled exactly that far is fully visible.
        refreshDist = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        headView = createTipView(context);
        footView = createTipView(context);
        changeState(INIT);
    }

    /** 头部/尾部的提示文字 */
    private TextView createTipView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Takes the first Pullable child. The tip views are added only after this search, so
            // they can never be chosen; a non-Pullable fallback still moves with the offsets, but
            // canPullDown and canPullUp return false for it, so no pull ever starts.
            if (getChildAt(i) instanceof Pullable) {
                pullableView = getChildAt(i);
                break;
            }
        }
        if (pullableView == null && getChildCount() > 0) {
            pullableView = getChildAt(0);
        }
        addView(headView);
        addView(footView);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 刷新结束，refreshResult 为 SUCCEED 或 FAIL */
    public void refreshFinish(int refreshResult) {
        // Any value other than SUCCEED shows the failure text.
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    /** 加载结束，refreshResult 为 SUCCEED 或 FAIL */
    public void loadmoreFinish(int refreshResult) {
        footView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    /** 一秒后收起 */
    private void finish() {
        state = DONE;
        // Removing first keeps a single pending reset when finish is called twice within the
        // second.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 1000);
    }

    /** 切换状态并更新提示文字 */
    private void changeState(int to) {
        state = to;
        // DONE has no case, so the result text set before finish stays visible until the reset.
        switch (state) {
            case INIT:
                headView.setText("下拉刷新");
                footView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footView.setText("释放立即加载");
                break;
            case LOADING:
                footView.setText("正在加载...");
                break;
        }
    }

    private boolean canPullDown() {
        return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
    }

    private boolean canPullUp() {
        return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullableView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                if (state == DONE) {
                    // 新的触摸直接收起完成提示
                    removeCallbacks(hideRunnable);
                    // Runs the reset at once so the offsets return to zero and this touch can
                    // start a new pull.
                    hideRunnable.run();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / RATIO;
                // lastY is updated even when the move is then ignored, so the next counted move
                // does not jump by the skipped distance.
                lastY = ev.getY();
                if (state == REFRESHING || state == LOADING || state == DONE) {
                    break;
                }
                // An ongoing pull goes on in either direction; a new downward pull starts only
                // with no upward pull and the child at its top. With refreshDist 180 px, a 400 px
                // drag gives pullDownY 200 and RELEASE_TO_REFRESH, and dragging back 100 px gives
                // 150 and INIT; the clamp stops the pull at 0.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                    pullUpY = Math.min(0, pullUpY + dy);
                    changeState(-pullUpY >= refreshDist ? RELEASE_TO_LOAD : INIT);
                } else {
                    break;
                }
                requestLayout();
                // 正在拉动，取消子控件的点击/滑动
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                // Returning true without passing the move on keeps the list from scrolling while
                // the layout itself moves.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    // Holds the header at exactly refreshDist, fully shown; only refreshFinish
                    // leaves this state.
                    pullDownY = refreshDist;
                    changeState(REFRESHING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -refreshDist;
                    changeState(LOADING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state == INIT && (pullDownY != 0 || pullUpY != 0)) {
                    pullDownY = 0;
                    pullUpY = 0;
                    requestLayout();
                }
                break;
        }
        // The up event still reaches the child, which after a pull has already had the cancel, so
        // it does not count as a tap.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pullableView == null) {
            return;
        }
        // 内容按拉动距离整体下移/上移，头部在其上方，尾部在其下方
        int offset = (int) (pullDownY + pullUpY);
        int left = pullableView.getLeft();
        int top = pullableView.getTop() + offset;
        int bottom = pullableView.getBottom() + offset;
        pullableView.layout(left, top, pullableView.getRight(), bottom);
        // The header ends where the content begins and the footer starts where it ends, so the
        // offset alone reveals each one.
        headView.layout(left, top - headView.getMeasuredHeight(), left + headView.getMeasuredWidth(), top);
        footView.layout(left, bottom, left + footView.getMeasuredWidth(), bottom + footView.getMeasuredHeight());
    }

    /**
     * 刷新/加载回调
     */
    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
