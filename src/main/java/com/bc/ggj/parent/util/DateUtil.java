/*
 * Turns server timestamps in seconds into formatted text and works on yyyy-MM-dd day strings, both
 * in the device's default time zone.
 */
package com.bc.ggj.parent.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。服务器的时间是秒数，本地的日期是 yyyy-MM-dd
 */
public class DateUtil {

	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** 秒数 → yyyy-MM-dd；不是数字时返回 "" */
	public static String getTime(String seconds) {
		return format(seconds, "yyyy-MM-dd");
	}

	/** 秒数 → yyyy-MM-dd HH:mm */
	public static String gettimeHHMM(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	/** 秒数 → yyyy-MM-dd HH:mm:ss */
	public static String gettimeHHMMss(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	private static String format(String seconds, String pattern) {
		try {
			// Seconds times 1000 gives the millis Date expects; null or non-numeric input throws a
			// RuntimeException, which is caught and becomes "".
			long time = Long.parseLong(seconds.trim()) * 1000;
			return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static int getYearByDate(Date date) {
		return field(date, Calendar.YEAR);
	}

	/** 月份从 1 开始 */
	public static int getMonthByDate(Date date) {
		// Calendar counts months from 0, hence the +1.
		return field(date, Calendar.MONTH) + 1;
	}

	public static int getDayByDate(Date date) {
		return field(date, Calendar.DAY_OF_MONTH);
	}

	private static int field(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}

	/** yyyy-MM-dd → 周一…周日 */
	public static String getWeek(String day) {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(day));
		// DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes WEEK: a Sunday gives 周日.
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 两个 yyyy-MM-dd 比较：前者晚返回 1，早返回 -1，同一天返回 0 */
	public static int compare_date(String date1, String date2) {
		// signum maps any compareTo result to -1, 0 or 1.
		return Integer.signum(parse(date1).compareTo(parse(date2)));
	}

	/** yyyy-MM-dd 离现在的毫秒数，过去为负 */
	public static long diffTime2Now(String day) {
		// A parsed day falls at local midnight, so today's date yields a negative value equal to
		// the time already past midnight.
		return parse(day).getTime() - System.currentTimeMillis();
	}

	private static Date parse(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
		} catch (ParseException e) {
			// Bad input throws here, unlike format, which returns "".
			throw new IllegalArgumentException(day, e);
		}
	}
}
