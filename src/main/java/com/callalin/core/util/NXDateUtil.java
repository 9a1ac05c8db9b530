/*
 * Converts between date strings, Date values and epoch milliseconds using SimpleDateFormat
 * patterns, and shifts times by whole hours. Each call builds its own formatter, so no formatter
 * state is shared between calls. Parse failures are handled per method: some fall back to the
 * current time, others return an empty string or null.
 */
package com.callalin.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NXDateUtil {

	public static final String DATE_RESOURCES_FORMAT = "{%DATE}";
	public static final String DATE_FORMAT_YYYY_MM_DD = "yyyy-MM-dd";

	public static String formattedDate(String srcDate, String srcFormat, String dstFormat) {
		SimpleDateFormat sf = new SimpleDateFormat(srcFormat);
		SimpleDateFormat df = new SimpleDateFormat(dstFormat);
		Date date = null;
		try {
			// If srcDate does not match srcFormat, the current time is formatted instead, so
			// callers cannot tell bad input from now.
			date = sf.parse(srcDate);
		} catch (ParseException e) {
			date = new Date();
		}
		return df.format(date);
	}

	public static String formattedDate(String srcDate, String srcFormat, String dstFormat, Locale pLocale) {
		SimpleDateFormat sf = new SimpleDateFormat(srcFormat);
		// Only the output formatter takes pLocale; parsing uses the default locale, so month or
		// day names in srcDate must be in that locale.
		SimpleDateFormat df = new SimpleDateFormat(dstFormat, pLocale);
		Date date = null;
		try {
			date = sf.parse(srcDate);
		} catch (ParseException e) {
			date = new Date();
		}
		return df.format(date);
	}

	public static String formattedDate(Date pDate, String pFormat) {
		if (pDate == null || NXStringUtil.isNull(pFormat)) {
			return "";
		}

		SimpleDateFormat sdf = new SimpleDateFormat(pFormat);
		return sdf.format(pDate);
	}

	public static String formattedDate(Date pDate, String pFormat, Locale pLocale) {
		if (pDate == null || NXStringUtil.isNull(pFormat)) {
			return "";
		}

		SimpleDateFormat sdf = new SimpleDateFormat(pFormat, pLocale);
		return sdf.format(pDate);
	}

	public static String formattedMillisTime(long pMillis, String pFormat) {
		String formattedDateString = "";
		// Negative millis give an empty string; an invalid pattern also yields "" after the stack
		// trace is printed.
		if (pMillis >= 0) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pFormat);
				formattedDateString = format.format(pMillis);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return formattedDateString;
	}

	public static String getTodayDateString(String pFormat) {
		Calendar cal = Calendar.getInstance();
		Date today = cal.getTime();
		SimpleDateFormat format = new SimpleDateFormat(pFormat);
		return format.format(today);
	}

	/**
	 *
	 * @param pFormat 시간 포맷 ex)yyyyMMdd_HHmmss
	 * @return 현재 시간
	 */
	public static String getCurrentTimeFormat(String pFormat){
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		SimpleDateFormat dateFormat = new SimpleDateFormat(pFormat);

		return dateFormat.format(date);
	}

	public static String changeHour(String pDate, String pInputFormat, int pChangeHour) {
		String dateString = "";
		TimeZone utc = TimeZone.getTimeZone("UTC");
		Calendar cal = Calendar.getInstance(utc);
		SimpleDateFormat format = new SimpleDateFormat(pInputFormat);

		// With no input, the current UTC time is formatted in pInputFormat and then parsed back,
		// so precision beyond the pattern is dropped. The UTC zone is set only on this path;
		// otherwise the default zone is used.
		if (NXStringUtil.isNull(pDate)) {
			format.setTimeZone(utc);
			pDate = format.format(cal.getTime());
		}

		try {
			cal.setTime(format.parse(pDate));
			// Adding to HOUR_OF_DAY rolls over into the date, e.g. 23:00 plus 2 gives 01:00 on the
			// next day.
			cal.add(Calendar.HOUR_OF_DAY, pChangeHour);
			dateString = format.format(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return dateString;
	}

	/**
	 * 시간을 파라메터 hour만큼 더한 다음 Date 반환
	 * @return more hour Date
     */
	public static Date addHour(String pDate, String pInputFormat, int pChangeHour){
		Date addHourDate = null;
		Calendar cal = Calendar.getInstance(Locale.ENGLISH);
		try {
			SimpleDateFormat format = new SimpleDateFormat(pInputFormat);
			cal.setTime(format.parse(pDate));
			cal.add(Calendar.HOUR_OF_DAY, pChangeHour);
			addHourDate = cal.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return addHourDate;
	}

	/**
	 * GMT Offset 구하는 함수
	 * Current timeZone offset tiem return. ex)-3, -4
	 * @return ex)-3, -4
     */
	public static String getCurrentTimeZoneOffset(){
		TimeZone tz = TimeZone.getDefault();
		// Integer division truncates toward zero: an offset of -3h30m (-12,600,000 ms) gives "-3".
		// The offset includes daylight saving in effect at the current instant.
		return String.valueOf(tz.getOffset(System.currentTimeMillis()) / (60 * 60 * 1000));
	}
}
