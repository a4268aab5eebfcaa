/*
 * Notification of the StartingParsing type. It carries the count of lines to parse, fixed at
 * construction and read through its getter.
 */
package com.calnetro.notifications;

import com.notifications.Notification;

public class StartingParsingNotify extends Notification
{
	private final int countOfLinesToParse;
	
	public StartingParsingNotify(int countOfLinesToParse)
	{
		super(ParserNotificationTypes.StartingParsing);
		this.countOfLinesToParse = countOfLinesToParse;
	}
	
	public int getCountOfLinesToParse()
	{
		return countOfLinesToParse;
	}
}
