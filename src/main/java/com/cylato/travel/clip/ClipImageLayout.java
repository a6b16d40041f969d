/*
 * Stacks two full-size children: an ImageView that shows the bitmap scaled to fill, and a border
 * view on top that darkens everything outside a centred square. clip() renders only the ImageView
 * into an off-screen bitmap and cuts out that same square, so the result matches what the user
 * sees inside the frame, without the mask.
 */
package com.cylato.travel.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪布局：下层显示图片，上层画出正方形裁剪框，clip() 取出框内的图片
 */
public class ClipImageLayout extends RelativeLayout {
    private ImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;
    /** 裁剪框左右两边的留白 */
    private int mHorizontalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 dp converted to pixels for this screen; clip() and the border's onDraw both shrink
        // the square by this amount on each side, so both must keep reading this one field.
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mZoomImageView = new ImageView(context);
        mZoomImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mClipImageView = new ClipImageBorderView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The image is added first and the border second, so the border always draws over the
        // image.
        addView(mZoomImageView, lp);
        addView(mClipImageView, lp);
    }

    public void setBitmap(Bitmap bitmap) {
        mZoomImageView.setImageBitmap(bitmap);
    }

    /**
     * 裁剪框内的图片
     */
    public Bitmap clip() {
        // Clamped to 1 because createBitmap rejects zero sizes, which a call made before layout
        // would otherwise pass.
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mZoomImageView.draw(canvas);
        // Same square as onDraw. With width 1080, height 1920 and 60 px padding, side is 960, left
        // 60 and top 480; the clamp keeps side at least 1 when the padding uses up the whole
        // width.
        int side = Math.max(Math.min(width - 2 * mHorizontalPadding, height), 1);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return Bitmap.createBitmap(bitmap, left, top, side, side);
    }

    /**
     * 裁剪框：框外半透明遮罩，框线白色
     */
    private class ClipImageBorderView extends View {
        private Paint mPaint = new Paint();
        private int mBorderWidth;

        ClipImageBorderView(Context context) {
            super(context);
            mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
            mPaint.setAntiAlias(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int side = Math.min(getWidth() - 2 * mHorizontalPadding, getHeight());
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            mPaint.setColor(Color.parseColor("#aa000000"));
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, getWidth(), top, mPaint);
            canvas.drawRect(0, top + side, getWidth(), getHeight(), mPaint);
            canvas.drawRect(0, top, left, top + side, mPaint);
            canvas.drawRect(left + side, top, getWidth(), top + side, mPaint);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(left, top, left + side, top + side, mPaint);
        }
    }
}
