/*
 * Helpers that accept null: they turn values into text and text into int.
 */
package com.welvetor.common;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null gives "".
	 */
	public static String valueOf(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * Text that is not a whole number gives 0.
	 */
	public static int parseInt(String text) {
		// null and out-of-range text such as "2147483648" also give 0, because Integer.parseInt
		// throws NumberFormatException for both.
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
