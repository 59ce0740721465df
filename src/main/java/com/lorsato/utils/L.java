package com.lorsato.utils;

import com.yy.android.educommon.log.YLog;

/**
 * 日志打印工具
 */
@Deprecated
public class L {
	/**
	 * 打印普通日志
	 * 
	 * @param instance
	 *            调用处对象
	 * @param message
	 *            日志内容
	 */
	public static void log(Object instance, String message) {
		// Every method forwards to YLog and passes the caller object through unchanged.
		YLog.info(instance, message);
	}

	/**
	 * 打印异常日志
	 * 
	 * @param instance
	 *            调用处对象
	 * @param throwable
	 *            异常对象
	 */
	public static void logException(Object instance, Throwable throwable) {
		YLog.error(instance, throwable);
	}

	/**
	 * 打印异常日志
	 * 
	 * @param instance
	 *            调用处对象
	 * @param message
	 *            日志内容
	 * @param throwable
	 *            异常对象
	 * 
	 */
	public static void logError(Object instance, String message, Throwable throwable) {
		// DbProxy uses this for query errors it swallows, so those failures appear only in the
		// log.
		YLog.error(instance, message, throwable);
	}
}
