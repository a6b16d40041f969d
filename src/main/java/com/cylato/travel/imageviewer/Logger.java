package com.cylato.travel.imageviewer;

/**
 * 日志打印接口，可以重写打印逻辑。
 */
public interface Logger {

	/**
	 * detailed information
	 *
	 * @param tag
	 * @param msg
	 * @return
	 */
    int v(String tag, String msg);

	/**
	 * @param tag
	 * @param msg
	 * @param throwable
	 * @return
	 */
    int v(String tag, String msg, Throwable throwable);

	/**
	 * debug information
	 *
	 * @param tag
	 * @param msg
	 * @return
	 */
    int d(String tag, String msg);

	/**
	 * @param tag
	 * @param msg
	 * @param throwable
	 * @return
	 */
    int d(String tag, String msg, Throwable throwable);

	/**
	 * hint information
	 *
	 * @param tag
	 * @param msg
	 * @return
	 */
    int i(String tag, String msg);

	/**
	 * @param tag
	 * @param msg
	 * @param throwable
	 * @return
	 */
    int i(String tag, String msg, Throwable throwable);

	/**
	 * warning information
	 *
	 * @param tag
	 * @param msg
	 * @return
	 */
    int w(String tag, String msg);

	/**
	 * @param tag
	 * @param msg
	 * @param throwable
	 * @return
	 */
    int w(String tag, String msg, Throwable throwable);

	/**
	 * error information
	 *
	 * @param tag
	 * @param msg
	 * @return
	 */
    int e(String tag, String msg);

	/**
	 *
	 * @param tag
	 * @param msg
	 * @param throwable
	 * @return
	 */
    int e(String tag, String msg, Throwable throwable);
}
