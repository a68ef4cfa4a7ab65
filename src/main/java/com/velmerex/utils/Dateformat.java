/*
 * Static helpers that convert between text, Date objects and a JSON object with year, month and
 * date fields. Each call builds a new SimpleDateFormat, which uses the default locale and time
 * zone.
 */
package com.velmerex.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Dateformat {
	/**
	 * 文本到日期格式转换
	 * 
	 * @param time
	 * @param formatstr
	 * @return
	 */
	public static Date StringToDate(String time, String formatstr) {
		DateFormat format = new SimpleDateFormat(formatstr);
		Date date = null;
		// A parse failure is caught, printed and returned as null. An invalid pattern throws from
		// the constructor above, outside the try.
		try {
			date = format.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 当前日期
	 * 
	 * @param formatstr
	 * @return
	 */
	public static String getDate(String formatstr) {
		DateFormat format = new SimpleDateFormat(formatstr);
		return format.format(new Date());
	}

	/**
	 * 日期格式化
	 * 
	 * @param date
	 * @param formatstr
	 * @return
	 */
	public static String getDate(Date date, String formatstr) {
		DateFormat format = new SimpleDateFormat(formatstr);
		return format.format(date);
	}

	/**
	 * 获取Json日期 对象 候去本地日期
	 */
	public static String JsobjTodate(JSONObject Jsobj) throws Exception {
		int year = Jsobj.getInt("year"),
				mo = Jsobj.getInt("month");
		int day = Jsobj.getInt("date");
		// The deprecated constructor adds the year to 1900 and counts months from 0, so month 0
		// prints as 01. Values out of range roll over: month 12 becomes January of the next year.
		Date date = new Date(year, mo, day);
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDate.format(date);
	}
}
