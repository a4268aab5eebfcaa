package com.taltarel.android.calendar;

import java.util.Date;

/** One all-day calendar appointment: title, description and date. */
public class SimpleAppointment
{
	private final String title;
	private final String description;
	private final Date date;

	public SimpleAppointment(String title, String description, Date date)
	{
		this.title = title;
		this.description = description;
		this.date = date;
	}

	public String getTitle() { return title; }

	public String getDescription() { return description; }

	public Date getDate() { return date; }
}
