/*
 * Stateless date arithmetic on java.util.Date and GregorianCalendar in the default time zone and
 * locale. It counts weeks and days, rotates weekdays, lists the dates of numbered weeks, and
 * resolves weekday rules such as 2TU or -1MO to a day of a month. Calendar months are 0-11 and
 * Date years count from 1900, so the year and month conversion methods sit where values pass
 * between these and full years or 1-12 months. Week results depend on the first day of week mapped
 * from a Weekday.
 */
package com.norteVel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * iCalendar numbers months from 1 (january =1, february =2....), while
 * java.util.Date and Calendar count from 0 (january =0, february =1). That is
 * why additional conversion methods are included here.
 * 
 */
public class DateHelper {

	/**
	 * Adds one to the 0-based Date month, e.g. March has getMonth() 2 and returns 3.
	 */
	public int MonthJavaToMonthICalendar(Date value) {
		return value.getMonth() + 1;
	}
	/**
	 * Returns the seven weekdays starting at sequenceWeekday and wrapping past Saturday, e.g.
	 * WEDNESDAY gives WED, THU, FRI, SAT, SUN, MON, TUE; an argument matching none of the seven
	 * gives an empty list.
	 */
	public ArrayList<Weekday> GetWeekdays(Weekday sequenceWeekday)
	{
		ArrayList<Weekday> weekdaysFromSunday = new ArrayList<Weekday>();
		weekdaysFromSunday.add(Weekday.SUNDAY);
		weekdaysFromSunday.add(Weekday.MONDAY);
		weekdaysFromSunday.add(Weekday.TUESDAY);
		weekdaysFromSunday.add(Weekday.WEDNESDAY);
		weekdaysFromSunday.add(Weekday.THURSDAY);
		weekdaysFromSunday.add(Weekday.FRIDAY);
		weekdaysFromSunday.add(Weekday.SATURDAY);
		
		ArrayList<Weekday> ret = new ArrayList<Weekday>();
		for(int i=0;i<7;i++)
		{
			if(weekdaysFromSunday.get(i)==sequenceWeekday)
			{
				for(int j=0;j<7;j++)
				{
					ret.add(weekdaysFromSunday.get((i+j)%7));
				}
				break;
			}			
		}
		
		return ret;
	}
	
	
	public Date GetDateStripHourMinuteSecond(Date dateToStrip)
	{
		// The deprecated constructor takes the year still counted from 1900, as getYear returns
		// it, and builds local midnight of the same day.
		return new Date(dateToStrip.getYear(), dateToStrip.getMonth(), dateToStrip.getDate());
		
	
	
	}
	
	public int GetWeeksOfMonth(Date date,Weekday weekday) {
		// Passing the month's last day as the day yields that day's week number, which is the
		// count of weeks the month touches under the given first day of week.
		return GetWeekOfMonth(GetFullYear(date), date.getMonth(),GetDaysOfMonth(date), weekday);
	}

	public int GetWeeksOfMonth(int year, Month month,Weekday weekday) {
		return GetWeekOfMonth(year, month.GetValue(),
				GetDaysOfMonth(year, month.GetValue()), weekday);
	}

	public int GetWeeksOfMonth(int year, int month,Weekday weekday) {
		return GetWeekOfMonth(year, month, GetDaysOfMonth(year, month), weekday);
	}

	public int GetWeekOfMonth(Date date,Weekday weekday) {
		return GetWeekOfMonth(GetFullYear(date), date.getMonth(), date.getDate(), weekday);
	}

