package com.galvavan.app.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 */
public class StringUtils {

	/**
	 * 11 digits, a leading 1 and then 3 to 9, for example 13812345678. No spaces or country
	 * prefix.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** null, "" and white space only are empty. */
	public static boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	public static boolean isMobiPhoneNum(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	/** Reads the whole stream as UTF-8 text and closes it. */
	public static String toConvertString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			char[] buf = new char[4096];
			int n;
			while ((n = reader.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	public static String getCurTimeStr() {
		// A new SimpleDateFormat on every call, because the class is not thread-safe.
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}

	/** Seconds from startTime to endTime, both "yyyy-MM-dd HH:mm:ss"; 0 when either can't be read. */
	public static long calDateDifferent(String startTime, String endTime) {
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
		try {
			// Negative when endTime is earlier: 10:00:30 to 10:00:00 gives -30.
			return (format.parse(endTime).getTime() - format.parse(startTime).getTime()) / 1000;
		} catch (ParseException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
	}

	/** The thumbnail of a stored picture at the given size: width and height go in the query. */
	public static String GetImg(String url, int width, int height) {
		if (isEmpty(url)) {
			// Null or blank is returned unchanged.
			return url;
		}
		// a.jpg with 100, 50 gives a.jpg?w=100&h=50. a.jpg?v=2 gives a.jpg?v=2&w=100&h=50.
		return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&h=" + height;
	}
}
