/*
 * Parses one RDATE value into either a period or a single start date, decided in the constructor.
 * The start and end getters read through the Period when one exists and otherwise use this
 * object's own fields. For single dates, ApplyStartEndGapBasedOnParent builds the end from the
 * start.
 */
package com.norteVel;

import java.util.ArrayList;

public class RDATE implements ICanReduceMemory 
{
private Period _rdatePeriod = null;
private DateRDATE _rdateStart = null;
private DateRDATE _rdateEnd = null;
private String _valueToParse;

public RDATE(String valueToParse)
{
	_valueToParse = valueToParse;
	parse();
}

private void set_rdatePeriod(Period period)
{
	_rdatePeriod = period;
}

public Period get_rdatePeriod()
{
	return _rdatePeriod;	
}

public boolean get_hasRdateAsPeriod()
{
	return get_rdatePeriod() != null;
}

private void set_rdateStart(DateRDATE rdateStart)
{
	_rdateStart = rdateStart;
}

public DateRDATE get_rdateStart()
{
	// For a period, the period's start is returned, or null if the period has none, and the own
	// field is ignored.
	if(get_hasRdateAsPeriod())
		if(get_rdatePeriod().get_hasdatePeriodStart())
			return get_rdatePeriod().get_datePeriodStartAsRDate();
		else
			return null;
	else
		return _rdateStart;
}

public boolean get_hasRdateStart()
{
	return get_rdateStart() != null;	
}

private void set_rdateEnd(DateRDATE rdateEnd)
{
	_rdateEnd = rdateEnd;
}

public DateRDATE get_rdateEnd()
{
	if(get_hasRdateAsPeriod())
		if(get_rdatePeriod().get_hasdatePeriodEnd())
			return get_rdatePeriod().get_datePeriodEndAsRDate();
		else
			return null;
	else
	return _rdateEnd;
}
public boolean get_hasRdateEnd()
{
	return get_rdateEnd() != null;	
}

public void ApplyTZIDWhichHasBeenDefinedAtTheRDATELineStart(TextElement TZID)
{
	if(get_hasRdateAsPeriod())
		get_rdatePeriod().ApplyTZIDToPeriodWhichIsNotDefinedAtPeriodString(TZID);
	else
	{
		if(_rdateStart != null)
			_rdateStart.set_TZIDWhichIsNotDefinedAtTheDateString(TZID);
	
		if(_rdateEnd != null)
			_rdateEnd.set_TZIDWhichIsNotDefinedAtTheDateString(TZID);
	}
}

public void ApplyTimezones(ArrayList<Timezone> timezones)
{
	
	if(get_hasRdateAsPeriod())
		get_rdatePeriod().ApplyTimezones(timezones);
	else
	{
		if(_rdateStart != null)
			_rdateStart.set_timezones(timezones);
	
		if(_rdateEnd != null)
			_rdateEnd.set_timezones(timezones);
	}
}

public void ApplyStartEndGapBasedOnParent(long allDayEvtStartEndGap)
{
	// Only single dates get a derived end, rebuilt from the start string and replacing any earlier
	// end. It inherits a TZID and timezones only if they were already applied to the start, so
	// this belongs after the two Apply methods.
	if(_rdateStart != null)
		if(!get_hasRdateAsPeriod()) 
		{
			//inits _rdateEnd
			_rdateEnd = new DateRDATE(_rdateStart.toString());
			
			if(_rdateStart.get_hasTZIDSet())
			{	
				_rdateEnd.set_TZIDWhichIsNotDefinedAtTheDateString(_rdateStart.get_TZID());
			}
			if(_rdateStart.get_AreTimezoneInformationsAvailable())
			{
				//timezones with correct offset
				_rdateEnd.set_timezones(_rdateStart.getAppliedTimeZones());
			}
			// The start's own shift is added when it has one: a gap of 100 and a start shift of 20
			// give 120, while an unchanged start gives 100.
			long rdateChanged = 0;
			if(_rdateStart.get_dateHasBeenChanged())
				rdateChanged = allDayEvtStartEndGap + _rdateStart.get_changeDateValue(); 
			else
				rdateChanged = allDayEvtStartEndGap;
			
			_rdateEnd.set_changeDateValue(rdateChanged);
		}
}

private void parse()
{
	// A last value such as A/B holds a slash and builds a Period; a plain date builds a DateRDATE
	// start, and the end stays null.
	if(StringUtils.GetLastIcalendarStyleValue(_valueToParse).contains("/"))
		set_rdatePeriod(new Period(_valueToParse));
	else
		set_rdateStart(new DateRDATE(_valueToParse));
}




@Override
public void ReduceMemory() 
{
	_valueToParse = null;
	if(get_hasRdateAsPeriod())
		get_rdatePeriod().ReduceMemory();
	
	if(get_hasRdateStart())
		get_rdateStart().ReduceMemory();
	
	if(get_hasRdateEnd())
		get_rdateEnd().ReduceMemory();
}
}
