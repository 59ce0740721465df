/*
 * Thin wrappers over Network: one checks whether any connection is up, and the other two read the
 * active network type, with isWifi comparing that type against WIFI.
 */
package com.lorsato.utils;

import android.content.Context;

import com.lorsato.phone.Network;
import com.lorsato.phone.Network.Type;

/**
 * 网络相关工具
 */
public class NetUtils {
	/**
	 * 手机是否联网
	 */
	public static boolean isNetworkAvailable(Context context) {
		return Network.isConnected(context);
	}

	/**
	 * 是否WIFI网络
	 */
	public static boolean isWifi(Context context) {
		return getNetworkType(context) == Type.WIFI;
	}

	/**
	 * 获取网络类型
	 */
	public static Type getNetworkType(Context context) {
		return Network.getActiveType(context);
	}
}
