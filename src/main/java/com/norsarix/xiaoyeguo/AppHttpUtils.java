/*
 * Two static helpers: one checks whether the device has a connected active network, and one checks
 * whether a string is made only of digits.
 */
package com.norsarix.xiaoyeguo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具
 */
public class AppHttpUtils {

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which gives false here.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否全为数字
	 */
	public static boolean isNum(String str) {
		// The + needs at least one digit, so "" and null both give false, while "007" gives true.
		return str != null && str.matches("[0-9]+");
	}
}
