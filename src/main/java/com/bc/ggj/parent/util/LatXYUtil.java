/*
 * Holds the last known position in static fields and formats distances from it.
 */
package com.bc.ggj.parent.util;

/**
 * 当前位置（定位后更新）与到某点的距离
 */
public class LatXYUtil {

	public static double Lat = 34.547588;
	public static double Long = 120.280787;
	public static String address = "";

	/** 当前位置到 (lat, lng) 的距离，如 "850m"、"2.3km" */
	public static String DistanceOfTwoPoints(double lat, double lng) {
		// getDistance takes longitude first; 850.7 m gives "850m" and 2345 m gives "2.3km".
		double metres = Utils.getDistance(Long, Lat, lng, lat);
		if (metres < 1000) {
			return (int) metres + "m";
		}
		return String.format("%.1fkm", metres / 1000);
	}
}
