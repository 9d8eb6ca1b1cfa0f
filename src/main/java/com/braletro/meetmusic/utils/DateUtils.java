/*
 * Converts between date strings and Date values with SimpleDateFormat, and checks whether two
 * timestamp strings fall on the same calendar day. On bad input parseDate throws an unchecked
 * exception, while dateToString returns an empty string instead.
 */
package com.braletro.meetmusic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static Date parseDate(String strDate, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		try {
			return sdf.parse(strDate);
		} catch (ParseException e) {
			throw new RuntimeException("日期转化错误");
		}
	}

	public static String dateToString(String oldDate) {
		return dateToString(oldDate, "yyyy-MM-dd");
	}

	public static String dateToString(String oldDate, String pattern) {
		String result = "";
		try {
			if (EmptyUtils.isNotEmpty(oldDate)) {
				if(EmptyUtils.isEmpty(pattern)){
					pattern = "yyyy-MM-dd";
				}
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				// The text is parsed and then formatted with the same pattern, so lenient input
				// comes out in the pattern's canonical form; a ParseException leaves result empty.
				result = sdf.format(sdf.parse(oldDate));
			}
		} catch (ParseException e) {
		}
		return result;
	}


	public static boolean stringTimeDayDiff(String timeA, String timeB) {
		timeA = timeA.replaceAll("-", "").replaceAll(":", "").replace(" ", "");
		// After the dashes, colons and the first space are removed, the first eight digits are the
		// year, month and day, so the time part is ignored; input shorter than eight characters
		// throws.
		timeA = timeA.substring(0, 8);
		Long aLong = Long.parseLong(timeA);
		timeB = timeB.replaceAll("-", "").replaceAll(":", "").replace(" ", "");
		timeB = timeB.substring(0, 8);
		Long bLong = Long.parseLong(timeB);
		if (aLong.equals(bLong)) {
			return true;
		}
		return false;
	}
}
