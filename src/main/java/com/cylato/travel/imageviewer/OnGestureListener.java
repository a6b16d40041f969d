package com.cylato.travel.imageviewer;

public interface OnGestureListener {

	/**
	 *
	 * @param dx 与上次回调的X轴距离
	 * @param dy 与上次回调的Y轴距离
	 */
    void onDrag(float dx, float dy);

	/**
	 *
	 * @param startX 在X轴上的滑动开始
	 * @param startY 在y轴上的滑动开始
	 * @param velocityX X轴方向上滑动的速度, px/s
	 * @param velocityY Y轴方向上滑动的速度, px/s
	 */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

	/**
	 *
	 * @param scaleFactor 缩放因子
	 * @param focusX 缩放中心X轴坐标
	 * @param focusY 缩放中心y轴坐标
	 */
    void onScale(float scaleFactor, float focusX, float focusY);

}
