/*
 * String helpers for emptiness, two-digit padding, mobile-number checks and MD5.
 */
package com.bc.ggj.parent.util;

import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** null、空串与全空白都算空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 一位数前补 0，如 5 变成 "05" */
	public static String addZero(int num) {
		// Negative numbers and numbers from 10 up are unchanged, so -5 stays "-5".
		return num < 10 && num >= 0 ? "0" + num : String.valueOf(num);
	}

	/** 11 位手机号 */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str.trim()).matches();
	}

	/** UTF-8 文本的 MD5，32 位小写十六进制 */
	public static String stringMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns a signed byte into 0–255, so a byte of -1 prints as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