	public int GetWeekOfMonth(int year, int month, int day, Weekday weekday) {
		Calendar cal = new GregorianCalendar(year, month, day);
		// WEEK_OF_MONTH uses this first day of week; the minimal days of the first week still come
		// from the default locale.
		cal.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(weekday));
		int weekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
		return weekOfMonth;
	}

	public int GetWeeksOfYear(Date date,Weekday weekday) {

		// Reads the week number of 31 December; under the locale's week rules that day can already
		// count as week 1 of the next year, giving 1.
		Calendar calendar = new GregorianCalendar(GetFullYear(date), 11, 31);
		calendar.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(weekday));
		int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
		return weekOfYear;
	}

	public int GetWeekOfYear(Date date,Weekday weekday) {
		Calendar cal = new GregorianCalendar(GetFullYear(date), date.getMonth(), date.getDate());
		cal.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(weekday));
		int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
		return weekOfYear;
	}

	public int GetWeekOfYear(int year, int month, int day,Weekday weekday) {
		Calendar cal = new GregorianCalendar(year, month, day);
		cal.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(weekday));
		int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
		return weekOfYear;
	}

	public int GetWeeksOfYear(int year,Weekday weekday) {
		Calendar calendar = new GregorianCalendar(year, 11, 31);
		calendar.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(weekday));
		int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
		return weekOfYear;
	}

	public int GetDaysOfMonth(Date date) {
		return GetDaysOfMonth(GetFullYear(date), date.getMonth());
	}

	/**
	 * Beginnend bei einem Monat von 0-11. 3.Maerz ist Intervall 2
	 */
	public int GetDaysOfMonth(int year, int month) {
		// Example: year 2024, month 1 (February) gives 29.
		return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public int GetDaysOfAYear(Date date) {
		return GetDaysOfAYear(GetFullYear(date));
	}

	public int GetDaysOfAYear(int year) {
		return new GregorianCalendar(year, 11, 31).get(Calendar.DAY_OF_YEAR);
	}

	public int GetRemainDaysAYear(Date date) {
		// Days left after the given day, e.g. 31 December gives 0 and 1 January of a non-leap year
		// gives 364.
		return GetDaysOfAYear(GetFullYear(date)) - GetDayOfYear(date);
	}

	public int GetDayOfYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		// set keeps the current time of day, which does not affect DAY_OF_YEAR.
		calendar.set(GetFullYear(date), date.getMonth(), date.getDate());
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	public int GetFullYear(Date date) {
		return date.getYear() + 1900;
	}

	@SuppressWarnings("deprecation")
	public Date GetFirstDateOfWeek(int year, int WeekNumber, Weekday weekday) {

		Calendar c = Calendar.getInstance();
		// clear drops the current instant, so time of day is midnight and, with DAY_OF_WEEK unset,
		// the date resolves to the first day of the given week.
		c.clear();
		c.set(Calendar.WEEK_OF_YEAR, WeekNumber);
		c.set(Calendar.YEAR, year);
		// Fields resolve only in getTime, so setting the first day of week after WEEK_OF_YEAR
		// still shapes the result.
		c.setFirstDayOfWeek(Weekday.GetCalendarWeekdayForAppWeekday(weekday));
		return c.getTime();
	}

	/**
	 * 7 Values
	 */
	public ArrayList<Date> GetDaysOfWeek(int year, int WeekNumber,Weekday weekday) {

		// Each of the seven dates is one calendar day after the previous one.
		ArrayList<Date> datesOfWeek = new ArrayList<Date>();
		Date firstDate = GetFirstDateOfWeek(year, WeekNumber,weekday);
		Calendar dayCal = Calendar.getInstance();
		dayCal.setTime(firstDate);
		for (int i = 0; i < 7; i++) {
			datesOfWeek.add(dayCal.getTime());
			// Adding to DAY_OF_MONTH rolls over month and year ends; getTime returns a new Date
			// each time.
			dayCal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return datesOfWeek;
	}

	public ArrayList<Date> GetDaysOfWeeks(int year, int weekNumber,
			int weekCount,Weekday weekday) {
		ArrayList<Date> datesOfweeks = new ArrayList<Date>();
		for (int i = 0; i < weekCount; i++) {
			// The lenient calendar carries week numbers past the year's last week into the
			// following year, e.g. weekNumber 52 with weekCount 3 asks for weeks 52, 53 and 54.
			datesOfweeks.addAll(GetDaysOfWeek(year, weekNumber + i,weekday));
		}
		return datesOfweeks;

	}
	
	/**
	 * This method calculates the weekday <b>SU,MO,TU...</b><br>
	 * of the given date, using the base weekday as first day of the week.
	 * 
	 * @param day
	 *            day of month
	 * @param month
	 *            month from 0-11
	 * @param year
	 *            full year
	 * @param baseWeekday
	 *            first day of the week
	 */
	public Weekday CalcWeekday(int day, int month, int year,
			Weekday baseWeekday) {
		// Starts at the current instant; only year, month and day are replaced before DAY_OF_WEEK
		// is read and mapped back through Weekday.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.setFirstDayOfWeek(Weekday
				.GetCalendarWeekdayForAppWeekday(baseWeekday));
		Date date = new Date();
		int weekday = date.getDay();

		return Weekday.GetAppWeekDayForCalendarWeekday(calendar
				.get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * null if occurrencenumber not found (for example 5th monday in february)
	 */
	public Date FindDate(WeekDayComplex weekDayComplex, int year, Month month) {

		// The month is scanned one day at a time and matching weekdays are counted; a date is
		// returned when the count equals the occurrence number, or on the first match if there is
		// none.
		Date returnDate = null;
	
		// RRULE:FREQ=MONTHLY;INTERVAL=2;BYDAY=2TU
		if (weekDayComplex.get_isNegativ()) {
			// case -1MO
			int lastDayOfMonth = GetDaysOfMonth(year, month.GetValue());
			int foundCounts = 0;
			// Counts from the end: in a 30-day month with Mondays on 2, 9, 16, 23 and 30,
			// occurrence number 2 stops at day 23.
			for (int i = lastDayOfMonth; i > 0; i--) {
				Weekday weekday = CalcWeekday(i, month.GetValue(), year,
						Weekday.SUNDAY);
				if (weekday == weekDayComplex.get_weekDay()) {
					foundCounts++;
					if (foundCounts == weekDayComplex.get_occurrenceNumber()
							|| !weekDayComplex.get_hasOccurrenceNumber()) {
						// Date takes years counted from 1900, hence GetReverseFullYear.
						returnDate = new Date(GetReverseFullYear(year),
								month.GetValue(), i);
						break;
					}
				}
			}
		} else {
			// case 1MO
			int lastDayOfMonth = GetDaysOfMonth(year, month.GetValue());
			int foundCounts = 0;
			// Counts from day 1: with Tuesdays on 3, 10, 17, 24 and 31, 2TU returns day 10.
			for (int i = 1; i <= lastDayOfMonth; i++) {

				Weekday weekday = CalcWeekday(i, month.GetValue(), year,
						Weekday.SUNDAY);
				if (weekday == weekDayComplex.get_weekDay()) {
					foundCounts++;
					if (foundCounts == weekDayComplex.get_occurrenceNumber()
							|| !weekDayComplex.get_hasOccurrenceNumber()) {
						returnDate = new Date(GetReverseFullYear(year),
								month.GetValue(), i);
						break;
					}
				}
			}

		}
		return returnDate;
	}

	public TimeZone GetCurrentTimezone() {
		return Calendar.getInstance().getTimeZone();
	}

	public long GetHourMinuteSecMillisecFromDate(Date date) {
		// Milliseconds since local midnight at whole-second precision, e.g. 01:02:03 gives
		// 3,600,000 + 120,000 + 3,000 = 3,723,000.
		return (date.getHours() * 60 * 60 * 1000)
				+ (date.getMinutes() * 60 * 1000)
				+ (date.getSeconds() * 1000);

	}

	


	public Date getCurrentDate() {

		return Calendar.getInstance().getTime();
	}

	public Date getDate(int year, int month) {

		Calendar calendar = Calendar.getInstance();
		// clear leaves day and time unset, giving the first day of the 0-based month at local
		// midnight.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);

		return calendar.getTime();
	}

	public long GetLocalRawOffsetFromUTCIgnoresSummertime() {

		return GetCurrentTimezone().getRawOffset();
	}

	public long GetLocalOffsetFromUTCIncludeSummertime(long timeMilliscesUTC) {

		// Uses the offset in effect at the given UTC instant, so daylight saving counts when
		// active then.
		return GetCurrentTimezone().getOffset(timeMilliscesUTC);
	}

	/**
	 * java.util.Date counts years from 1900, this converts such a year to the full year
	 */
	public int GetFullYear(int year) {
		// e.g. 124 becomes 2024; GetReverseFullYear undoes this for the Date constructor.
		return year + 1900;
	}
	
	public int GetReverseFullYear(int year) {
		return year - 1900;
	}

	public int MonthICalendarToMonthJavaDate(int monthICalendar) {
		return monthICalendar - 1;
	}

}
