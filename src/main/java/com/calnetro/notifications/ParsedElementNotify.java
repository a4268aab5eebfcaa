/*
 * Notification of the ParsedElement type. It carries an identifier and an amount of lines, both
 * fixed when the notification is constructed and exposed only through getters.
 */
package com.calnetro.notifications;

import com.notifications.Notification;

public class ParsedElementNotify extends Notification
{
	private final String identifier;
	
	private final int amountOfLines;
	
	public ParsedElementNotify(String identifier, int amountOfLines)
	{
		super(ParserNotificationTypes.ParsedElement);
		this.identifier = identifier;
		this.amountOfLines = amountOfLines;
	}
	
	public String getIdentifier()
	{
		return identifier;
	}
	
	public int getAmountOfLines()
	{
		return amountOfLines;
	}
}
