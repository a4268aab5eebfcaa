/*
 * Holds month counts before and after now and turns them into the start and end dates of a report
 * range, each computed from the current clock when called.
 */
package com.talbenia.caldav;

import java.util.Calendar;
import java.util.Date;

/**
 * Defines the timespan for the report command
 */
public class FilterTimespan {

    private int monthPast;
    private int monthFuture;

    public FilterTimespan(int _monthPast, int _monthFuture)
    {
        monthPast = _monthPast;
        monthFuture = _monthFuture;
    }

    /**
     * Zero or negative counts make the span invalid.
     */
    public boolean HasValidDates()
    {
        return ((monthPast > 0) && (monthFuture > 0));
    }

    public Date GetDateRangeBack()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Calendar clamps the day, so one month back from 31 March gives the last day of February.
        cal.add(Calendar.MONTH, -monthPast);
        return cal.getTime();
    }

    public Date GetDateRangeFuture()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, monthFuture);
        return cal.getTime();
    }
}
