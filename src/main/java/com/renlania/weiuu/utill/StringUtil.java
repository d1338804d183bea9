/*
 * Empty-string check plus converters that parse a full date-time string and reformat it to
 * date-only or hour-minute text. Input that cannot be parsed falls back to the current time, so
 * these methods return a value instead of failing.
 */
package com.renlania.weiuu.utill;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 
 * 字符串相关工具类 
 */  
public final class StringUtil {

	
	
	public static SimpleDateFormat Y_M_D_H_M_S = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat Y_M_D = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat H_M = new SimpleDateFormat("HH:mm");
		
	public static boolean isEmpty(String str) {
		return (str == null || str.length() == 0 || "".equals(str));
	}

	
	public static String getHHMMSSTime(String dateTime) {
		Date date = getFullTime(dateTime);
		// Only hours and minutes are kept; an input ending 09:05:30 gives 09:05.
		return H_M.format(date);
	}
	

	public static String getYYMMDDTime(String dateTime) {
		Date date = getFullTime(dateTime);
		return Y_M_D.format(date);
	}
	

	public static Date getFullTime(String dateTime) {
		Date date;
		try {
			date = Y_M_D_H_M_S.parse(dateTime);
		} catch (ParseException e) {
			// Unparsable text silently becomes the current moment, so a bad input looks like a
			// valid date.
			date = new Date();
		}

		return date;
	}
}
