package com.mivorio.dev65838.app67947;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads feed dates and gives the stored form: UTC as yyyy-MM-dd HH:mm:ss, which sorts as text in
 * time order.
 */
final class DateParser {
	private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The stored form first, then RFC 822 as in pubDate and ISO 8601 as in yt:uploaded.
	 */
	private static final String[] FORMATS = {
		STORED_FORMAT,
		"EEE, dd MMM yyyy HH:mm:ss z",
		"EEE, dd MMM yyyy HH:mm z",
		"dd MMM yyyy HH:mm:ss z",
		"yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
		"yyyy-MM-dd'T'HH:mm:ssXXX",
	};

	private DateParser() {
	}

	/**
	 * Returns the date the text holds, or null where no known form fits it whole.
	 */
	public static Date parse(String text) {
		text = text.trim();
		for (int i = 0; i < FORMATS.length; i++) {
			SimpleDateFormat format = DateFormatCache.getDateFormat(FORMATS[i], false);
			ParsePosition position = new ParsePosition(0);
			Date date = format.parse(text, position);
			if (date != null && position.getIndex() == text.length()) {
				return date;
			}
		}
		return null;
	}

	/**
	 * Returns a feed's date in the stored form, or the text unchanged where it can't be read.
	 */
	public static String normalize(String text) {
		Date date = parse(text);
		if (date == null) {
			return text;
		}
		return DateFormatCache.getDateFormat(STORED_FORMAT, false).format(date);
	}

	/**
	 * Returns now in the stored form.
	 */
	public static String currentDateString() {
		return DateFormatCache.getDateFormat(STORED_FORMAT, false).format(new Date());
	}
}
