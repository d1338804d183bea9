/*
 * Whole-hour differences between minute-precision time strings; any parse failure gives 0.
 */
package com.renlania.weiuu.utill;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间比较
 */
public class TimeCompare {
	private final static int hour = 1000 * 60 * 60;// 每毫秒--分钟--小时

	/**
	 * 比较两个时间相差的小时数
	 * 
	 * @param minDate
	 * @param maxDate
	 */
	public static int compareHourTime(String minDate, String maxDate) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int t = 0;
		try {
			Date d1 = df.parse(maxDate);
			Date d2 = df.parse(minDate);
			// Integer division truncates toward zero: 10:00 to 12:59 on the same day is 179
			// minutes, giving 2, and a max earlier by 90 minutes gives -1.
			t = (int) ((d1.getTime() - d2.getTime()) / hour);
		} catch (Exception ex) {

		}
		return t;
	}

	/**
	 * 比较给定时间与当前时间相差的小时数
	 * 
	 * @param string
	 */
	public static int compareHourTime(String string) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int t = 0;
		try {
			Date d = sdf.parse(string);
			long l = System.currentTimeMillis() - d.getTime();
			// Positive for past times and negative for future ones, truncated to whole hours.
			t = (int) (l / hour);
		} catch (Exception e) {

		}
		return t;
	}

}
