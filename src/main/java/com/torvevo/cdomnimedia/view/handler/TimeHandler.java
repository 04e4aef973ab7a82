/*
 * Formats play time as hours, minutes and seconds, and builds the dates and tab titles for the
 * seven-day programme list.
 */
package com.torvevo.cdomnimedia.view.handler;

import com.torvevo.cdomnimedia.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 播放时间和七天节目单日期的格式
 */
public class TimeHandler {
	private static final String DATE_PATTERN = "yyyy-MM-dd";
	private static final String[] WEEK_DAYS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 秒 -> "HH:mm:ss", 如3725 -> "01:02:05"
	 */
	public static String getHHMMSS(int sec) {
		// For 3725: 3725/3600 = 1; 3725/60 = 62 and 62 % 60 = 2; 3725 % 60 = 5. Hours are not
		// capped, so 360000 gives "100:00:00".
		return String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
	}

	/**
	 * 最近七天的日期"yyyy-MM-dd", 与Utils.getSevenDaysDate()同序, 下标6为今天
	 */
	public static ArrayList<String> getWeekDate() {
		ArrayList<String> list = new ArrayList<String>();
		for (Date date : Utils.getSevenDaysDate()) {
			list.add(Utils.formatData(date, DATE_PATTERN));
		}
		return list;
	}

	/**
	 * "yyyy-MM-dd" -> 标签页标题, 如"周一 05-06", 今天为"今天"; 格式不符时原样返回
	 */
	public static String getFormatDateString(String date) {
		try {
			// Today is detected by string comparison, before any parsing.
			if (date.equals(Utils.formatData(new Date(), DATE_PATTERN))) {
				return "今天";
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat(DATE_PATTERN).parse(date));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
			// WEEK_DAYS. substring(5) drops "yyyy-" and leaves "MM-dd".
			return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " " + date.substring(5);
		} catch (Exception e) {
			// A null or unparsable date ends up here; for null, the result is null.
			return date;
		}
	}
}
