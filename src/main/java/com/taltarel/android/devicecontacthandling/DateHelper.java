/*
 * Converts dates between the contact database's configured format, vCard date objects, Date values
 * and strings. Each parse or convert method catches and logs its own exceptions and returns a
 * default vCardDate or null instead of throwing.
 */
package com.taltarel.android.devicecontacthandling;

import com.messageLog.MyLogger;
import com.taltarel.android.appstate.DateToContactDateFormat;
import com.calnetro.helper.DateToVCardStringConverter;
import com.calnetro.helper.vCardDateParser;
import com.calnetro.vcardversion.vCardVersionEnum;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateHelper
{

	/**
	 * With the timestamp format the string holds epoch milliseconds; every other format goes to
	 * the vCard date parser. On a parse error, the default vCardDate created at the start is
	 * returned.
	 */
	public static vCardDateParser.vCardDate TryParseAppDBDateValueToDate(String date, DateToContactDateFormat format)
	{
		vCardDateParser.vCardDate dateResult = new vCardDateParser.vCardDate();

		try
		{
			switch (format)
			{
			case timestamp:
			{
				Calendar greg = GregorianCalendar.getInstance();
				greg.setTimeInMillis(Long.parseLong(date));
				dateResult = new vCardDateParser.vCardDate(greg.getTime());
				break;
			}
			default:
				dateResult = vCardDateParser.tryParsevCardDate(date);
				break;
			}
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Device DB Date could not be converted to vCardDate. Value:" + date + " Configured Format:" + format);
		}

		return dateResult;
	}

	public static String ConvertDateToVCardDate(Date date, vCardVersionEnum version)
	{
		String result = null;
		if (date != null)
		{
			result = DateToVCardStringConverter.Convert(date, version);
		}

		return result;
	}

	/**
	 * Returns null for a null or invalid date, or for a format no case handles. Dates without a
	 * year use the "--" prefixed form: month 3, day 7 gives "--03-07" or "--0307". The timestamp
	 * format falls back to the vCard date string in that case, since milliseconds need a year.
	 */
	public static String TryConvertDateToString(vCardDateParser.vCardDate date, DateToContactDateFormat format)
	{
		String result = null;

		if (date != null)
		{
			try
			{
				if (date.isValid())
				{
					SimpleDateFormat dateFormater = null;

					switch (format)
					{
					case timestamp:
						if (date.isYearMonthDay())
						{
							result = Long.toString(date.getMillisec());
						}
						else
						{
							result = date.tovCardDateString();
						}
						break;
					case yyyyMinusmmMinusdd:
						if (date.isYearMonthDay())
						{
							dateFormater = new SimpleDateFormat("yyyy-MM-dd");
						}
						else
						{
							dateFormater = new SimpleDateFormat("--MM-dd");
						}

						result = dateFormater.format(date.toDate());
						break;
					case yyyymmdd:
						if (date.isYearMonthDay())
						{
							dateFormater = new SimpleDateFormat("yyyyMMdd");
						}
						else
						{
							dateFormater = new SimpleDateFormat("--MMdd");
						}

						result = dateFormater.format(date.toDate());
						break;
					default:
						break;
					}
				}

			}
			catch (Exception ex)
			{
				MyLogger.Log(ex, "Date could not be converted to string");
			}
		}

		return result;
	}

	/**
	 * Strips dashes and dots, then parses the first 8 characters as yyyyMMdd. For example,
	 * "2020-03-07T10:00" becomes "20200307T10:00" and is cut to "20200307". Values shorter than 8
	 * characters after stripping return null without logging.
	 */
	public static Date TryParseValueToDate(String date)
	{
		Date result = null;

		if (date != null)
		{
			try
			{
				String value = date.replace("-", "");
				value = value.replace(".", "");
				if (value.length() >= 8)
				{
					value = value.substring(0, 8);
					result = new SimpleDateFormat("yyyyMMdd").parse(value);
				}
			}
			catch (Exception ex)
			{
				MyLogger.Log(ex, "Date could not be parsed value:" + date);
			}
		}
		return result;
	}

	/**
	 * Drops the time of day by rebuilding the Date from year, month and day in the default time
	 * zone. A null date throws, since nothing guards it.
	 */
	public static Date ConvertDateToYearMonthDayOnly(Date date)
	{
		Date result = new Date(date.getYear(), date.getMonth(), date.getDate());
		return result;
	}

	/**
	 * Returns 0 for null; otherwise the year is read in the default time zone.
	 */
	public static int GetYear(Date date)
	{
		int year = 0;
		if (date != null)
		{
			Calendar cal = new GregorianCalendar();
			cal.setTime(date);
			year = cal.get(Calendar.YEAR);
		}

		return year;
	}

	/**
	 * Returns 0 for null; otherwise it returns the year stored in the vCard date.
	 */
	public static int GetYear(vCardDateParser.vCardDate date)
	{
		int year = 0;
		if (date != null)
		{
			year = date.getYear();
		}

		return year;
	}

}
