/*
 * Holds a start and end year, each with a Month, and filters calendar objects to those with an
 * occurrence starting or ending inside that span. Year and month fold into one number, year plus
 * month value / 100, so points compare as doubles, e.g. 2024 with month value 3 becomes 2024.03.
 * Filter casts each element of T to iCalendarBaseMainObject, so a list of another type fails with
 * ClassCastException.
 */
package com.norteVel;

import java.util.ArrayList;
import java.util.List;

public class FilterPeriod<T> {

	private int _startYear;
	private int _endYear;
	private Month _endMonth;
	private Month _startMonth;

	public FilterPeriod(int startYear, Month startMonth,
			int endYear, Month endMonth)
			 {
		set_startYear(startYear);
		set_endYear(endYear);
		set_startMonth(startMonth);
		set_endMonth(endMonth);
	}

	private void set_startYear(int _startYear) {
		this._startYear = _startYear;
	}

	public int get_startYear() {
		return _startYear;
	}

	private void set_endYear(int _endYear) {
		this._endYear = _endYear;
	}

	public int get_endYear() {
		return _endYear;
	}

	private void set_endMonth(Month _endMonth) {
		this._endMonth = _endMonth;
	}

	private Month get_endMonth() {
		return _endMonth;
	}

	private void set_startMonth(Month _startMonth) {
		this._startMonth = _startMonth;
	}

	public Month get_startMonth() {
		return _startMonth;
	}
	
	public boolean get_isValidFilterConfiguration()
	{
		double start = get_startYear();
		// The end must be strictly later: the same year and month at both ends give equal values
		// and an invalid configuration.
		start+=(get_startMonth().GetValue() / 100d);
		
		double end = get_endYear();
		end+=(get_endMonth().GetValue() / 100d);
		
		
		if(start >= end)
		{
			return false;
		}
		return true;
	}
	
	public boolean get_isPeriodAYearOrLess()
	{
		// Only year numbers are compared, so 2023 to 2024 counts as a year or less whatever the
		// months.
		int difference = get_endYear() - get_startYear();
		
		if(difference<=1)
		{
			return true;
		}
		return false;
	}
	
	public boolean get_isPeriodAMonthOrLess()
	{
		if(get_isPeriodAYearOrLess())		
		{
			// Month values are subtracted without the years, e.g. 2024 month 3 to 2024 month 4
			// gives 1 and returns true.
			int monthDifference = get_endMonth().GetValue() - get_startMonth().GetValue();
			if(monthDifference<=1)
			{
				return true;
			}
		}
		return false;
	}

	public ArrayList<T> Filter(List<T> values) {

		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < values.size(); i++) {
			// Builds a new list; the input list is not changed.
			if (IsValid((iCalendarBaseMainObject) values.get(i))) {
				list.add(values.get(i));
			}
		}
		return list;
	}

	private boolean IsValid(iCalendarBaseMainObject calendarObject) {
		DateHelper dateHelper = new DateHelper();
		boolean isValid = false;
		// immer true, wenn die Filterdaten ungueltig sind
		isValid = true;
		if(get_isValidFilterConfiguration())
		{
			// year plus month/100 gives a comparable value per month
			double start = get_startYear();
			start+=(get_startMonth().GetValue() / 100d);
			
			double end = get_endYear();
			end+=(get_endMonth().GetValue() / 100d);
			
			
			isValid =false;
			
			// With a valid period, objects without occurrences are dropped, and an occurrence
			// counts only if an endpoint lies in the inclusive range, so one starting before and
			// ending after the period does not count.
			if(calendarObject.get_hasOccurrences())
			{
				ArrayList<Occurrence> occurrences = calendarObject.get_occurrences();
				for(int i=0;i<occurrences.size();i++)
				{
					Occurrence occurrence= occurrences.get(i);
					double calculationedValuedStart = dateHelper.GetFullYear(occurrence.getStart());
					
					calculationedValuedStart+=(occurrence.getStart().getMonth() / 100d);
					
					double calculationedValuedEnd = dateHelper.GetFullYear(occurrence.getEnd());
					
					calculationedValuedEnd+=(occurrence.getEnd().getMonth() / 100d);
					
					// start of the occurrence lies inside the period
					if(calculationedValuedStart >= start && calculationedValuedStart <= end )
					{
						isValid = true;
					}
					// end of the occurrence lies inside the period
					if(calculationedValuedEnd >= start && calculationedValuedEnd <= end)
					{
						isValid = true;
					}
				}
		
			
			}
		}
		return isValid;
	}


}
