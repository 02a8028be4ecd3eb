/*
 * Small helpers: string values in the data preferences file, haversine distance, and a dip2px
 * alias for ScreenUtil.
 */
package com.bc.ggj.parent.util;

import android.content.Context;

/**
 * 杂项：简单的本地缓存、距离与单位换算
 */
public class Utils {

	private static final String DATA = "data";

	public static void savedata(Context context, String key, String value) {
		context.getSharedPreferences(DATA, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getdata(Context context, String key) {
		// Returns null for a key that was never saved.
		return context.getSharedPreferences(DATA, Context.MODE_PRIVATE).getString(key, null);
	}

	/** 两点间的球面距离（米），经度在前 */
	public static double getDistance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// Haversine formula with an Earth radius of 6371000 m; two points 0.01° of latitude apart
		// give about 1112 m.
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static int dip2px(Context context, float dp) {
		return ScreenUtil.dip2px(context, dp);
	}
}
