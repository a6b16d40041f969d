/*
 * Draws the LETTERS index down the full height of the view and turns touches into letter choices.
 * dispatchTouchEvent maps the touch Y to an index and stores it in choose. When the index changes
 * it notifies the listener and the optional TextView, and on release it clears them. onDraw
 * highlights the choose index.
 */
package com.cylato.travel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：按住字母时通知监听并在中间显示该字母
 */
public class SideBar extends View {
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private int choose = -1;
    private final Paint paint = new Paint();

    /** 触摸的字母改变时回调 */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 按住时显示当前字母的文字框 */
    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division gives each of the 27 letters an equal slot, and each letter's baseline
        // sits at the bottom of its slot.
        int singleHeight = getHeight() / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF8C00") : Color.parseColor("#666666"));
            float x = getWidth() / 2 - paint.measureText(LETTERS[i]) / 2;
            canvas.drawText(LETTERS[i], x, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch Y as a fraction of the height picks the slot. With height 540 and y 100,
        // 100/540*27 truncates to 5, which is F. A zero height gives -1, which is ignored.
        int c = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (c != choose && c >= 0 && c < LETTERS.length) {
            choose = c;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[c]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[c]);
                textDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Returning true consumes the whole gesture, so the view keeps receiving moves until
        // release. invalidate redraws the highlight after every event.
        return true;
    }
}
