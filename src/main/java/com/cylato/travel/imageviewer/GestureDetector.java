package com.cylato.travel.imageviewer;

import android.view.MotionEvent;

/**
 * 手势检测接口,检测手指在屏幕上的所有操作
 */
public interface GestureDetector {

	/**
	 * 如果触摸事件被识别为缩放动作，则返回true
	 *
	 * @return
	 */
    boolean isScaling();
    
	/**
	 * 值是触摸事件，而不是手势
	 *
	 * @param event
	 * @return
	 */
    boolean onTouchEvent(MotionEvent event);

	/**
	 * 设置手势监听器
	 *
	 * @param listener
	 */
    void setOnGestureListener(OnGestureListener listener);
    
}
