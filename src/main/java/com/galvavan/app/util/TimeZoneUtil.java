package com.galvavan.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间转换工具
 */
public class TimeZoneUtil {

	/** The time in milliseconds of a string in the given pattern; 0 when it can't be read. */
	public static long stringToLong(String time, String pattern) {
		try {
			// Read in the device's default time zone. A null time or pattern gives 0.
			return new SimpleDateFormat(pattern).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}
}
