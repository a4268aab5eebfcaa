/*
 * Reads the STATUS and ATTENDEE rows of a VEVENT into the given Appointment through the inherited
 * Parse loop.
 */
package com.norteVel;

import com.messageLog.MyLogger;

import java.util.ArrayList;

public class ParseAdditionalAppointmentStuff  extends ParseBaseAbstractHandler
{
	private Appointment _parseBase = null;
	public ParseAdditionalAppointmentStuff(Appointment parseBase,ArrayList<String>  stringsToGoThrough)
	{
				super(stringsToGoThrough);
				// The target is stored before Parse because Parse calls Handle, which writes to
				// it; a null appointment means nothing is parsed.
				_parseBase= parseBase;
				if(parseBase!=null)
				{
					Parse();
				}
	}
	
	@Override
	void Handle(String row,String value,String key, String rawKey) 
	{
		//BEGIN:VEVENT
		//SUMMARY:Meeting
		//DTSTART;VALUE=DATE:20131227
		//PRIORITY:0
		//SEQUENCE:0
		//STATUS:CONFIRMED
		//TRANSP:OPAQUE
		//UID:14c37fba-e518-4652-8dfe-760feefb9326
		//END:VEVENT

		if(key.startsWith("STATUS"))
		{
			try
			{
				HandleStatus(value);
			}
			catch(Exception ex)
			{
				MyLogger.Log(ex, "Error parsing status:"+row);
			}
		}
		
		// Separate ifs, each with its own try, so a failing row is logged and later rows still
		// parse.
		if(key.startsWith("ATTENDEE"))
		{
			try
			{
				HandleAttendee(value);
			}
			catch(Exception ex)
			{
				MyLogger.Log(ex, "Error parsing attendee appointment:"+row);
			}
		}
		
	}
	
	private void HandleStatus(String value)
	{
		this._parseBase.set_status(new StatusAppointment(value));
	}
	
	private void HandleAttendee(String value)
	{
		ArrayList<IAttendeeVEVENT> attendees = new ArrayList<IAttendeeVEVENT>();
		// Reuses the existing attendee list when there is one, so each ATTENDEE row appends one
		// entry.
		if(this._parseBase.getHasAttendees())
		{
			attendees = this._parseBase.get_attendees();
		}
		attendees.add(new AttendeeVEVENT(value));
		this._parseBase.set_attendees(attendees);
	}

	
}
