package com.renlania.weiuu.utill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time formatting for lists. Times are milliseconds since the epoch.
 */
public class DateUtil {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;

	/** "MM-dd HH:mm", e.g. 03-02 14:05. */
	public static String getMDHTime(long time) {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
	}

	/** "yyyy年MM月dd日 HH:mm", for chat time headers. */
	public static String getStandardTimeChinese(long time) {
		return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(time));
	}

	/**
	 * Relative time: 刚刚 under a minute, N分钟前 under an hour, N小时前 on the same day, 昨天 HH:mm
	 * on the day before, otherwise MM-dd HH:mm (yyyy-MM-dd in an earlier year).
	 */
	public static String converTime(long time) {
		long now = System.currentTimeMillis();
		long diff = now - time;
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		if (diff >= 0 && diff < MINUTE) {
			return "刚刚";
		}
		if (diff >= 0 && diff < HOUR) {
			return diff / MINUTE + "分钟前";
		}
		if (isSameDay(then, today) && diff >= 0) {
			return diff / HOUR + "小时前";
		}
		int thisYear = today.get(Calendar.YEAR);
		today.add(Calendar.DAY_OF_MONTH, -1);
		if (isSameDay(then, today)) {
			return "昨天 " + new SimpleDateFormat("HH:mm").format(then.getTime());
		}
		if (then.get(Calendar.YEAR) != thisYear) {
			return new SimpleDateFormat("yyyy-MM-dd").format(then.getTime());
		}
		return getMDHTime(time);
	}

	/**
	 * Milliseconds of a server time text: "yyyy-MM-dd HH:mm:ss" or a Unix time in seconds
	 * (milliseconds when longer than 10 digits). 0 when the text is neither.
	 */
	public static long getTimestamp(String time) {
		if (time.matches("\\d+")) {
			long value = Long.parseLong(time);
			return time.length() > 10 ? value : value * 1000;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
