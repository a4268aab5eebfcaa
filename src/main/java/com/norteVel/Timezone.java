/*
 * Collects the raw lines of a timezone block. Parse reads the block's TZID and last-modified date,
 * and routes the lines between a BEGIN and an END of STANDARD or DAYLIGHT into a new
 * sub-component. Each sub-component is parsed at its END and stored in the matching list. All
 * lines must be added before Parse, and ReduceMemory releases the line list, so neither
 * AddLineToParse nor Parse can run after it.
 */
package com.norteVel;

import com.messageLog.MyLogger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Timezone extends ParseBase implements ICanReduceMemory{
	public void set_TZID(TextElement tZID) {
		_TZID = tZID;
	}
	public TextElement get_TZID() {
		return _TZID;
	}
	public boolean getHasTZID()
	{
		return get_TZID() != null;
	}
	private TextElement _TZID;
	private ArrayList<String> _linesToParse;
	
	public Timezone()
	{
		super();
		_linesToParse = null;
		_timezonesDaylight = null;
		_timezonesStandard = null;
		_TZID = null;
		_lastModified = null;
		
		_linesToParse = new ArrayList<String>();
		this.set_timezonesDaylight(new ArrayList<ITimezone>());
		this.set_timezonesStandard(new ArrayList<ITimezone>());
	}
	
	public void Parse()
	{
		// Group 1 is the key with its trailing colon or semicolon, such as "BEGIN:", and group 2
		// is the rest of the line. Lines that do not start with letters or hyphens followed by one
		// of those separators are skipped.
		Pattern p = Pattern.compile("(^[A-Z-]*:|^[A-Z-]*;)(.*)",Pattern.CASE_INSENSITIVE);
		TimezoneStandard tStan = null;
		TimezoneDaylight tDay = null;
		for(int i = 0;i<_linesToParse.size();i++)
		{
			Matcher m = p.matcher(_linesToParse.get(i));
			if(m.find())
			{
				if(m.groupCount() >= 2)
				{
					String sub = m.group(2);
					// sub keeps the original case for stored values, while k and v are upper-cased
					// only for matching.
					String k = m.group(1).toUpperCase().trim();
					String v = m.group(2).toUpperCase().trim();
				
					
					if(k.startsWith("BEGIN"))
					{
						if(v.startsWith("STANDARD"))
							tStan = new TimezoneStandard();
						else if (v.startsWith("DAYLIGHT"))
							tDay =  new TimezoneDaylight();
					}
					else if(k.startsWith("END"))
					{
						if(v.startsWith("STANDARD"))
						{
							// The sub-component is added only if its Parse succeeds; on failure
							// the error is logged and the component is dropped. An END with no
							// open component throws on the null variable and is logged the same
							// way.
							try
							{
								tStan.Parse();
								this.get_timezonesStandard().add(tStan);
							}
							catch(Exception ex)
							{
								MyLogger.Log(ex, "Error parsing timezone standard.");
							}
							finally
							{
								// Clearing here, before the forwarding step below, keeps the END
								// line out of the finished component.
								tStan = null;
							}
						}
						else if (v.startsWith("DAYLIGHT"))
						{
							try
							{
								tDay.Parse();
								this.get_timezonesDaylight().add(tDay);
							}
							catch(Exception ex)
							{
								MyLogger.Log(ex, "Error parsing timezone dayligth.");
							}
							finally
							{
								tDay = null;
							}
						}	
					}
					else if(k.startsWith("TZID"))
					{
						try
						{
							this.HandleTZID(sub);
						}
						catch(Exception ex)
						{
							MyLogger.Log(ex, "Error parsing timezone tzid:"+sub);
						}
					}
					else if(k.startsWith("LAST-MODIFIED"))
					{
						try
						{
							this.HandleLastModified(sub);
						}
						catch(Exception ex)
						{
							MyLogger.Log(ex, "Error parsing timezone last modified date:" + sub);
						}
					}
					
					// Forwarding comes after the dispatch, so the BEGIN line itself reaches the
					// new component. While both kinds are open, lines go only to the daylight one.
					if(tDay != null)
						tDay.AddLineToParse(_linesToParse.get(i));
					else if(tStan != null)
						tStan.AddLineToParse(_linesToParse.get(i));
				}
			}
		}
	
	}
	
	private void HandleTZID(String value)
	{
		// Surrounding double quotes are stripped, so a quoted value of length 5 becomes its 3
		// inner characters; a single quote character alone is kept.
		if(value.startsWith("\"") && value.endsWith("\""))
		{
			if(value.length() >= 2)
				value = value.substring(1, value.length()-1);
		}
		
		this.set_TZID(new TextElement(value));
	}
	
	private void HandleLastModified(String value)
	{
		this.set_lastModified(new DateLastModified(value));
	}
	public void AddLineToParse(String line)
	{
		_linesToParse.add(line);
	}
	public ArrayList<String> GetLinesToParse()
	{
		return _linesToParse;
	}
	
	private ArrayList<ITimezone> _timezonesDaylight;
	private ArrayList<ITimezone> _timezonesStandard;
	public void set_timezonesDaylight(ArrayList<ITimezone> _timezonesDaylight) {
		this._timezonesDaylight = _timezonesDaylight;
	}
	public ArrayList<ITimezone> get_timezonesDaylight() {
		return _timezonesDaylight;
	}
	public void set_timezonesStandard(ArrayList<ITimezone> _timezonesStandard) {
		this._timezonesStandard = _timezonesStandard;
	}
	public ArrayList<ITimezone> get_timezonesStandard() {
		return _timezonesStandard;
	}
	
	private DateLastModified _lastModified;
	public void set_lastModified(DateLastModified _lastModified) {
		this._lastModified = _lastModified;
	}
	public DateLastModified get_lastModified() {
		return _lastModified;
	}
	
	public boolean getHasLastModified()
	{
		return get_lastModified() != null;
	}
	@Override
	public void ReduceMemory() {

		_linesToParse = null;
		
		if(getHasTZID())
			get_TZID().ReduceMemory();
		if(getHasLastModified())
			get_lastModified().ReduceMemory();
		
		ArrayList<ITimezone> tzDay = get_timezonesDaylight();
		for(int i = 0; i<tzDay.size();i++)
			tzDay.get(i).ReduceMemory();
		
		ArrayList<ITimezone> tzStan = get_timezonesStandard();
		for(int i = 0; i<tzStan.size();i++)
			tzStan.get(i).ReduceMemory();
	}
}
