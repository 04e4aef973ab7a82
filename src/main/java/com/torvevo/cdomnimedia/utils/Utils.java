/*
 * Static helpers for string checks, date and duration formatting, byte sizes and map points.
 */
package com.torvevo.cdomnimedia.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {

	/**
	 * null, "" 或 "null" 时返回defValue
	 */
	public static String verifyString(String str, String defValue) {
		if (str == null || str.length() == 0 || "null".equals(str)) {
			return defValue;
		}
		return str;
	}

	/**
	 * 长度在[min, max]之间, 且只含字母、数字(包括汉字)或下划线
	 */
	public static boolean isValidUserName(String name, int min, int max) {
		if (name == null || name.length() < min || name.length() > max) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			// Character.isLetterOrDigit accepts any Unicode letter, so Chinese characters pass;
			// "user_1" is valid and "a-b" is not.
			if (!Character.isLetterOrDigit(c) && c != '_') {
				return false;
			}
		}
		return true;
	}

	public static String formatData(Date date, String pattern) {
		// A new formatter per call, using the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatData1(Date date, String pattern) {
		return formatData(date, pattern);
	}

	/**
	 * 毫秒 -> "mm:ss"
	 */
	public static String formatTime(int ms) {
		int seconds = ms / 1000;
		// 125000 ms gives 125 s, shown as "02:05"; minutes are not wrapped into hours, so 6000000
		// ms gives "100:00".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 今天, "yyyyMMdd"
	 */
	public static String getLiveDate() {
		return formatData(new Date(), "yyyyMMdd");
	}

	/**
	 * 最近七天, 下标6为今天
	 */
	public static List<Date> getSevenDaysDate() {
		List<Date> list = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance();
		// Starts six days back and steps forward one day at a time, so the list runs from oldest
		// to newest.
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		for (int i = 0; i < 7; i++) {
			list.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" -> "HH:mm"; 格式不符时原样返回
	 */
	public static String cutDate(String date) {
		try {
			// Input ending in 12:30:00 gives "12:30"; any parse failure, including null input,
			// returns the input unchanged.
			return formatData(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date), "HH:mm");
		} catch (Exception e) {
			return date;
		}
	}

	public static String byteToKbOrMb(long bytes) {
		if (bytes < 1024 * 1024) {
			// Below 1 MiB the size is shown in KB: 1536 gives "1.50KB", and 3145728 gives
			// "3.00MB".
			return String.format("%.2fKB", bytes / 1024f);
		}
		return String.format("%.2fMB", bytes / (1024f * 1024f));
	}

	public static GeoPoint getParkPoint(double lat, double lng) {
		// Converts degrees to whole microdegrees by truncation: 30.5 becomes 30500000.
		return new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
	}
}
