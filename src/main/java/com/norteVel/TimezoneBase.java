/*
 * Holds one STANDARD or DAYLIGHT sub-component of a timezone. Lines are added one by one, then
 * Parse dispatches DTSTART, TZOFFSETTO, RRULE, TZNAME, COMMENT and RDATE lines to handlers, each
 * wrapped so that a failing line is logged and skipped. The RRULE supplies the month, the weekday
 * rule and an optional end. When no RRULE gave them, the month and weekday getters derive them
 * lazily from the start date and cache the result.
 */
package com.norteVel;

import com.messageLog.MyLogger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimezoneBase extends ParseBase implements ICanReduceMemory {
 private Month _beginnMonth;
 private WeekDayComplex _beginnWeekday;
 private DateTimezone _dateTimeStart;
 private DateTimezone _dateTimeEnd;
 private boolean _hasEndDateSet;
 /**
  * Absolute offset in milliseconds; the direction is held separately in _isTZOffsetPositive.
  */
 private long _timeSpanTimezoneOffset;
 private boolean _isTZOffsetPositive;
	
 private ArrayList<String> _linesToParse;
 private TextElement _TZName;
 private ArrayList<DateRDATE> _RDATES;
 private boolean _gotRRULEforDateInformations;
 private TextElement _comment;
 
 private void set_dateTimeEnd(DateTimezone dateTimeEnd) {
 	_dateTimeEnd = dateTimeEnd;
 	// The end flag is raised only here, always with a stored end object.
 	this.set_hasEndDateSet(true);
 }
	public DateTimezone get_dateTimeEnd() {
		return _dateTimeEnd;
	}
	
	private void set_dateTimeStart(DateTimezone dateTimeStart) {
		_dateTimeStart = dateTimeStart;
	}
	
	public DateTimezone get_dateTimeStart() {
		return _dateTimeStart;
	}
	private void set_hasEndDateSet(boolean hasEndDateSet) {
		_hasEndDateSet = hasEndDateSet;
	}
	public boolean get_hasEndDateSet() {
		return _hasEndDateSet;
	}

	private void set_beginnWeekday(WeekDayComplex beginnWeekday) {
		_beginnWeekday = beginnWeekday;
	}
	public WeekDayComplex get_beginnWeekday() {
		// Needs a start date when no weekday was set, because the fallback reads it; the result is
		// cached, so it is computed once.
		if(_beginnWeekday == null)
		{
			//fallback
			DateHelper dh = new DateHelper();
			@SuppressWarnings("deprecation")
			int dayNumb = ((this.get_dateTimeStart().get_dateLocal().getDate() - 1) / 7) + 1;
			@SuppressWarnings("deprecation")
			int shorDayInt = dh.CalcWeekday(this.get_dateTimeStart().get_dateLocal().getDate(), this.get_dateTimeStart().get_dateLocal().getMonth(), dh.GetFullYear(this.get_dateTimeStart().get_dateLocal().getYear()), Weekday.SUNDAY);
			String shortDayString = Weekday.GetShortDayString(shorDayInt);
			
			_beginnWeekday = new WeekDayComplex("+"+dayNumb+shortDayString);
		}
		return _beginnWeekday;
	}
	
	public boolean get_hasBeginnWeekday()
	{
		return get_beginnWeekday() != null;
	}
	private void set_beginnMonth(Month beginnMonth) {
		_beginnMonth = beginnMonth;
	}
	public Month get_beginnMonth() {
		// Falls back to the start date's month when no BYMONTH was parsed and caches it; like the
		// weekday fallback, it needs a start date.
		if(_beginnMonth == null)
		{
			//fallback
			_beginnMonth = Month.GetMonth(this.get_dateTimeStart().get_dateLocal().getMonth());
		}
		return _beginnMonth;
	}
	private void set_timeSpanTimezoneOffset(long timeSpanTimezoneOffset) {
		_timeSpanTimezoneOffset = timeSpanTimezoneOffset;
	}
	public long get_timeSpanTimezoneOffset() {
		return _timeSpanTimezoneOffset;
	}
	private void set_isTZOffsetPositive(boolean isTZOffsetPositive) {
		_isTZOffsetPositive = isTZOffsetPositive;
	}
	public boolean get_isTZOffsetPositive() {
		return _isTZOffsetPositive;
	}
	
	private void set_TZName(TextElement tZName) {
		_TZName = tZName;
	}
	public TextElement get_TZName() {
		return _TZName;
	}
	
	public boolean getHasTZName()
	{
		return get_TZName() != null;
	}
	

	private void set_gotRRULEforDateInformations(
			boolean gotRRULEforDateInformations) {
		_gotRRULEforDateInformations = gotRRULEforDateInformations;
	}
	public boolean get_gotRRULEforDateInformations() {
		return _gotRRULEforDateInformations;
	}
	
	private void set_RDATES(ArrayList<DateRDATE> rDATES) {
		_RDATES = rDATES;
	}
	public ArrayList<DateRDATE> get_RDATES() {
		return _RDATES;
	}
	
	public boolean getHasRdates()
	{
		// The list is created in the constructor, so this is false only while it is empty.
		return get_RDATES() != null && get_RDATES().size() > 0;
	}
	
	private void set_comment(TextElement comment) {
		_comment = comment;
	}
	public TextElement get_comment() {
		return _comment;
	}
	
	public boolean getHasComment()
	{
		return get_comment() != null;
	}
	
	public TimezoneBase()
	{
		
		super();
		_linesToParse = null;
		_beginnMonth = null;
		_beginnWeekday = null;
		_dateTimeStart = null; 
		_RDATES = null; 
		_dateTimeEnd = null;
		_TZName = null;
		_comment = null;
		
		
		
		this.set_RDATES(new ArrayList<DateRDATE>());
		_linesToParse = new ArrayList<String>();
	}
	
	public void AddLineToParse(String line)
	{
		_linesToParse.add(line);
	}
	
	public void Parse()
	{
		// Keys are matched by prefix, so "RDATE;" and "RDATE:" both reach the RDATE branch; keys
		// without a branch, such as TZOFFSETFROM, are ignored.
		Pattern p = Pattern.compile("(^[A-Z-]*:|^[A-Z-]*;)(.*)",Pattern.CASE_INSENSITIVE);
		for(int i = 0;i<_linesToParse.size();i++)
		{
			Matcher m = p.matcher(_linesToParse.get(i));
			if(m.find())
			{
				if(m.groupCount() >= 2)
				{
					String sub = m.group(2);		
					String k = m.group(1).toUpperCase().trim();
					String v = m.group(2).toUpperCase().trim();
				
					if(k.startsWith("DTSTART"))
					{
						try
						{
							this.HandleDateStart(sub);
						}
						catch(Exception ex)
						{
							MyLogger.Log(ex,"Error parsing date start timezone:"+sub);
						}
					}
					else if(k.startsWith("TZOFFSETTO"))
					{
						try
						{
							this.HandleTimezoneOffset(sub);
						}
						catch(Exception ex)
						{
							MyLogger.Log(ex,"Error parsing timezone offset:"+sub);
						}
					}
					else if(k.startsWith("RRULE"))
					{
						// The RRULE text comes from AssembleSplittediCalRows, given the whole list
						// and this index, rather than from sub.
						String maxiCalRRuleString = this.AssembleSplittediCalRows(_linesToParse, i);
						try
						{
							this.HandleRRULE(maxiCalRRuleString);
						}
						catch(Exception ex)
						{
							MyLogger.Log(ex,"Error parsing rrule timzone:"+sub);
						}
						
					}
					else if(k.startsWith("TZNAME"))
					{
						try
						{
							this.HandleTZID(sub);
						}
						catch(Exception ex)
						{
							MyLogger.Log(ex,"Error parsing tzid timzone:"+sub);
						}
					}
					else if(k.startsWith("COMMENT"))
					{
						try
						{
							this.HandleComment(sub);
						}
						catch(Exception ex)
						{
							MyLogger.Log(ex,"Error parsing comment timzone:"+sub);
						}
					}
					else if(k.startsWith("RDATE"))
					{
						try
						{
							this.HandleDateRdate(sub);
						}
						catch(Exception ex)
						{
							MyLogger.Log(ex,"Error parsing rdate timzone:"+sub);
						}
					}
				}
			}
		}
	}
	
	private void HandleRRULE(String value)
	{
		// Only the first BYMONTH and the first BYDAY entry are kept, and an UNTIL date becomes the
		// end through its string form. The RRULE flag is set even when none of these are present,
		// but not when building the rule throws.
		RRULE rrule = new RRULE(value);	
		if(rrule.get_hasByMonth())
		{
			ArrayList<Month> months = rrule.get_byMonth();
			if(months.size() >=1)
				this.set_beginnMonth(months.get(0));
		}
		
		
		if(rrule.get_hasByWeekDays())
		{
			ArrayList<WeekDayComplex> wdcs = rrule.get_byWeekDays();
			if(wdcs.size() >=1)
				this.set_beginnWeekday(wdcs.get(0));
		}
		
		DateRRULE until = rrule.get_dateUntil();
		if( until != null)
			this.set_dateTimeEnd(new DateTimezone(until.toString()));
		
		this.set_gotRRULEforDateInformations(true);
	}
	
	private void HandleTZID(String value)
	{
		this.set_TZName(new TextElement(value));
	}
	private void HandleComment(String value)
	{
		this.set_comment(new TextElement(value));
	}
	
	private void HandleDateRdate(String dateRdateString)
	{
		// Split on unescaped commas; each part becomes its own DateRDATE, so a parameter prefix
		// left in sub stays in the first part.
		String[] commaDelimiteredDateRdates = dateRdateString.split(StringUtils.RegexSplitComma);
		for(int i = 0; i<commaDelimiteredDateRdates.length;i++)
		{
			this.get_RDATES().add(new DateRDATE(commaDelimiteredDateRdates[i]));
		}
	}
	private void HandleDateStart(String DateStart)
	{
		this.set_dateTimeStart(new DateTimezone(DateStart));
	}
	
	private void HandleTimezoneOffset(String value)
	{
		// Expects a sign followed by HHMM. For -0530, 5 hours and 30 minutes give 330 minutes,
		// stored as 19,800,000 ms. Anything after the fourth digit is ignored, and a shorter value
		// throws, which Parse logs.
		String s1 = Character.toString(value.charAt(1));
		String s2 = Character.toString(value.charAt(2));
		int hours = Integer.parseInt(s1 + s2);
		String min1 = Character.toString(value.charAt(3));
		String min2 = Character.toString(value.charAt(4));
		int minutes = Integer.parseInt(min1 + min2);
		// Only '+' sets the flag; any other sign leaves it at its default of false.
		if(value.charAt(0) == '+')
			this.set_isTZOffsetPositive(true);
				
		long minutesTotal = hours * 60 + minutes;
		this.set_timeSpanTimezoneOffset(minutesTotal  * 60000);
	}
	
	@Override
	public void ReduceMemory() {
	
		_linesToParse = null; 
		
		// The weekday getter may build its fallback from the start date, so it is called only when
		// a weekday exists or a start date is there to derive one from.
		if(_beginnWeekday != null || get_dateTimeStart() != null)
			get_beginnWeekday().ReduceMemory();
		if(get_dateTimeStart() != null)
			get_dateTimeStart().ReduceMemory();
		if(get_hasEndDateSet())
			get_dateTimeEnd().ReduceMemory();
		
		if(getHasRdates())
			for(int i = 0;i<get_RDATES().size();i++)
				get_RDATES().get(i).ReduceMemory();
		
		if(getHasTZName())
			get_TZName().ReduceMemory();
		
		if(getHasComment())
			get_comment().ReduceMemory();
		
	}
}
