/*
 * Formats dates with a pattern in the China locale; each call builds its own SimpleDateFormat, so
 * threads share no formatter state.
 */
package com.bc.ggj.parent.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

	/** 毫秒数按 format 格式化 */
	public static String getFormatTimeFromTimestamp(long millis, String format) {
		return getStringFromTime(new Date(millis), format);
	}

	/** 服务器的秒数 → yyyy-MM-dd */
	public static String getDescriptionTimeFromTimestamp(long seconds) {
		// Seconds times 1000 gives milliseconds.
		return getFormatTimeFromTimestamp(seconds * 1000, "yyyy-MM-dd");
	}

	public static String getStringFromTime(Date date, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}
}
