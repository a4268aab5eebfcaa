/*
 * Holds a signed duration in weeks, days, hours, minutes and seconds, read from and written as a
 * "P…W…DT…H…M…S" string. Parse keeps the sign apart in isPositive, and the setters store each part
 * as an absolute value. GetDurationInMillisec and toStringConcrete both read these fields.
 */
package com.norbevik.rfchelper;

import com.norbevik.logger.ParserLogger;
import com.valretor.StringUtilsNew;

/**
 * Klasse zum Einlesen von Dauer Werten.
 */
public class Period {

	private int days;
	private int hour;
	private boolean isPositive;
	private int minute;
	private int second;
	private int weeks;

	public Period() {
		isPositive = true;
		days = 0;
		weeks = 0;
		hour = 0;
		minute = 0;
		second = 0;
	}

	private int AbsolutNumber(final int value) {
		return value < 0 ? value * -1 : value;
	}

	/**
	 * Drops the last character (the designator letter) before parsing, e.g. "15M" gives 15. A
	 * non-numeric piece is logged and yields 0.
	 */
	private int ConvertToInt(final String parseThat) {
		int iRetVal = 0;

		try {
			iRetVal = Integer.parseInt(parseThat.substring(0, parseThat.length() - 1));
		} catch (final Exception ex) {
			ParserLogger.Log(ex, "Error during converting duration part:" + parseThat);
		}
		return iRetVal;
	}

	/**
	 * @return the days
	 */
	public int getDays() {
		return days;
	}

	public long GetDurationInMillisec() {
		long posOrNeg;
		if (isPositive) {
			posOrNeg = 1L;
		} else {
			posOrNeg = -1L;
		}
		// The long multipliers promote the int fields, so the sum is computed in long. For
		// example, PT1H30M gives 3600000 + 1800000 = 5400000, and a leading "-" negates it.
		return (second * 1000L + minute * 60000L + hour * 3600000L + days * 86400000L + weeks * 604800000L)
				* posOrNeg;
	}

	/**
	 * @return the hour
	 */
	public int getHour() {
		return hour;
	}

	/**
	 * @return the minute
	 */
	public int getMinute() {
		return minute;
	}

	/**
	 * @return the second
	 */
	public int getSecond() {
		return second;
	}

	/**
	 * @return the weeks
	 */
	public int getWeeks() {
		return weeks;

	}

	/**
	 * @return the isPositive
	 */
	public boolean isPositive() {
		return isPositive;
	}

	public Period Parse(final String parseThat) {
		// Parse never resets fields. On a reused instance, a missing part keeps its earlier value,
		// and a sign set to negative stays negative.
		if (parseThat.startsWith("-")) {
			setPositive(false);
		}

		for (final String item : StringUtilsNew.SplitWithoutRemovingSplitChars(parseThat, new String[] { "P", "W", "D",
				"T", "H", "M", "S" })) {
			// Pieces are matched by their last letter, and "M" always means minutes because no
			// month designator is handled.
			if (item.endsWith("W")) {
				setWeeks(ConvertToInt(item));
			} else if (item.endsWith("D")) {
				setDays(ConvertToInt(item));
			} else if (item.endsWith("H")) {
				setHour(ConvertToInt(item));
			} else if (item.endsWith("M")) {
				setMinute(ConvertToInt(item));
			} else if (item.endsWith("S")) {
				setSecond(ConvertToInt(item));
			}
		}
		return this;
	}

	/**
	 * @param iDays
	 *            the days to set
	 */
	public void setDays(final int iDays) {
		days = AbsolutNumber(iDays);
	}

	/**
	 * @param iHour
	 *            the hour to set
	 */
	public void setHour(final int iHour) {
		hour = AbsolutNumber(iHour);
	}

	/**
	 * @param iMinute
	 *            the minute to set
	 */
	public void setMinute(final int iMinute) {
		minute = AbsolutNumber(iMinute);
	}

	/**
	 * @param isPositiv
	 *            the isPositive to set
	 */
	public void setPositive(final boolean isPositiv) {
		isPositive = isPositiv;
	}

	/**
	 * @param iSecond
	 *            the second to set
	 */
	public void setSecond(final int iSecond) {
		second = AbsolutNumber(iSecond);
	}

	/**
	 * @param iWeeks
	 *            the weeks to set
	 */
	public void setWeeks(final int iWeeks) {
		weeks = AbsolutNumber(iWeeks);
	}

	/**
	 * Zero parts are omitted, e.g. weeks=1 and hour=2 give "P1WT2H". "T" is written only when a
	 * time part is non-zero.
	 */
	public String toStringConcrete() {
		final StringBuilder sb = new StringBuilder();
		sb.append(isPositive ? "" : "-");
		sb.append("P");
		boolean datePartsFound = false;

		// Write date Values
		if (weeks > 0) {
			sb.append(weeks);
			sb.append("W");
			datePartsFound = true;
		}
		if (days > 0) {
			sb.append(days);
			sb.append("D");
			datePartsFound = true;
		}
		if (second > 0 || minute > 0 || hour > 0) {
			sb.append("T");
			if (hour > 0) {
				sb.append(hour);
				sb.append("H");
			}
			if (minute > 0) {
				sb.append(minute);
				sb.append("M");
			}
			if (second > 0) {
				sb.append(second);
				sb.append("S");
			}
			datePartsFound = true;
		}

		if (!datePartsFound) {
			// A duration with every part zero is written as "PT0M" so the output always has at
			// least one component.
			sb.append("T0M");
		}
		return sb.toString();
	}
}
