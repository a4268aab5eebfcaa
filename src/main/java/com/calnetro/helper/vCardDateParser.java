/*
 * Parses vCard date strings by trying a fixed list of SimpleDateFormat patterns in order, and
 * turns the first successful parse into a vCardDate of year, month and day in which 0 marks an
 * absent part. Each pattern's ParserType decides what happens next: the UTC form is shifted by the
 * local offset, month-day forms drop the year, and the day-only form drops year and month.
 */
package com.calnetro.helper;

import com.messageLog.MyLogger;
import com.valretor.StringUtilsNew;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class vCardDateParser
{
	/**
	 * YearMonthDayUTC is shifted to local time, MonthDay discards the year, Day discards year and
	 * month, and YearMonthDay keeps all three.
	 */
	private static enum ParserType
	{
		YearMonthDayUTC, YearMonthDay, MonthDay, Day
	}

	private static class DateParser
	{

		public DateParser(ParserType type, SimpleDateFormat sdf)
		{
			_type = type;
			_sdf = sdf;

		}

		public SimpleDateFormat getFormat()
		{
			return _sdf;
		}

		public ParserType getType()
		{
			return _type;
		}

		private final ParserType _type;
		private final SimpleDateFormat _sdf;
	}

	/**
	 * Adds the default zone's offset at that instant to the milliseconds; an offset of 3600000
	 * moves 23:30 to 00:30, so the day can change. Null is passed through.
	 */
	private static Date fromUtcToLocalTime(Date utcDate)
	{
		if (utcDate == null)
		{
			return utcDate;
		}

		long dateLong = utcDate.getTime();
		TimeZone current = Calendar.getInstance().getTimeZone();
		long offset = current.getOffset(dateLong);

		return new Date(dateLong + offset);
	}

	/**
	 * Order matters because the first pattern that parses wins and SimpleDateFormat.parse ignores
	 * text after what it matched, so a looser pattern placed earlier could accept a longer value.
	 */
	private static final DateParser[] possibleDateFormats = { new DateParser(ParserType.YearMonthDayUTC, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")),
			new DateParser(ParserType.YearMonthDay, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")), new DateParser(ParserType.YearMonthDay, new SimpleDateFormat("yyyy-MM-dd'_'HH:mm:ss")),
			new DateParser(ParserType.YearMonthDay, new SimpleDateFormat("yy-MM-dd")), new DateParser(ParserType.YearMonthDay, new SimpleDateFormat("yy.MM.dd")),
			new DateParser(ParserType.YearMonthDay, new SimpleDateFormat("yyyy-MM-dd")), new DateParser(ParserType.YearMonthDay, new SimpleDateFormat("yyyyMMdd")),
			new DateParser(ParserType.YearMonthDay, new SimpleDateFormat("yyyy.MM.dd")), new DateParser(ParserType.YearMonthDay, new SimpleDateFormat("yyMMdd")),
			new DateParser(ParserType.YearMonthDay, new SimpleDateFormat("yy/MM/dd")),

			new DateParser(ParserType.MonthDay, new SimpleDateFormat("MM-dd")), new DateParser(ParserType.MonthDay, new SimpleDateFormat("MMdd")),
			new DateParser(ParserType.MonthDay, new SimpleDateFormat("MM/dd")), new DateParser(ParserType.MonthDay, new SimpleDateFormat("MM.dd")),

			new DateParser(ParserType.MonthDay, new SimpleDateFormat("--MM-dd")), new DateParser(ParserType.MonthDay, new SimpleDateFormat("--MMdd")),
			new DateParser(ParserType.MonthDay, new SimpleDateFormat("--MM/dd")), new DateParser(ParserType.MonthDay, new SimpleDateFormat("--MM.dd")),

			new DateParser(ParserType.Day, new SimpleDateFormat("---dd")) };

	/**
	 * values in autiodate format should comply with spezifikation
	 */
	public synchronized static vCardDate tryParsevCardDate(String autoDate)
	{
		// Starts fully undefined, so empty or unmatched input returns a value whose isValid() is
		// false. The method is synchronized because the shared SimpleDateFormat instances are not
		// thread-safe.
		vCardDate newVCardDate = new vCardDate();

		try
		{
			if (!StringUtilsNew.IsNullOrEmpty(autoDate))
			{
				// the first parser that accepts the value wins
				for (DateParser parser : possibleDateFormats)
				{
					Date parsedDate;

					try
					{
						// A ParseException is caught below and the loop tries the next pattern.
						parsedDate = parser.getFormat().parse(autoDate);

						if (parsedDate != null)
						{
							if (parser.getType() == ParserType.YearMonthDayUTC)
								parsedDate = fromUtcToLocalTime(parsedDate);

							// doing this, all parsers are processed as localtime
							// parsers
							Calendar cal = Calendar.getInstance();
							cal.setTime(parsedDate);
							int year = cal.get(Calendar.YEAR);// 2011
							int month = cal.get(Calendar.MONTH) + 1; // january
																		// = 0,
																		// - 1 =
																		// january!
							int day = cal.get(Calendar.DAY_OF_MONTH);// 17

							// Fields absent from a pattern get SimpleDateFormat defaults (year
							// 1970, January), so they are reset to UndefinedValue; a MonthDay
							// match for March 5 yields 0, 3, 5.
							switch (parser.getType())
							{
							case MonthDay:
								year = vCardDate.UndefinedValue;
								break;
							case Day:
								year = vCardDate.UndefinedValue;
								month = vCardDate.UndefinedValue;
								break;
							default:
								break;
							}

							newVCardDate = new vCardDate(year, month, day);

							break;
						}
					}
					catch (Exception e)
					{
						// this catches the parse exception and does nothing!
						// this is really a important exception for this
						// function!
						// if this trigged - try to parse the next element
					}
				}

			}
		}
		catch (Exception e)
		{
			MyLogger.Log(e, "Error parsing vcard date, value:" + autoDate);
		}

		// Still returned after logging, so callers must check isValid() themselves.
		if (newVCardDate.isValid() == false)
			MyLogger.Info("VCARD Data value was given that was completely unexpected - seems not to follow the standard: " + autoDate);

		return newVCardDate;

	}

	/**
	 * Immutable triple: isValid needs at least one non-zero part, isYearMonthDay needs all three.
	 */
	public static class vCardDate
	{

		public static boolean idValid(vCardDate data)
		{
			return data != null && data.isValid();
		}

		public static final int UndefinedValue = 0;

		public vCardDate()
		{
			year = UndefinedValue;
			month = UndefinedValue;
			day = UndefinedValue;
		}

		/**
		 * A null date gives an all-undefined value.
		 */
		public vCardDate(Date date)
		{
			if (date != null)
			{
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				year = cal.get(Calendar.YEAR);// 2011
				month = cal.get(Calendar.MONTH) + 1; // january = 0, -1 =
														// january!
				day = cal.get(Calendar.DAY_OF_MONTH);// 17
			}
			else
			{
				year = UndefinedValue;
				month = UndefinedValue;
				day = UndefinedValue;
			}
		}

		public vCardDate(int _year, int _month, int _day)
		{
			year = _year;
			month = _month;
			day = _day;
		}

		/**
		 * Goes through toDate(), so it carries the current time of day.
		 */
		public long getMillisec()
		{
			return toDate().getTime();
		}

		public int getYear()
		{
			return year;
		}

		public boolean hasMonthAndDay()
		{
			return month != UndefinedValue && day != UndefinedValue;
		}

		public boolean isValid()
		{
			return year != UndefinedValue || month != UndefinedValue || day != UndefinedValue;
		}

		public boolean isYearMonthDay()
		{
			return year != UndefinedValue && month != UndefinedValue && day != UndefinedValue;
		}

		/**
		 * Only year, month and day are set, so the time fields of the current moment remain; month
		 * 1 becomes Calendar month 0.
		 */
		public Date toDate()
		{
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month - 1);
			calendar.set(Calendar.DAY_OF_MONTH, day);
			return calendar.getTime();
		}

		/**
		 * Built right to left: 2011/1/7 gives "20110107", month 3 day 5 gives "--0305", day 9
		 * alone gives "---09", and year alone gives "2011".
		 */
		public String tovCardDateString()
		{
			String value = "";

			if (day != UndefinedValue)
				value = StringUtilsNew.padLeft(Integer.toString(day), 2, '0');

			if (month != UndefinedValue)
				value = StringUtilsNew.padLeft(Integer.toString(month), 2, '0') + value;
			else if (day != UndefinedValue)
				value = "-" + value;

			if (year != UndefinedValue)
				value = StringUtilsNew.padLeft(Integer.toString(year), 4, '0') + value;
			else
				value = "--" + value;

			return value;
		}

		private final int year, month, day;

	}
}
