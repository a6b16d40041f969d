package com.cylato.travel.pulltorefresh;

/**
 * 此类是负责识别该View是否满足上拉/下拉条件 无论是继承AdapterView的子类还是继承View的子类
 * 
 */
public interface Pullable {
	/**
	 * 下拉
	 * 
	 * @return true 进行下拉刷新动作
	 */
	boolean canPullDown();

	/**
	 * 上拉
	 * 
	 * @return true 进行上拉
	 */
	boolean canPullUp();
}
