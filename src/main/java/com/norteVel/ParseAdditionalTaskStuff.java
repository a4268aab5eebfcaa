/*
 * Reads the STATUS, DUE, ATTENDEE and PERCENT-COMPLETE rows of a VTODO into the given Task via the
 * inherited Parse loop, logging and skipping any row that fails.
 */
package com.norteVel;

import com.messageLog.MyLogger;

import java.util.ArrayList;

public class ParseAdditionalTaskStuff  extends ParseBaseAbstractHandler
{

	private Task _parseBase = null;
	public ParseAdditionalTaskStuff(Task parseBase,ArrayList<String>  stringsToGoThrough)
	{
			super(stringsToGoThrough);
			// Stored before Parse, which calls Handle and writes into this task; a null task
			// disables parsing.
			_parseBase = parseBase;
			if(parseBase!=null)
			{
				Parse();
			}
	}

	@Override
	void Handle(String row,String value,String key, String rawKey) {

		
//		BEGIN:VTODO
//		DTSTAMP:20140916T164038Z
//		UID:94f48c119bf0-8e64-4ce7-b986
//		SUMMARY:Task
//		PRIORITY:5
//		CATEGORIES:#purple category
//		STATUS:NEEDS-ACTION
//		END:VTODO
		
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
		else if(key.startsWith("DUE"))
		{
			try
			{
				HandleDue(value);
			}
			catch(Exception ex)
			{
				MyLogger.Log(ex, "Error parsing due:"+row);
			}
		}
		else if(key.startsWith("ATTENDEE"))
		{
			try
			{
				HandleAttendee(value);
			}
			catch(Exception ex)
			{
				MyLogger.Log(ex, "Error parsing attendee vtodo:"+row);
			}
		}		
		else if(key.startsWith("PERCENT-COMPLETE"))
		{
			try
			{
				HandlePercenteComplete(value);
			}
			catch(Exception ex)
			{
				MyLogger.Log(ex, "Error parsing percent complete vtodo:"+row);
			}
		}		
		
	}
	
	private void HandleStatus(String value)
	{
		this._parseBase.set_status(new StatusTask(value));
	}
	private void HandleDue(String value)
	{
		this._parseBase.set_dateDue(new DateDue(value));
	}
	private void HandleAttendee(String value)
	{
		ArrayList<IAttendeeVTODO> attendees = new ArrayList<IAttendeeVTODO>();
		// Appends to the task's existing attendee list when present, so repeated ATTENDEE rows
		// accumulate.
		if(this._parseBase.get_hasAttendees())
		{
			attendees = this._parseBase.get_attendees();
		}
		attendees.add(new AttendeeVTODO(value));
		this._parseBase.set_attendees(attendees);
	}
	private void HandlePercenteComplete(String value)
	{
		// The row's last value must be an integer, e.g. 40; anything else throws
		// NumberFormatException, which Handle logs.
		this._parseBase.set_PERCENTCOMPLETE(Integer.parseInt(GetLastValue(value)));
	}

}
