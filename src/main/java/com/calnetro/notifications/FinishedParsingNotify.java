/*
 * Notification of the FinishedParsing type. It carries the count of parsed elements given to its
 * constructor, which cannot change afterwards.
 */
package com.calnetro.notifications;

import com.notifications.Notification;

public class FinishedParsingNotify extends Notification
{
	private final int countOfElementParsed;
	
	public FinishedParsingNotify(int countOfElementParsed)
	{
		super(ParserNotificationTypes.FinishedParsing);
		
		this.countOfElementParsed = countOfElementParsed;
	}
	
	public int getCountOfElementParsed()
	{
		return countOfElementParsed;
	}
}
