/*
 * Formats second-based timestamps and the current time as text using SimpleDateFormat patterns.
 * compareDates builds on formatTimestamp and getCurrentTime. It reduces both a timestamp and the
 * current time to yyyyMMdd digits, compares them as integers and returns 1 for the same day, 2 for
 * a later day and 3 for an earlier day.
 */
package com.welvetor.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间格式化工具类
 */
public class DateUtil {
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * date为秒级时间戳，按yyyyMMdd与当前系统日期比较：等于返回1，date大于当前日期返回2，小于返回3
	 * 
	 * @param date
	 * @return
	 */
	public static int compareDates(String date) {
		int result = 0;

		String sysDate = getCurrentTime("yyyyMMdd");
		String aimDate = formatTimestamp(date, "yyyyMMdd");

		// Fixed-width year, month and day digits keep calendar order when the text is read as an
		// int, so a later day always gives the larger number.
		int sysDay = Integer.parseInt(sysDate);
		int aimDay = Integer.parseInt(aimDate);

		if (sysDay == aimDay) {
			result = 1;
		} else if (sysDay < aimDay) {
			result = 2;
		} else if (sysDay > aimDay) {
			result = 3;
		}

		return result;
	}

	/**
	 * 格式化时间戳为指定的格式
	 * 时间戳为秒
	 * @param timestamp
	 * @return
	 */
	public static String formatTimestamp(String timestamp, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// The input is seconds and Date expects milliseconds: "1500" becomes 1,500,000 ms. Text
		// that is not a number throws NumberFormatException.
		long seconds = Long.valueOf(timestamp).longValue();
		String date = format.format(new Date(seconds * 1000));
		return date;
	}

	/**
	 * 时间戳，秒
	 * 
	 * @return
	 */
	public static String getTimestampSeconds() {
		long date = System.currentTimeMillis();
		// The first ten digits of the millisecond count are the whole seconds only while that
		// count has thirteen digits.
		String time = String.valueOf(new Date(date).getTime()).substring(0, 10);
		return time;
	}

	/**
	 * 获取当前时间的格式化日期
	 * 
	 * @return
	 */
	public static String getCurrentTime(String pattern) {
		return formatCurrentTime(pattern);
	}

	/**
	 * 获取当前时间的格式化日期，以long型返回
	 * 
	 * @return
	 */
	public static Long getCurrentTimeAsLong(String pattern) {
		String date = null;

		date = formatCurrentTime(pattern);

		// This throws if the pattern yields non-digits, or if formatCurrentTime returned null for
		// a bad pattern.
		return Long.parseLong(date);
	}

	/**
	 * 获取当前日期返回格式为pattern
	 * 
	 * @param pattern
	 * @return
	 */
	public static String formatCurrentTime(String pattern) {
		SimpleDateFormat sdf = null;
		String date = null;

		try {
			sdf = new SimpleDateFormat(pattern);
			date = sdf.format(new GregorianCalendar().getTime());
		} catch (Exception e) {
			// An invalid pattern is only logged, so the method returns null.
			e.printStackTrace();
		}

		return date;
	}
}
