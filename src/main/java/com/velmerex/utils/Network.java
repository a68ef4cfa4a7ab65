package com.velmerex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {
	/** 没有网络 */
	public static final int NET_NUNLL = -1;

	/**
	 * 获取当前网络类型
	 * @param context
	 * @return ConnectivityManager.TYPE_* 或 NET_NUNLL
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the result is NET_NUNLL (-1) instead of a type.
		if (info == null) {
			return NET_NUNLL;
		}
		return info.getType();
	}
}
